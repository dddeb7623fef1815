/*
 * Shows the user's invite code and how many friends were invited out of a total taken from
 * BerrisPrefs. A button shares the code with a Play Store link that carries it as a referrer.
 * Analytics events tagged with the caller's source are logged when the dialog is built and on each
 * share.
 */
package com.ss.berris.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.impl.BerrisPrefs;

public final class InviteDialog extends Dialog {
    private final Context ownerContext;
    private final String inviteCode;
    private final String source;

    /**
     * Wraps each number in a colored font tag, fills the string resource with count first and
     * total second, then parses the HTML into styled text. The constructor passes total first.
     */
    private final CharSequence buildRuleText(int total, int count) {
        Spanned ruleText = Html.fromHtml(this.getContext().getString(R.string.invite_friends_rule_my_count, new Object[]{"<font color=\"#2bd8ff\">" + count + "</font>",
                "<font color=\"#2bd8ff\">" + total + "</font>"}));
        return ruleText;
    }

    private final void shareInvite() {
        Context context = this.getContext();
        Analytics.logEvent(context,  "Inviting", this.source,  "share");

        // The shared text is the formatted message, a newline, then a store link whose referrer is
        // the URL-encoded "invitation_code=" followed by the code.
        String text = context.getString(R.string.share_text, new Object[]{this.inviteCode}) + "\n";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType( "text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=invitation_code%3D" + this.inviteCode);
        // Sends a plain ACTION_SEND with the dialog's context and no chooser.
        this.getContext().startActivity(intent);
    }

    public static final void shareFromDialog(InviteDialog dialog) {
        dialog.shareInvite();
    }

    /**
     * Fields are assigned before the show event is logged, since that event reads source; the
     * content view is set before any findViewById.
     */
    public InviteDialog(Context c, String code, String from) {
        super(c,  R.style.MGDialog);
        ownerContext = c;
        inviteCode = code;
        source = from;
        Analytics.logEvent(this.getContext(),  "Invite", this.source,  "show");
        this.setContentView( R.layout.dialog_invite_friends);
        this.setCanceledOnTouchOutside(true);
        View view = this.findViewById( R.id.text_invitation_code);
        ((TextView) view).setText(this.inviteCode);
        Context context = this.getContext();
        BerrisPrefs prefs = new BerrisPrefs(context);
        view = this.findViewById( R.id.invitation_rule_my_count);
        ((TextView) view).setText(this.buildRuleText(prefs.getTotalInvitationCounting(), prefs.getInvitationCounting()));
        this.findViewById( R.id.btn_invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                InviteDialog.shareFromDialog(InviteDialog.this);
            }
        });
    }
}
