/*
 * Invitation flow in two remote steps. Tapping accept signs the user in through UserManager with
 * the typed name. The user id from a successful sign-in goes to acceptInvitation, which saves an
 * object into InviteeLoader.TABLE with the shown code and that id. Only a successful save closes
 * the dialog. A failure at either step shows a toast and leaves the dialog open for another tap.
 */
package com.ss.berris.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.saas.LCObject;

import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * Opened for a user who installed through a friend's invitation link. It shows the friend's
 * invitation code; signing in with a name accepts the invitation: the cloud store gets an
 * invitation of that code and the new user's id, which the friend's profile counts
 * (InviteeLoader).
 */
public final class ProfileDialog extends Dialog {
    /**
     * The activity is kept for creating UserManager and for showing toasts.
     */
    private final Activity activity;
    private final String code;

    public ProfileDialog(Activity activity, String code, boolean cancelable) {
        super(activity, R.style.MGDialog);
        this.activity = activity;
        this.code = code;
        this.setContentView(R.layout.dialog_profile);
        this.setCancelable(cancelable);
        ((TextView) this.findViewById(R.id.text_invitation_code)).setText(code);
        final EditText nameInput = (EditText) this.findViewById(R.id.profile_name);
        this.findViewById(R.id.btn_accept_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                new UserManager(ProfileDialog.this.activity).signIn(nameInput.getText().toString(), new ISucceedCallback() {
                    @Override
                    public void onSucceed(String userId) {
                        acceptInvitation(userId);
                    }

                    @Override
                    public void onFail(String s) {
                        showFailure(s);
                    }
                });
            }
        });
    }

    /**
     * The field names "code" and "inviteeId" must match what InviteeLoader queries and counts.
     */
    private void acceptInvitation(String userId) {
        LCObject invitation = new LCObject();
        invitation.setName(InviteeLoader.TABLE);
        invitation.put("code", code);
        invitation.put("inviteeId", userId);
        // Each successful tap saves a new object. If the same user is saved twice, InviteeLoader
        // gives a score of 2 but a rank of 1, because rank counts distinct invitee ids.
        invitation.save(new ISucceedCallback() {
            @Override
            public void onSucceed(String s) {
                dismiss();
            }

            @Override
            public void onFail(String s) {
                showFailure(s);
            }
        });
    }

    private void showFailure(String s) {
        // Sign-in and save failures share the login_failed text, with the returned message s
        // inserted.
        Toast.makeText(activity, activity.getString(R.string.login_failed, s), Toast.LENGTH_LONG).show();
    }
}
