package indi.shinado.piping.account;

/**
 * Posted when a user has signed in, or with null when the user has signed out.
 */
public class UserLoginEvent {

    /**
     * Null means signed out, so handlers must check before use.
     */
    public final UserInfo user;

    public UserLoginEvent(UserInfo user) {
        this.user = user;
    }
}
