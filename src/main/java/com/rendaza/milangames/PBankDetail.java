/*
 * Loads the user's saved bank account into the form and saves edits back. Before anything is sent,
 * the submit listener checks that every field, including the confirmation, is filled and that both
 * account numbers match. One progress dialog is shared by the load call and later save calls.
 */
package com.rendaza.milangames;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's bank account for withdrawals: shows the saved one and saves a new one. */
public class PBankDetail extends UserScreen {

    EditText edtacholdername, edtnumber, edtnumberconfirm, edtcode, edtbankname, edtaddress1;
    Button btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_bank_app_detail);
        edtacholdername = findViewById(R.id.edtacholdername);
        edtnumber = findViewById(R.id.edtnumber);
        edtnumberconfirm = findViewById(R.id.edtnumberconfirm);
        edtcode = findViewById(R.id.edtcode);
        edtbankname = findViewById(R.id.edtbankname);
        edtaddress1 = findViewById(R.id.edtaddress1);
        btnsubmit = findViewById(R.id.btnsubmit);

        appApi = ApiClient.getClient();
        // Created once and reused: the save path calls show on this same object instead of making
        // a new one.
        pDialog = Utility.progressDialog(this);
        appApi.apigetuserpaymentdetails(ApiCallback.request(userid)).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                JSONObject details = jsob.getJSONObject("payment_details");
                edtacholdername.setText(details.getString("ac_holder_name"));
                edtnumber.setText(details.getString("account_number"));
                // Both number fields get the saved number, so resubmitting an unchanged form
                // passes the match check.
                edtnumberconfirm.setText(details.getString("account_number"));
                edtcode.setText(details.getString("ifsc_code"));
                edtbankname.setText(details.getString("bank_name"));
                edtaddress1.setText(details.getString("branch_address"));
            }
        });

        btnsubmit.setOnClickListener(view -> {
            // Five keys against six fields: the first five fields pair with these keys by index.
            String[] keys = {"ac_holder_name", "account_number", "ifsc_code", "bank_name", "branch_address"};
            // edtnumberconfirm is placed last so the loop checks it for emptiness without sending
            // it.
            EditText[] fields = {edtacholdername, edtnumber, edtcode, edtbankname, edtaddress1, edtnumberconfirm};
            JsonObject internalObject = ApiCallback.request(userid);
            for (int i = 0; i < fields.length; i++) {
                // The first blank field stops the submit, and the properties added so far are
                // discarded with the local object.
                if (fields[i].getText().toString().trim().isEmpty()) {
                    ApiCallback.show(mlnistremtkabacklayout, "Please fill in all bank details");
                    return;
                }
                // Adds a property only for indexes 0 to 4. At index 5, the confirmation, 5 < 5 is
                // false and nothing is added.
                if (i < keys.length) {
                    internalObject.addProperty(keys[i], fields[i].getText().toString().trim());
                }
            }
            // Runs only after every field is non-empty, so a blank form reports missing details
            // and not a mismatch.
            if (!edtnumber.getText().toString().trim().equals(edtnumberconfirm.getText().toString().trim())) {
                ApiCallback.show(mlnistremtkabacklayout, "Account numbers do not match");
                return;
            }
            pDialog.show();
            appApi.apiadduserbankdetails(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
                @Override
                public void onSuccess(JSONObject jsob) throws JSONException {
                    show(mlnistremtkabacklayout, jsob.getString("msg"));
                }
            });
        });
    }
}
