/*
 * Loads the user's wallet transactions and lists them with JsonListAdapter. Before the list is
 * filled, each item gets a readable type label worked out from its transaction_type code.
 */
package com.rendaza.milangames;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Adapter.JsonListAdapter;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The wallet statement: every credit and debit of the user's wallet. */
public class DepositHistory extends UserScreen {

    RecyclerView rvtransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_deposit_history_app);
        rvtransaction = findViewById(R.id.rvtransaction);

        ApiClient.getClient().apiwallettransactionhistory(ApiCallback.request(userid))
                .enqueue(new ApiCallback(mlnistremtkabacklayout, Utility.progressDialog(this)) {
                    @Override
                    public void onSuccess(JSONObject jsob) throws JSONException {
                        // Throws JSONException when the answer has no transaction_history array.
                        JSONArray items = jsob.getJSONArray("transaction_history");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // Writes the label into the item itself so the adapter can read it
                            // under the key type. Only "1" becomes Credit; any other code, such as
                            // "2", becomes Debit.
                            item.put("type", item.getString("transaction_type").equals("1") ? "Credit" : "Debit");
                        }
                        // Uses the empty view found by setUp, so an empty history shows that text
                        // in place of rows.
                        JsonListAdapter.fill(rvtransaction, mlnistremtkatvdata, items, R.layout.transactionlist,
                                new int[]{R.id.tvamount, R.id.tvstatus, R.id.tvtext, R.id.tvdate},
                                new String[]{"amount", "type", "transaction_note", "insert_date"});
                    }
                });
    }
}
