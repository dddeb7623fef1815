package indi.shinado.piping.account;

import android.content.Context;

import com.ss.berris.impl.BerrisPrefs;

/**
 * The signed-in user, as UserManager keeps it for a package.
 */
public class UserInfo {

    /** The objectId of the user's "Users" object in the cloud object store. */
    public String id;
    /**
     * These fields default to empty rather than null. signIn keeps that for email, picture and
     * code, but nickName may be set to null there.
     */
    public String nickName = "";
    public String email = "";
    public String profilePic = "";
    public String invitationCode = "";
    /** The package in which the user signed in. */
    public String packageName = "";
    /** The user's saved configurations: a JSON object keyed by package name. */
    public String configs;
    public boolean isPremium;
    public boolean isVIPPremium;

    /** The points the user holds on this device. */
    public int getPoints(Context context) {
        // Read from BerrisPrefs on every call; it is a method, so it is not part of the stored
        // user JSON.
        return new BerrisPrefs(context).getPoints();
    }
}
