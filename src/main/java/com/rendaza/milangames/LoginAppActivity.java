/*
 * Launcher that either skips straight to Home or signs the user in. A kept userid in the prefs
 * file opens Home before any layout is set. Otherwise a login request is sent. On success, four of
 * the answer's fields are saved to the prefs, and Home opens with this screen finished.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs in with mobile and password, keeps the session in the prefs file and opens
 * Home. A session that is already kept opens Home at once.
 */
public class LoginAppActivity extends AppCompatActivity {

    EditText usermobile, userpassword;
    Button btn_login;
    LinearLayout mlnistremtkabacklayout;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This file name must match the one UserScreen and Profile read, or they would not see the
        // kept session.
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // Any stored userid counts as signed in; its value is not checked with the server.
        if (prefs.getString("userid", null) != null) {
            openHome();
            // Returning here skips setContentView, so none of the view fields are ever set on this
            // path.
            return;
        }
        setContentView(R.layout.login_app_screen);
        usermobile = findViewById(R.id.usermobile);
        userpassword = findViewById(R.id.userpassword);
        btn_login = findViewById(R.id.btn_login);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        appApi = ApiClient.getClient();

        btn_login.setOnClickListener(view -> {
            String mobile = usermobile.getText().toString().trim();
            String password = userpassword.getText().toString().trim();
            if (mobile.isEmpty() || password.isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, getString(R.string.enter_mlnistremtka_user_password));
            } else {
                // Passes null because no userid exists before login; only mobile and password are
                // added.
                JsonObject internalObject = ApiCallback.request(null);
                internalObject.addProperty("mobile", mobile);
                internalObject.addProperty("password", password);
                login(internalObject);
            }
        });
    }

    /**
     * Keeps the new dialog in pDialog and hands it to ApiCallback together with the layout.
     */
    private void login(JsonObject internalObject) {
        pDialog = Utility.progressDialog(this);
        appApi.login(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userid", jsob.getString("user_id"));
                editor.putString("user_name", jsob.getString("user_name"));
                editor.putString("mobile", jsob.getString("mobile"));
                // The answer's email is stored under the key mail, so readers of the prefs must
                // use that name.
                editor.putString("mail", jsob.getString("email"));
                // apply writes in the background, but the values are already visible to later
                // reads of these prefs in this process.
                editor.apply();
                openHome();
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(LoginAppActivity.this, Home.class));
        // Finishing removes the login screen, so back from Home does not return to it.
        finish();
    }
}
