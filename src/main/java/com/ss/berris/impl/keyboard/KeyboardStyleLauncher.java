/*
 * Launcher base with keyboard-style input that also receives notification events. Each incoming
 * notification is matched to the application pipe for its package and given a click action. It is
 * then displayed as a feed entry encoded in a PRI string. Enable and disable events print a status
 * line and post a system notification on first use; when notifications are disabled, a dialog
 * points to the listener settings. KeyboardPipesLoader is supplied as its pipe loader.
 */
package com.ss.berris.impl.keyboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.res.R;
import com.ss.common.Logger;
import com.ss.common.NotificationFactory;

import indi.shinado.piping.bridge.IAnalysisBridge;
import indi.shinado.piping.bridge.INotification;
import indi.shinado.piping.console.base.DialogMessage;
import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.utils.WebsiteUtil;

import java.util.ArrayList;

public abstract class KeyboardStyleLauncher extends BaseBerrisLauncher implements INotification {

    protected void startPipes(){
        getPipeManager().start();
    }

    @Override
    protected void goodToGo() {
        mIOHelper.showInput(true);
    }

    @Override
    public void onNothing() {
        super.onNothing();
        resultView.displayResult(new ArrayList<>());
    }

    @Override
    public void onNotificationEvent(NotificationEvent event) {
        // Builds the executable of the application pipe (id 2, as added by KeyboardPipesLoader)
        // for the notifying package, so the pipe manager can resolve it.
        String executable = new PRI("pipe")
                .addId(2)
                .addExecutable(event.pkg)
                .toString();
        // Null when no pipe matches the package; the entry is then shown with an empty name, and
        // no click action is set on any pipe.
        Pipe pipe = ScriptExecutor.getPipe(mPipeManager, executable);

        String title = event.title;
        String content = event.content;

        String name = pipe != null ? pipe.getDisplayName() : "";

        PendingIntent pendingIntent = event.intent;
        PRI pri = new PRI("com.ss.feed");
        if(pipe != null) {
            // A URL found in the content takes precedence over the notification's own intent as
            // the pipe's action.
            final String url = WebsiteUtil.extractUrl(content);
            if(url != null){
                pipe.pendingIntent = new Runnable() {
                    @Override
                    public void run() {
                        WebsiteUtil.start(that, url);
                    }
                };
            } else {
                pipe.pendingIntent = pendingIntent;
            }
        }
        Logger.d("NotificationService", "title: " +title);
        Logger.d("NotificationService", "name: " +name);
        Logger.d("NotificationService", "msg: " +content);
        Logger.d("NotificationService", "executable: " +executable);
        Logger.d("NotificationService", "item: " + (pipe == null ? "NULL" : pipe.getDisplayName()));
        Logger.d("NotificationService", "pendingIntent: " + pendingIntent);
        Logger.d("NotificationService", "item.pi: " + (pipe == null ? "NULL" : pipe.pendingIntent));
        // The feed PRI carries the app pipe's executable plus name, title and content as
        // parameters; display receives it together with the matched pipe, which may be null.
        pri.addExecutable(executable);
        pri.addParameter("name", name);
        pri.addParameter("title", title);
        pri.addParameter("content", content);
        Logger.d("NotificationService", "display: " + pipe);
        display(pri.toString(), pipe);
    }

    @Override
    public void onNotificationLifecycleEvent(NotificationLifecycleEvent event) {
        // Status 1 means enabled; any other value prints the disabled line, though the dialog
        // below opens only for -1.
        if(event.status == 1){
            input("Notification has been enabled");
        } else {
            input("Notification has been disabled");
        }

        // While "notification_start" counts as a first use, a high-priority system notification
        // with id 1 is posted; otherwise an enable event also prints the localized enabled
        // message.
        if(configurations.isFirstTimeUsing("notification_start")){
            ((IAnalysisBridge) that).report("T3_enableNotification_enable");
            NotificationCompat.Builder builder = NotificationFactory.Companion.create(that);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.ic_p_info);
            builder.setContentTitle(that.getString(R.string.notity_notification_title));
            builder.setContentText(that.getString(R.string.notity_notification_content));
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            // getSystemService may return null, in which case nothing is posted.
            final NotificationManager mgr = (NotificationManager) that.getSystemService(Activity.NOTIFICATION_SERVICE);
            if (mgr != null) {
                mgr.notify(1, builder.build());
            }
        } else if(event.status == 1){
            input(that.getString(R.string.notification_enabled));
        }

        // Only status -1 opens the dialog, whose OK button opens the notification-listener
        // settings screen.
        if(event.status == -1){

            DialogMessage dialogMessage = DialogMessage
                    .getInstance(that.getString(R.string.notification_disabled_title), that.getString(R.string.notification_disabled_content))
                    .setHint(R.drawable.ic_p_info, that.getString(R.string.warning))
                    .setImage(new DialogMessage.ImageSnip() {
                        @Override
                        public int getLayout() {
                            return R.layout.layout_notification_enable;
                        }
                    })
                    .setPositiveButton(that.getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            that.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                    });
            displayView.display(dialogMessage);
        }
    }

    @Override
    public void onNotificationStyleChanged(int style) {
        displayView.changeNotificationStyle(style);
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        // Provides the pipe set that includes the application pipe with id 2 looked up in
        // onNotificationEvent.
        return new KeyboardPipesLoader();
    }
}
