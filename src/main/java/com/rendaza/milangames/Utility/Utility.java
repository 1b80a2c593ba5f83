package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class Utility {

    /**
     * A shown, non-cancelable "Loading..." dialog; callers dismiss it when their call ends.
     */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
