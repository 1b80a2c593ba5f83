package com.rendaza.milangames.Utility;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' answer handling: status "true" goes to onSuccess; otherwise a Snackbar on view with
 * the answer's msg, internalserver for HTTP 500, error404 for other codes, serverError when no
 * answer came. The progress dialog is dismissed either way.
 */
public abstract class ApiCallback implements Callback<JsonObject> {

    /**
     * The Snackbar anchor; its context also resolves the error strings.
     */
    final View view;
    final ProgressDialog pDialog;

    public ApiCallback(View view, ProgressDialog pDialog) {
        this.view = view;
        this.pDialog = pDialog;
    }

    public abstract void onSuccess(JSONObject jsob) throws JSONException;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Dismissed before any branch, so every outcome closes the dialog, a body that fails to
        // parse included.
        pDialog.dismiss();
        if (response.isSuccessful()) {
            try {
                // The Gson tree is written back to text so org.json can read it. A null body
                // becomes "null", which JSONObject rejects, so it ends in the JSONException
                // branch.
                JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                // Compared as text: a JSON boolean true also reads as "true" through getString.
                // Any other value, "1" included, takes the msg path.
                if (jsob.getString("status").equals("true")) {
                    onSuccess(jsob);
                } else {
                    show(view, jsob.getString("msg"));
                }
            } catch (JSONException e) {
                // A missing status or msg, or a JSONException thrown by onSuccess, is only
                // printed; the user sees no message.
                e.printStackTrace();
            }
        } else {
            show(view, view.getContext().getString(response.code() == 500 ? R.string.internalserver : R.string.error404));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        pDialog.dismiss();
        show(view, view.getContext().getString(R.string.serverError));
    }

    public static void show(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(view.getResources().getColor(R.color.red_dark));
        snackbar.show();
    }

    /** A request body with app_key and the signed-in user's user_id, as every call sends. */
    public static JsonObject request(String userid) {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        return internalObject;
    }
}
