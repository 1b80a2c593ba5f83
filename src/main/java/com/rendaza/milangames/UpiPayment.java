/*
 * Lets the user view and save a number for one UPI app, chosen by the upi_type extra. That code
 * picks the title and the key under upi_details to load from. It is also sent along with the
 * number, so the server stores it under the same app.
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

/** The user's number on one UPI app, picked by upi_type: "1" PayTM, "2" Google Pay, "3" PhonePe. */
public class UpiPayment extends UserScreen {

    TextView tvtitle;
    EditText edtnumber;
    Button btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;
    /**
     * Kept as the string from the intent because it is used both as a JSON key and as a request
     * value.
     */
    String upi_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_upi_payment);
        tvtitle = findViewById(R.id.tvtitle);
        edtnumber = findViewById(R.id.edtnumber);
        btnsubmit = findViewById(R.id.btnsubmit);

        upi_type = getIntent().getStringExtra("upi_type");
        // The order must match the codes: index 0 for "1", 1 for "2", 2 for "3".
        int[] names = {R.string.PayTM, R.string.GooglePay, R.string.PhonePe};
        // For upi_type "2", parseInt gives 2, and 2 - 1 selects GooglePay. Only "1" to "3" fall
        // inside the array.
        tvtitle.setText(names[Integer.parseInt(upi_type) - 1]);

        appApi = ApiClient.getClient();
        pDialog = Utility.progressDialog(this);
        appApi.apigetuserpaymentdetails(ApiCallback.request(userid)).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                // upi_details is keyed by the same code strings, so "3" loads the PhonePe number.
                edtnumber.setText(jsob.getJSONObject("payment_details").getJSONObject("upi_details").getString(upi_type));
            }
        });

        btnsubmit.setOnClickListener(view -> {
            String number = edtnumber.getText().toString().trim();
            if (number.isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, getString(R.string.mlnistremtka_enternumberhere));
                return;
            }
            JsonObject internalObject = ApiCallback.request(userid);
            internalObject.addProperty("upi_type", upi_type);
            internalObject.addProperty("upi_number", number);
            // Shows the same dialog instance that the load call used.
            pDialog.show();
            appApi.apiadduserupidetails(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
                @Override
                public void onSuccess(JSONObject jsob) throws JSONException {
                    show(mlnistremtkabacklayout, jsob.getString("msg"));
                }
            });
        });
    }
}
