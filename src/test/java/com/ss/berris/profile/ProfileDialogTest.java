/*
 * Signs a user in, then builds a ProfileDialog on a plain activity with that user's invitation
 * code. It accepts the invitation under a new name, then asks InviteeLoader for the inviter's
 * invitees. Each asynchronous step is followed by idling the main looper so its callbacks have run
 * before the result is read.
 */
package com.ss.berris.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;
import com.ss.a2is.pro.hud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileDialogTest {

    /**
     * Drops both outcomes; the test reads results back through UserManager and the dialog instead
     * of the callback.
     */
    private static final ISucceedCallback IGNORE = new ISucceedCallback() {
        @Override
        public void onSucceed(String s) {
        }

        @Override
        public void onFail(String s) {
        }
    };

    // Home opens ProfileDialog with the code of an install link; signing in there accepts the
    // invitation, and the inviter's profile counts the friend
    @Test
    public void invitationCodeOpensInviteFlow() {
        Application app = RuntimeEnvironment.getApplication();
        AVOSCloud.initialize(app, "", "");
        new UserManager(app).signIn("neo", IGNORE);
        // Runs the queued sign-in work so getUser below sees the signed-in user.
        ShadowLooper.idleMainLooper();
        UserInfo inviter = new UserManager(app).getUser();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileDialog dialog = new ProfileDialog(home, inviter.invitationCode, true);
        dialog.show();
        // The dialog shows the code it was constructed with.
        assertEquals(inviter.invitationCode, ((TextView) dialog.findViewById(R.id.text_invitation_code)).getText().toString());
        ((EditText) dialog.findViewById(R.id.profile_name)).setText("trinity");
        dialog.findViewById(R.id.btn_accept_invitation).performClick();
        // Flushes the acceptance work before checking that the dialog closed and the name changed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The name typed into the dialog becomes the current user's nickName.
        assertEquals("trinity", new UserManager(app).getUser().nickName);

        // One-element array so the anonymous callback can write a result; -1 would show the
        // callback never ran.
        final int[] friends = {-1};
        InviteeLoader.INSTANCE.fetch(app, inviter, new Function3<List<? extends ISObject>, Integer, Integer, Unit>() {
            @Override
            public Unit invoke(List<? extends ISObject> list, Integer score, Integer rank) {
                // Only the third argument is checked; after one accepted invitation it is expected
                // to be 1.
                friends[0] = rank;
                return Unit.INSTANCE;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, friends[0]);
    }
}
