// Stand-in for the bug-reporting SDK's entry point, which no registry here serves: only the members
// the app and the copied SDK classes call. It keeps the application context, the look the SDK's
// screens take, and sends reports through the recording NetworkManager (the SDK's service is remote
// and not rebuilt).
package com.instabug.library;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;

public class Instabug {
    private static Context applicationContext;

    public static void init(Application application) {
        applicationContext = application;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Always light here; the SDK returns the theme set with setColorTheme.
     */
    public static InstabugColorTheme getTheme() {
        return InstabugColorTheme.InstabugColorThemeLight;
    }

    /**
     * Fixed here; the SDK returns the colour set with setPrimaryColor.
     */
    public static int getPrimaryColor() {
        return 0xFF1D82DC;
    }

    public static void setUserAttribute(String key, String value) {
        UserAttributesDbHelper.insert(key, value);
    }

    public static void clearAllUserAttributes() {
        UserAttributesDbHelper.deleteAll();
    }

    /**
     * Sends the throwable as a report; the user attributes set so far go with it.
     */
    public static void reportException(Throwable throwable) {
        Request request = new Request("/crashes", "POST");
        request.addParameter("exception", Log.getStackTraceString(throwable));
        request.addParameter("user_attributes", UserAttributesDbHelper.retrieveAll());
        new NetworkManager().doRequest(request).subscribe();
    }
}
