/*
 * Stores the signed-in user as Gson JSON under one key in a package's "user" preferences. A
 * manager can target this app's package or, through a package context, another app's package, and
 * reading is the only thing that tolerates that package being unavailable. signIn fetches the
 * account from the cloud sign-in service, saves it through login, and only then posts a
 * UserLoginEvent, so listeners can read the new user back. updateConfigs rewrites the saved record
 * with new configs.
 */
package indi.shinado.piping.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.saas.ISucceedCallback;

/**
 * Keeps the signed-in user of a package in that package's preferences. The user of another
 * installed package can be read only where the system lets this app open that package's data;
 * otherwise there is none.
 */
public class UserManager {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER = "user";

    private final String packageName;
    private final SharedPreferences prefs;

    public UserManager(Context context) {
        this(context, context.getPackageName());
    }

    public UserManager(Context context, String packageName) {
        this.packageName = packageName;
        Context packageContext = context;
        // Another app's preferences are reachable only through that app's package context.
        if (!packageName.equals(context.getPackageName())) {
            try {
                packageContext = context.createPackageContext(packageName, 0);
            } catch (Exception e) {
                // A package that cannot be opened leaves prefs null, and getUser then returns
                // null.
                packageContext = null;
            }
        }
        this.prefs = packageContext == null ? null : packageContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserInfo getUser() {
        String json;
        // Reading another package's preferences can throw; any such failure counts as no user.
        try {
            json = prefs == null ? null : prefs.getString(KEY_USER, null);
        } catch (Exception e) {
            return null;
        }
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Replaces the whole stored record with this user.
     */
    public void login(UserInfo user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void signOut() {
        prefs.edit().remove(KEY_USER).apply();
    }

    /**
     * With no user stored, the configs are dropped and nothing is saved.
     */
    public void updateConfigs(String configs) {
        UserInfo user = getUser();
        if (user != null) {
            user.configs = configs;
            login(user);
        }
    }

    /**
     * Signs in the user of the given name through the sign-in service, keeps the user and posts
     * a UserLoginEvent; the callback gets the user's id.
     */
    public void signIn(String name, final ISucceedCallback callback) {
        // The callback runs when the sign-in service answers, after this method has already
        // returned.
        AVUser.logInInBackground(name, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser account, AVException e) {
                // On an error nothing is stored, and the callback gets the error message.
                if (e != null) {
                    callback.onFail(e.getMessage());
                    return;
                }
                UserInfo user = new UserInfo();
                user.id = account.getObjectId();
                // The nickname is stored as returned, null included, while email, picture and code
                // become empty when absent.
                user.nickName = account.getString("nickName");
                user.email = orEmpty(account.getString("email"));
                user.profilePic = orEmpty(account.getString("profilePic"));
                user.invitationCode = orEmpty(account.getString("invitationCode"));
                user.configs = account.getString("configs");
                user.isPremium = account.getBoolean("isPremium");
                user.isVIPPremium = account.getBoolean("isVIP");
                // Records the package this manager stores to, not the package the account came
                // from.
                user.packageName = packageName;
                // The user is saved before the event is posted, so listeners calling getUser
                // already see this user.
                login(user);
                EventBus.getDefault().post(new UserLoginEvent(user));
                callback.onSucceed(user.id);
            }
        });
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
