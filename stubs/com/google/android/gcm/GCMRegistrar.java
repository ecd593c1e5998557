// Stand-in for the GCM client library (not served here): reaches no push service.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The registration id and the on-server flag live in the shared preferences PREFERENCES;
 * register() only keeps the sender ids it was asked with (key "senderIds").
 */
public final class GCMRegistrar {
    public static final String PREFERENCES = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    /** Every device here can take push messages. */
    public static void checkDevice(Context context) {
    }

    /** The app must declare its own C2D_MESSAGE permission. */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    /** "" until an id is stored. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString("senderIds", TextUtils.join(",", senderIds)).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
