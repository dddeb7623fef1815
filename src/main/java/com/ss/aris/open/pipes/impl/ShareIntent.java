/*
 * Wraps an Android Intent and converts it to and from a string form. from() accepts an
 * "#Intent;...;end" string, a data URI followed by such a section, or a "#Uri;" prefix.
 * "U.key=value;" entries are lifted out of the intent section by handleParcelable into a Bundle of
 * Uri extras. toString writes Parcelable extras back in that same form. The deprecated public
 * fields touch the wrapped intent only when toIntent runs, and toString calls it too.
 */
package com.ss.aris.open.pipes.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.net.URISyntaxException;
import java.util.HashMap;

public class ShareIntent {

    @Deprecated
    public String action = null;
    @Deprecated
    public String type = null;
    /**
     * Each entry is put into the intent as a String extra by toIntent.
     */
    @Deprecated
    public HashMap<String, String> extras = new HashMap<>();

    private Intent intent;

    /**
     * Without an action argument the intent starts with ACTION_VIEW.
     */
    public ShareIntent() {
        intent = new Intent(Intent.ACTION_VIEW);
    }

    public ShareIntent(String action) {
        intent = new Intent(action);
    }

    /**
     * Returns null for null input, for a URISyntaxException, and for any other form, including
     * text that ends in ";end" without "#Intent;".
     */
    public static ShareIntent from(String uri) {
        if (uri != null) {
            try {
                ShareIntent shareIntent = new ShareIntent();
                if (uri.endsWith(";end")) {
                    if (uri.startsWith("#Intent;")) {
                        Bundle bundle = new Bundle();
                        // The "U." entries must be removed before Intent.parseUri, and they come
                        // back as Uri extras through putExtras.
                        uri = handleParcelable(bundle, uri);
                        Intent intent1 = Intent.parseUri(uri, 0);
                        intent1.putExtras(bundle);
                        shareIntent.intent = intent1;
                        return shareIntent;
                    } else if (uri.contains("#Intent;")) {
                        int indexOfIntent = uri.indexOf("#Intent;");
                        String dataUri = uri.substring(0, indexOfIntent);
                        String intentUri = uri.substring(indexOfIntent);
                        Bundle bundle = new Bundle();
                        intentUri = handleParcelable(bundle, intentUri);
                        Intent intent1 = Intent.parseUri(intentUri, 0);
                        intent1.putExtras(bundle);
                        // The data is set after parsing, so the text before "#Intent;" replaces
                        // any data the intent section gave.
                        intent1.setData(Uri.parse(dataUri));
                        shareIntent.intent = intent1;
                        return shareIntent;
                    }
                } else if (uri.startsWith("#Uri;")) {
                    uri = uri.replaceFirst("#Uri;", "");
                    shareIntent.intent = Intent.parseUri(uri, 0);
                    return shareIntent;
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String handleParcelable(Bundle bundle, String uri) {
        String[] splits = uri.split(";");
        for (String each : splits) {
            if (each.startsWith("U.")) {
                // The key is the text before the first '=' and the value all the text after it,
                // which may hold more '=' or be empty.
                String[] keyValue = each.replaceFirst("U.", "").split("=", 2);
                bundle.putParcelable(keyValue[0], Uri.parse(keyValue[1]));
                // Removing the part with its ';' keeps the remaining sections well formed for
                // parseUri.
                uri = uri.replace(each + ";", "");
            }
        }
        return uri;
    }

    public void addFlags(int flags) {
        intent.addFlags(flags);
    }

    /**
     * False when the intent has no extras yet.
     */
    public boolean containsKey(String name) {
        Bundle extra = intent.getExtras();
        if (extra == null) return false;

        return extra.containsKey(name);
    }

    public String getAction() {
        return intent.getAction();
    }

    public String getStringExtra(String name) {
        return intent.getStringExtra(name);
    }

    public String getType() {
        return intent.getType();
    }

    public void putExtra(String name, Parcelable value) {
        intent.putExtra(name, value);
    }

    public void putExtra(String key, String value) {
        intent.putExtra(key, value);
    }

    public void setAction(String action) {
        intent.setAction(action);
    }

    /**
     * Expects "package,class"; text without a comma leaves the component unchanged.
     */
    public void setComponentName(String componentName) {
        if (componentName.contains(",")) {
            String[] cp = componentName.split(",");
            intent.setComponent(new ComponentName(cp[0], cp[1]));
        }
    }

    public void setComponentName(String packageName, String className) {
        intent.setComponent(new ComponentName(packageName, className));
    }

    public void setData(Uri data) {
        intent.setData(data);
    }

    public void setData(String uri) {
        intent.setData(Uri.parse(uri));
    }

    public void setFlags(int flags) {
        intent.setFlags(flags);
    }

    public void setType(String type) {
        intent.setType(type);
    }

    /**
     * On every call, non-null deprecated fields overwrite the action, type and extras set through
     * the setters.
     */
    public Intent toIntent() {
        if (action != null) {
            intent.setAction(action);
        }
        if (type != null) {
            intent.setType(type);
        }
        if (!extras.isEmpty()) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }
        return intent;
    }

    @Override
    public String toString() {
        // An intent whose URI ends in "end" has an "#Intent;" section; any other URI gets the
        // "#Uri;" prefix that from() strips again.
        Intent intent = toIntent();
        String uri = intent.toUri(0);
        if (uri.endsWith("end")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object obj = bundle.get(key);
                    if (obj instanceof Parcelable) {
                        // Drops the trailing "end" (3 chars), if still there, and appends
                        // "U.key=value;", the form handleParcelable reads back. Strings are not
                        // Parcelable, so they stay in the regular extras.
                        uri = (uri.endsWith("end") ? uri.substring(0, uri.length() - 3) : uri) + "U." + key + "=" + obj.toString() + ";";
                    }
                }
            }
            if (!uri.endsWith("end")) {
                uri += "end";
            }
            return uri;
        } else {
            return "#Uri;" + uri;
        }
    }
}
