package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class Utility {

    /**
     * A shown, non-cancelable "Loading..." dialog; callers dismiss it when their call ends.
     */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // Already shown on return. A caller that reuses the dialog calls show again before each
        // later call.
        dialog.show();
        return dialog;
    }

    /**
     * Exempts every hidden API from the runtime's restrictions through VMRuntime, reached by
     * reflection. A runtime without VMRuntime or the call is logged and left as it is.
     */
    public static void bypassHiddenApiRestrictions() {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            // A null parameter array looks up getRuntime with no parameters.
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                    "setHiddenApiExemptions", new Class[]{String[].class});
            Object vmRuntime = getRuntime.invoke(null);
            // The String[] is wrapped in an Object[] so invoke passes it as the single argument
            // instead of spreading its elements.
            setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            // Catching Throwable covers reflection exceptions and linkage errors alike; the app
            // goes on without the exemption.
            Log.w("Utility", "hidden API exemption not applied: " + e);
        }
    }
}
