// Stand-in for Firebase Cloud Messaging's receiving service (not served by the registry). There is
// no push server: nothing is ever delivered unless a caller hands a RemoteMessage to
// onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
