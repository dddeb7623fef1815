/*
 * Handles sign-in two ways. With no name it posts a LoginRequestEvent on the default EventBus.
 * With a name it signs that user in through a new UserManager, but refuses while a user is already
 * signed in. The sign-in result comes back later through ISucceedCallback and is relayed to the
 * console.
 */
package indi.shinado.piping.pipes.impl.action;

import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.account.LoginRequestEvent;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * Signs in: "signin name" signs in the user of that name; "signin" alone asks the host for its
 * sign-in screen.
 */
public class SignInPipe extends ExecuteOnlyPipe {

    public SignInPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "signin";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Nothing is output here; any answer is left to the event's receivers.
        EventBus.getDefault().post(new LoginRequestEvent(0, 0));
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, final BasePipe.OutputCallback callback) {
        UserManager userManager = new UserManager(context);
        UserInfo user = userManager.getUser();
        // An existing user blocks a second sign-in, so signout must run first.
        if (user != null) {
            callback.onOutput("You are signed in as " + user.nickName + ". Please sign out first. ");
            return;
        }
        // All parameters form the name, so "signin blue fox" signs in "blue fox".
        final String name = TextUtils.join(" ", pipe.getInstruction().params);
        userManager.signIn(name, new ISucceedCallback() {
            @Override
            public void onSucceed(String id) {
                // The id passed on success is not used; the answer echoes the typed name.
                callback.onOutput("Signed in as " + name + ". ");
            }

            @Override
            public void onFail(String message) {
                // The failure message is passed on as it stands.
                callback.onOutput("Unable to sign in: " + message + " ");
            }
        });
    }
}
