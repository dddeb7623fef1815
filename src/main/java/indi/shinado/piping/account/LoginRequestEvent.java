package indi.shinado.piping.account;

/**
 * Asks the host to open the sign-in screen.
 */
public class LoginRequestEvent {

    public final int flag;
    public final int from;

    public LoginRequestEvent(int flag, int from) {
        this.flag = flag;
        this.from = from;
    }
}
