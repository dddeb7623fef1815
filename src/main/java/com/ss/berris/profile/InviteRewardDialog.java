/*
 * Built entirely in its constructor: it uses the MGDialog style and the invite reward layout, and
 * fills the message from invite_reward_msg. The format arguments are given as rank, code and
 * score, in that order. The OK button dismisses the dialog.
 */
package com.ss.berris.profile;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;

/**
 * Tells the user that enough friends joined with the invitation code to earn the reward.
 */
public final class InviteRewardDialog extends Dialog {

    public InviteRewardDialog(Context context, String code, int score, int rank, boolean cancelable) {
        super(context, R.style.MGDialog);
        this.setContentView(R.layout.dialog_invite_reward);
        // With cancelable false, back and outside taps do not close the dialog, which leaves OK as
        // the only way out.
        this.setCancelable(cancelable);
        ((TextView) this.findViewById(R.id.invite_reward_text)).setText(
                context.getString(R.string.invite_reward_msg, rank, code, score));
        this.findViewById(R.id.btn_invite_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                dismiss();
            }
        });
    }
}
