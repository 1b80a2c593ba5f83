/*
 * Loads the admin's contact numbers and email when created, then reacts to taps. The mobile number
 * places a call once CALL_PHONE is granted, and the WhatsApp number opens a send link. The enquiry
 * form sends the note with the userid. The phone and WhatsApp actions read the text that the first
 * call put into the TextViews.
 */
package com.rendaza.milangames;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/** The admin's contact details, with a call, a WhatsApp link and an enquiry form. */
public class ContactusActivity extends UserScreen {

    TextView tvmobile, tvwhatappnuber, tvemail;
    EditText edtnote;
    Button btnsubmit;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_contactus_app);
        tvmobile = findViewById(R.id.tvmobile);
        tvwhatappnuber = findViewById(R.id.tvwhatappnuber);
        tvemail = findViewById(R.id.tvemail);
        edtnote = findViewById(R.id.edtnote);
        btnsubmit = findViewById(R.id.btnsubmit);

        // One client is kept in the appApi field so the submit listener can reuse it.
        appApi = ApiClient.getClient();
        appApi.apigetcontactdetails(ApiCallback.request(userid)).enqueue(new ApiCallback(mlnistremtkabacklayout, Utility.progressDialog(this)) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                // getString throws JSONException when a key is missing, so all three keys must be
                // in the answer.
                tvmobile.setText(jsob.getString("mobile_1"));
                tvwhatappnuber.setText(jsob.getString("whatsapp_no"));
                tvemail.setText(jsob.getString("email"));
            }
        });

        tvmobile.setOnClickListener(view -> {
            // ACTION_CALL needs CALL_PHONE at run time. Without it, the first tap only asks for
            // the permission, with request code 999.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 999);
            } else {
                // Builds the tel URI from the shown text, so the number is whatever the loaded
                // details put there, e.g. "tel:9000000000".
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvmobile.getText())));
            }
        });
        // The WhatsApp number is appended to the send link's phone parameter as it appears on
        // screen.
        tvwhatappnuber.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + tvwhatappnuber.getText()))));

        btnsubmit.setOnClickListener(view -> {
            String enquiry = edtnote.getText().toString().trim();
            // A blank or whitespace-only enquiry stops here, and no request is made.
            if (enquiry.isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, getString(R.string.Enteryourenquirymessage));
                return;
            }
            JsonObject internalObject = ApiCallback.request(userid);
            internalObject.addProperty("enquiry", enquiry);
            appApi.apisubmitcontactus(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, Utility.progressDialog(this)) {
                @Override
                public void onSuccess(JSONObject jsob) throws JSONException {
                    // The note is cleared only on success, so a failed send keeps the typed text
                    // for another try.
                    edtnote.setText("");
                    show(mlnistremtkabacklayout, jsob.getString("msg"));
                }
            });
        });
    }
}
