/*
 * Reads the current user from a new UserManager. If there is one, it signs them out and posts a
 * UserLoginEvent carrying null on the default EventBus. It then reports the user's nickname.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;

/**
 * Signs the user out and tells the others, with a UserLoginEvent of no user.
 */
public class SignOutPipe extends ExecuteOnlyPipe {

    public SignOutPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "signout";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        UserManager userManager = new UserManager(context);
        // The user is read before signOut so that its nickname is still at hand for the final
        // message.
        UserInfo user = userManager.getUser();
        // With no user nothing is signed out and no event is posted.
        if (user == null) {
            callback.onOutput("You are not signed in. ");
            return;
        }
        userManager.signOut();
        EventBus.getDefault().post(new UserLoginEvent(null));
        callback.onOutput(user.nickName + " signed out. ");
    }
}
