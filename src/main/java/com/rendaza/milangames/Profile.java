/*
 * Loads the user's profile into the form, then sends name and email changes. The mobile is shown
 * in a TextView and never sent. After a successful update, the new name is also written to the
 * prefs, where LoginAppActivity keeps user_name.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's name, mobile and email; name and email can be changed. */
public class Profile extends UserScreen {

    EditText edtname, edtemail;
    TextView tvmobile;
    Button btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_profile);
        edtname = findViewById(R.id.edtname);
        edtemail = findViewById(R.id.edtemail);
        tvmobile = findViewById(R.id.tvmobile);
        btnsubmit = findViewById(R.id.btnsubmit);

        appApi = ApiClient.getClient();
        // One dialog serves both the load and every update, which calls show on it again.
        pDialog = Utility.progressDialog(this);
        appApi.apigetprofile(ApiCallback.request(userid)).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                // Reads only the first element of the profile array; an empty array makes
                // getJSONObject throw JSONException.
                JSONObject profile = jsob.getJSONArray("profile").getJSONObject(0);
                edtname.setText(profile.getString("user_name"));
                edtemail.setText(profile.getString("email"));
                tvmobile.setText(profile.getString("mobile"));
            }
        });

        btnsubmit.setOnClickListener(view -> {
            String name = edtname.getText().toString().trim();
            // Only the name is required; the email is sent even when blank.
            if (name.isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, getString(R.string.Enteryourname));
                return;
            }
            JsonObject internalObject = ApiCallback.request(userid);
            internalObject.addProperty("user_name", name);
            internalObject.addProperty("email", edtemail.getText().toString().trim());
            pDialog.show();
            appApi.apiprofileupdate(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
                @Override
                public void onSuccess(JSONObject jsob) throws JSONException {
                    // Saves the trimmed name captured before the call, which may differ from the
                    // field's text if it was edited during the request.
                    getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).edit()
                            .putString("user_name", name).apply();
                    show(mlnistremtkabacklayout, jsob.getString("msg"));
                }
            });
        });
    }
}
