/*
 * Base for the screens of a signed-in user. A subclass calls setUp with its layout first; that
 * sets the content, wires the back arrow and reads the userid from the prefs file LoginAppActivity
 * writes. list then runs a call and hands one array of its answer to JsonListAdapter.fill, which
 * also toggles the chosen empty view.
 */
package com.rendaza.milangames;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.JsonListAdapter;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A screen of the signed-in user: its back arrow, the user's id, and lists that each show one
 * array of a call's answer, with a text that says when it is empty.
 */
public abstract class UserScreen extends AppCompatActivity {

    ImageView mlnistremtkabackpagebtn;
    LinearLayout mlnistremtkabacklayout;
    TextView mlnistremtkatvdata;
    /**
     * Null until setUp runs, or when no userid is stored in the prefs.
     */
    String userid;

    /**
     * Must run before list or any use of userid, since both rely on the fields it sets.
     */
    void setUp(int layout) {
        setContentView(layout);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        mlnistremtkatvdata = findViewById(R.id.mlnistremtkatvdata);
        mlnistremtkabackpagebtn.setOnClickListener(view -> onBackPressed());
        // The same prefs name and key LoginAppActivity writes on login.
        userid = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE).getString("userid", null);
    }

    /**
     * rv, empty and row are resource ids. ids and keys are parallel arrays passed on unchanged to
     * JsonListAdapter.
     */
    void list(Call<JsonObject> call, String key, int rv, int empty, int row, int[] ids, String[] keys) {
        call.enqueue(new ApiCallback(mlnistremtkabacklayout, Utility.progressDialog(this)) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                // Looks up rv and empty when the answer arrives, so both must exist in the layout
                // set by setUp. A missing key throws JSONException.
                JsonListAdapter.fill((RecyclerView) findViewById(rv), findViewById(empty), jsob.getJSONArray(key), row, ids, keys);
            }
        });
    }
}
