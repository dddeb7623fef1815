// Sign-in stand-in (the cloud's sign-in service is not rebuilt): signs in the user name typed in
// as the "Users" object of that name in the local store (see AVOSCloud), made on first sign-in.
// It checks and keeps no password or other credential; an empty name is refused, and a new user
// gets an invitation code (its objectId) as the service hands one to each user.
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.List;

public class AVUser extends AVObject {

    public static final String CLASS_NAME = "Users";

    public AVUser() {
        super(CLASS_NAME);
    }

    private AVUser(JSONObject row) {
        super(CLASS_NAME, row);
    }

    public String getUsername() {
        return getString("username");
    }

    public static void logInInBackground(final String username, final LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        try {
            if (username == null || username.isEmpty()) {
                throw new AVException(AVException.USERNAME_MISSING, "A user name is needed to sign in");
            }
            synchronized (LocalStore.LOCK) {
                List<AVObject> found = AVQuery.getQuery(CLASS_NAME).whereEqualTo("username", username).find();
                if (found.isEmpty()) {
                    user = new AVUser();
                    user.put("username", username);
                    user.put("nickName", username);
                    user.saveNow();
                    user.put("invitationCode", user.getObjectId());
                    user.saveNow();
                } else {
                    user = new AVUser(found.get(0).toJson());
                }
            }
        } catch (AVException e) {
            error = e;
        }
        final AVUser result = error == null ? user : null;
        final AVException failure = error;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                callback.done(result, failure);
            }
        });
    }
}
