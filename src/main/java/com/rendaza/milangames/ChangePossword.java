/*
 * Validates the password form on the device and then sends one change-password request. Empty
 * fields and a mismatched confirmation are reported without any call. Otherwise the old and new
 * passwords join the userid request, and the answer's msg is shown in mlnistremtkabacklayout.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the signed-in user's password: the old one, the new one and its confirmation. */
public class ChangePossword extends UserScreen {

    EditText password_old, password_new, con_password_new;
    Button btnsubmit;
    /**
     * Replaced by a new dialog on each submit that passes validation.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.change_password_screen);
        password_old = findViewById(R.id.password_old);
        password_new = findViewById(R.id.password_new);
        con_password_new = findViewById(R.id.con_password_new);
        btnsubmit = findViewById(R.id.btnsubmit);

        btnsubmit.setOnClickListener(view -> {
            // Values are trimmed, so leading or trailing spaces are never part of a password that
            // gets sent.
            String oldPassword = password_old.getText().toString().trim();
            String newPassword = password_new.getText().toString().trim();
            // The first check that fails stops the submit, so a blank form reports missing fields
            // and not a mismatch.
            if (oldPassword.isEmpty() || newPassword.isEmpty() || con_password_new.getText().toString().trim().isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, "Please fill in all fields");
            } else if (!newPassword.equals(con_password_new.getText().toString().trim())) {
                ApiCallback.show(mlnistremtkabacklayout, "New password and confirmation do not match");
            } else {
                // The confirmation is not sent; it is only checked on the device.
                JsonObject internalObject = ApiCallback.request(userid);
                internalObject.addProperty("password_old", oldPassword);
                internalObject.addProperty("password_new", newPassword);
                pDialog = Utility.progressDialog(this);
                ApiClient.getClient().apichangepassword(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
                    @Override
                    public void onSuccess(JSONObject jsob) throws JSONException {
                        // The fields are left filled after success; only the answer's msg is
                        // shown.
                        show(mlnistremtkabacklayout, jsob.getString("msg"));
                    }
                });
            }
        });
    }
}
