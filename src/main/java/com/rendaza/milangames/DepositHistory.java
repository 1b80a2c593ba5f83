package com.rendaza.milangames;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Adapter.JsonListAdapter;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The wallet statement: every credit and debit of the user's wallet. */
public class DepositHistory extends AppCompatActivity {

    ImageView mlnistremtkabackpagebtn;
    LinearLayout mlnistremtkabacklayout;
    RecyclerView rvtransaction;
    TextView mlnistremtkatvdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_history_app);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        rvtransaction = findViewById(R.id.rvtransaction);
        mlnistremtkatvdata = findViewById(R.id.mlnistremtkatvdata);
        mlnistremtkabackpagebtn.setOnClickListener(view -> onBackPressed());

        String userid = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("userid", null);
        ApiClient.getClient().apiwallettransactionhistory(ApiCallback.request(userid))
                .enqueue(new ApiCallback(mlnistremtkabacklayout, Utility.progressDialog(this)) {
                    @Override
                    public void onSuccess(JSONObject jsob) throws JSONException {
                        JSONArray items = jsob.getJSONArray("transaction_history");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            item.put("type", item.getString("transaction_type").equals("1") ? "Credit" : "Debit");
                        }
                        JsonListAdapter.fill(rvtransaction, mlnistremtkatvdata, items, R.layout.transactionlist,
                                new int[]{R.id.tvamount, R.id.tvstatus, R.id.tvtext, R.id.tvdate},
                                new String[]{"amount", "type", "transaction_note", "insert_date"});
                    }
                });
    }
}
