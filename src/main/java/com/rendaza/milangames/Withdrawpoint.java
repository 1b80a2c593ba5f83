/*
 * Loads the wallet balance on open and, on each submit, sends the entered points as
 * request_amount. Both requests share one ProgressDialog: it is shown at creation and again before
 * each submit, and ApiCallback dismisses it when the answer or failure arrives. Errors and the
 * server's msg appear as Snackbars on mlnistremtkabacklayout.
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

/** Shows the wallet balance and sends a withdrawal request for the points entered. */
public class Withdrawpoint extends UserScreen {

    TextView tvwallet;
    EditText edtpoints;
    Button btnsubmit;
    ProgressDialog pDialog;
    APPApi appApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_withdrawfund);
        tvwallet = findViewById(R.id.tvwallet);
        edtpoints = findViewById(R.id.edtpoints);
        btnsubmit = findViewById(R.id.btnsubmit);

        appApi = ApiClient.getClient();
        // Utility.progressDialog already shows the dialog, so the balance request runs behind it.
        pDialog = Utility.progressDialog(this);
        appApi.apiuserwalletbalance(ApiCallback.request(userid)).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                tvwallet.setText(jsob.getString("wallet_amt"));
            }
        });

        btnsubmit.setOnClickListener(view -> {
            // The trim makes a spaces-only entry count as empty. Only emptiness is checked here;
            // the text is sent as a string even if it is not a number.
            String points = edtpoints.getText().toString().trim();
            if (points.isEmpty()) {
                ApiCallback.show(mlnistremtkabacklayout, getString(R.string.mlnistremtka_EnterPointstoWithdraw));
                return;
            }
            JsonObject internalObject = ApiCallback.request(userid);
            internalObject.addProperty("request_amount", points);
            // The first answer dismissed this shared dialog, so it is shown again for each
            // request.
            pDialog.show();
            appApi.apiuserwithdrawfundrequest(internalObject).enqueue(new ApiCallback(mlnistremtkabacklayout, pDialog) {
                @Override
                public void onSuccess(JSONObject jsob) throws JSONException {
                    // The balance is taken from the withdrawal answer. The field is cleared only
                    // on success, so after a failure the entry stays for a retry.
                    tvwallet.setText(jsob.getString("wallet_amt"));
                    edtpoints.setText("");
                    show(mlnistremtkabacklayout, jsob.getString("msg"));
                }
            });
        });
    }
}
