/*
 * Runs the wallet top-up screen: the user types or picks a point amount, which is checked against
 * limits from the server and then paid through whichever channel the server marks as active. On
 * start, three requests run in parallel. They load the support contacts, the admin bank and UPI
 * details (which set paymentoption and the payee), and the user's last fund request with the
 * min/max limits. onResume reloads the profile and balance. Submit branches on paymentoption to a
 * UPI app chooser, a hosted page in a custom tab, an SDK session created over HTTP, or an in-app
 * web page. UPI app replies return through onActivityResult and SDK results through onSuccess, and
 * both credit the wallet via apiaddmoneyviaupi; a separate path uploads a slip image for the last
 * request, with progress reported through the upload callbacks.
 */
package com.rendaza.milangames;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiCallback;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.ProgressRequestBody;
import com.rendaza.milangames.Utility.Utility;

import in.ixreto.lib.PaymentCallback;
import in.ixreto.lib.PaymentConfig;
import in.ixreto.lib.PaymentResult;
import in.ixreto.lib.PaymentSdk;
import in.ixreto.lib.PgError;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the upload listener for ProgressRequestBody and the result callback for the
 * payment SDK, so those callbacks arrive on this instance and update its own dialogs and fields.
 */
public class PointAddActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks, PaymentCallback {

    /**
     * Profile, contact and payee values are filled by the network callbacks and stay null until
     * their response arrives. The UPI payee, the bank dialog and the payment URLs read them, so
     * they depend on those calls having finished.
     */
    String user_name, mobile, email, ac_holder_name, account_number, ifsc_code, upi_payment_id, userid, wallet_balance, My_Random_Refrence_number;
    LinearLayout mlnistremtkabacklayout;
    ImageView mlnistremtkabackpagebtn;
    SharedPreferences prefs;
    ProgressDialog pDialog;
    File file;
    AppCompatButton btnsubmit, btnupload, btnnexts;
    EditText edtpoint;
    TextView tvtitleamount, tvrequeststatus, tvrequestnumber, tvrequestamount, tvrequestday, mlnistremtkatvrequestview;
    APPApi appApi;
    /**
     * Deposit limits, both 0 until apilastfundrequestdetail parses them; before that response any
     * amount above 0 fails the submit range check.
     */
    int min_amt = 0, max_amt = 0;
    /**
     * Request codes that onActivityResult uses to tell a picked slip image apart from a UPI app
     * reply.
     */
    final int UPI_PAYMENT = 5458;
    final int PICK_SLIP = 5459;
    int methodchoose = 0;
    RelativeLayout rl, rldetails;
    String transactionId;
    String fund_request_id, request_amount, request_number, insert_date, mobile_1, whatsapp_no;
    ProgressDialog progressDoalog;
    String txnref = "";
    String request_status = "";
    String str = "";
    /**
     * Selects the submit branch: "upi", "razorpay", "payu", "bank", or any other value for the web
     * page. It starts as "upi" and is replaced by the server's active_getway value, so a submit
     * tapped before the bank details load takes the UPI path.
     */
    String paymentoption = "upi";

    /**
     * Opens a chat link for the given number, trying each route in turn: the first package if it
     * is installed, otherwise the second package, otherwise the named browser package, and if
     * launching that throws, any app that handles the link.
     */
    public void whatappcall(String phoneNumber) {
        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
        PackageManager pm = this.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is what moves control to the next fallback.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setPackage("com.whatsapp.w4b");
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setPackage("com.android.chrome");
                    startActivity(browserIntent);
                } catch (Exception e3) {
                    // Chrome is probably not installed
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            }
        }

    }

    /**
     * Places a direct phone call, which needs CALL_PHONE at run time. Without the permission the
     * method asks for it with request code 999 and returns; the call intent is started only in the
     * granted branch, so the user must tap again after granting.
     */
    public void callsend(String mobilesend) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobilesend));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(PointAddActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(PointAddActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 999);
            return;
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Binds the views, loads the saved session values and wires the handlers. The three requests
     * started here run in parallel and fill fields that the handlers read later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_point);
        edtpoint = findViewById(R.id.edtpoint);
        mlnistremtkabacklayout = findViewById(R.id.mlnistremtkabacklayout);
        tvrequeststatus = findViewById(R.id.tvrequeststatus);
        tvtitleamount = findViewById(R.id.tvtitleamount);
        rl = findViewById(R.id.rl);
        mlnistremtkabackpagebtn = findViewById(R.id.mlnistremtkabackpagebtn);
        // btnsubmit is bound to the btnnext view id, while btnnexts is a separate button with its
        // own handler below.
        btnsubmit = findViewById(R.id.btnnext);
        btnnexts = findViewById(R.id.btnnexts);
        Button btn100 = findViewById(R.id.btn100);
        Button btn500 = findViewById(R.id.btn500);
        Button btn1000 = findViewById(R.id.btn1000);
        Button btn2000 = findViewById(R.id.btn2000);
        tvrequestnumber = findViewById(R.id.tvrequestnumber);
        tvrequestamount = findViewById(R.id.tvrequestamount);
        tvrequestday = findViewById(R.id.tvrequestday);
        rldetails = findViewById(R.id.rldetails);
        btnupload = findViewById(R.id.btnupload);
        mlnistremtkatvrequestview = findViewById(R.id.mlnistremtkatvrequestview);

        progressDoalog = new ProgressDialog(this);
        progressDoalog.setCanceledOnTouchOutside(false);

        // The shared progress dialog is dismissed at once so it starts hidden. apiadminbankdetails
        // and apilastfundrequestdetail each show it, and their response handlers dismiss it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        // One API client instance serves every Retrofit call on this screen.
        appApi = ApiClient.getClient();

        // Session values saved under this preferences name. userid is sent with every profile,
        // contact, fund request and payment call, and a missing key yields null.
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);


        // Focuses the amount field and asks for the soft keyboard so the user can type at once.
        edtpoint.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtpoint, InputMethodManager.SHOW_IMPLICIT);

        // Loads mobile_1 and whatsapp_no for the two contact cards wired just below; a tap before
        // that response passes null to callsend or whatappcall.
        apigetcontactdetails();
        CardView rlmobile1 = findViewById(R.id.rlmobile1);
        rlmobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callsend(mobile_1);
            }
        });
        CardView whatappcall = findViewById(R.id.rlwhatapp);
        whatappcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatappcall(whatsapp_no);
            }
        });

        // Each preset writes its amount and moves the cursor to the end, e.g. "500" puts it at
        // index 3, so further typing appends digits.
        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("500");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        btn1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("1000");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        btn100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("100");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        btn2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtpoint.setText("2000");
                edtpoint.setSelection(edtpoint.getText().length());
            }
        });
        // Validates the amount, then branches on paymentoption. The range check is inclusive: with
        // min_amt 100 and max_amt 10000, both 100 and 10000 pass while 99 and 10001 are rejected.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (edtpoint.getText().toString().isEmpty()) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "Please enter your point", Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else if (Integer.parseInt(edtpoint.getText().toString()) < min_amt || Integer.parseInt(edtpoint.getText().toString()) > max_amt) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, "minimum point " + min_amt + " and Maximum point " + max_amt, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else if (paymentoption.equals("upi")) {
                    // payUsingUpi runs on a worker thread, which is why its no-app message is
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            payUsingUpi();
                        }
                    }).start();
                } else if (paymentoption.equals("razorpay")) {
                    // Both hosted-page options pass the typed text as it stands; it has already
                    // passed the integer range check above.
                    razorpaypayment(userid, edtpoint.getText().toString());
                } else if (paymentoption.equals("payu")) {
                    payuPayment(userid, edtpoint.getText().toString());
                } else if (paymentoption.equals("bank")) {
                    // The bank branch makes its HTTP order call on a worker thread because Android
                    // does not allow network I/O on the main thread.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                String apiKey = "YOUR_EKQR_API_KEY"; // replace with your key
                                Random rand = new Random();
                                // Ten-digit client id: nextDouble() is in [0,1), so the cast gives
                                // 0 to 8,999,999,999, and adding 1,000,000,000 yields
                                // 1,000,000,000 to 9,999,999,999.
                                String clientTxnId = String.valueOf((long) (rand.nextDouble() * 9_000_000_000L) + 1_000_000_000L);
                                String amount = "1";

                                // Prepare JSON Body
                                JSONObject postData = new JSONObject();
                                postData.put("key", apiKey);
                                postData.put("client_txn_id", clientTxnId);
                                postData.put("amount", amount);
                                postData.put("p_info", "wallet");
                                postData.put("customer_name", user_name);
                                postData.put("customer_email", "customer@app.com");
                                postData.put("customer_mobile", mobile);
                                postData.put("redirect_url", "https://www.google.com");
                                postData.put("udf1", "");
                                postData.put("udf2", "");
                                postData.put("udf3", "");

                                // POSTs the JSON order to AppConstent.createOrderUrl;
                                // setDoOutput(true) must come before getOutputStream so the body
                                // can be written.
                                URL url = new URL(AppConstent.createOrderUrl);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestMethod("POST");
                                conn.setRequestProperty("Content-Type", "application/json");
                                conn.setDoOutput(true);

                                try (OutputStream os = conn.getOutputStream()) {
                                    byte[] input = postData.toString().getBytes();
                                    os.write(input, 0, input.length);
                                }

                                // Reads the whole reply with each line trimmed and parses it as
                                // JSON. A true status must carry data.session_id, which starts the
                                // SDK session whose outcome returns through onSuccess, onFailure
                                // or onCancel.
                                try (BufferedReader br = new BufferedReader(
                                        new InputStreamReader(conn.getInputStream(), "utf-8"))) {
                                    StringBuilder response = new StringBuilder();
                                    String responseLine;
                                    while ((responseLine = br.readLine()) != null) {
                                        response.append(responseLine.trim());
                                    }
                                    JSONObject responseJson = new JSONObject(response.toString());
                                    boolean status = responseJson.getBoolean("status");

                                    if (status) {
                                        JSONObject dataObj = responseJson.getJSONObject("data");
                                        String session_id = dataObj.getString("session_id");

                                        // Launch Payment SDK
                                        PaymentSdk.init(new PaymentConfig.Builder(PointAddActivity.this)
                                                .sessionId(session_id)
                                                .callback(PointAddActivity.this)
                                                .build());

                                        PaymentSdk.startPayment(PointAddActivity.this);
                                    }
                                } catch (Exception e) {
                                    // A read or parse failure here is only logged, so the user
                                    // sees no message in this branch.
                                    e.printStackTrace();
                                }

                                // Releases the connection after the reply has been read or the
                                // read failed.
                                conn.disconnect();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // Any paymentoption value not matched above goes to the in-app web payment
                    // page.
                    paybytrustope();
                }
            }
        });
        btnnexts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed gateway address in whatever app handles web links.
                String url = "https://gateway.example/gatway/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        mlnistremtkabackpagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Picks an image through the system content chooser; the result arrives in
        // onActivityResult under PICK_SLIP and is passed to uploadSlip.
        btnupload.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_SLIP);
        });

        mlnistremtkatvrequestview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the deposit instructions with the holder name, account number and IFSC
                // loaded by apiadminbankdetails; these are null until that response arrives.
                Dialog dialog = new Dialog(PointAddActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialogbackdtails, null, false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogView.setBackground(getResources().getDrawable(R.drawable.roundalert));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                TextView tv = dialog.findViewById(R.id.tv);
                TextView tvifscode = dialog.findViewById(R.id.tvifscode);
                TextView tvaccountnumber = dialog.findViewById(R.id.tvaccountnumber);
                TextView tvacholdername = dialog.findViewById(R.id.tvacholdername);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                String normal = "Your deposit request is pending and you need to deposit money in the given bank account. Do not forget to enter Request Number as Payment Reference while processing the deposit.";
                builder.append(normal);

                // The span range is fixed: normal is 177 characters long and its second sentence
                // starts at index 89, so 89 to 177 covers exactly that sentence and stops before
                // this newline. Changing the text of normal means recomputing both numbers.
                builder.append("\n");

                String bold = "After depositing money, upload a screenshot of transaction.";
                builder.append(bold);
                // bold over the payment reference sentence
                builder.setSpan(new StyleSpan(Typeface.BOLD), 89, 177, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(builder);

                tvacholdername.setText(ac_holder_name);
                tvaccountnumber.setText(account_number);
                tvifscode.setText(ifsc_code);
                dialog.show();
            }
        });
        // Started last. These two calls share pDialog, and their responses set the payee, the
        // payment option, the limits and the last request, all of which submit depends on.
        apiadminbankdetails();
        apilastfundrequestdetail();
    }

    /**
     * Reloads profile and balance each time the screen comes to the front. That includes first
     * launch after onCreate and a return from a payment app or browser page, so the balance shown
     * reflects any credit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        apigetprofile();
    }

    /**
     * If the intent that started this activity carries a data URI, it is treated as a return link
     * and handled instead of opening a new page. Otherwise the hosted page opens in a custom tab,
     * with the user id and amount encoded as query values.
     */
    private void razorpaypayment(String userid, String amount) {
        if (getIntent().getData() != null) {
            handleDeepLink(getIntent());
        } else {
            String url = "https://payments.example/KADMIN/RazorpayPayment?redirect_app=true" + "&userid=" + Uri.encode(userid) + "&amount=" + Uri.encode(amount);
            openCustomTab(url);
        }
    }

    /**
     * Same flow as razorpaypayment, but against the other hosted page path.
     */
    private void payuPayment(String userid, String amount) {
        if (getIntent().getData() != null) {
            handleDeepLink(getIntent());
        } else {
            String url = "https://payments.example/KADMIN/PayuPayment?redirect_app=true" + "&userid=" + Uri.encode(userid) + "&amount=" + Uri.encode(amount);
            openCustomTab(url);
        }
    }

    /**
     * Launches the URL in a default custom tab built without extra options.
     */
    private void openCustomTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    /**
     * Receives links delivered to this running instance, such as a return from the hosted page,
     * and passes them to handleDeepLink.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();

                if ("myapp".equals(scheme) && "close".equals(host)) {
                    finishAffinity();
                }
            }
        }
    }

    /**
     * Builds a UPI pay link for the admin payee and the typed amount with a fresh 10-character
     * reference, then offers the apps that can handle it through a chooser. The app's reply comes
     * back to onActivityResult under UPI_PAYMENT.
     */
    private void payUsingUpi() {
        // An empty holder name falls back to the app name so the link still carries a payee name.
        if (ac_holder_name.isEmpty()) {
            ac_holder_name = getResources().getString(R.string.app_name);
        }
        My_Random_Refrence_number = getRandomString(10);

        // The amount is read again here and trimmed; it has already passed the submit range check.
        String addmount = edtpoint.getText().toString().trim();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        Uri uriparse = getUpiPaymentUri(ac_holder_name, upi_payment_id, "Paying to " + ac_holder_name, addmount, My_Random_Refrence_number);
        upiPayIntent.setData(uriparse);

// will always show a dialog to user to choose an app
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

// check if intent resolves
        if (null != chooser.resolveActivity(getPackageManager())) {

            // Launched for result so that the payment app's reply reaches onActivityResult tagged
            // with UPI_PAYMENT.
            startActivityForResult(chooser, UPI_PAYMENT, null);
        } else {
            // This method runs on the worker thread started by submit, so the toast has to be
            // posted to the UI thread.
            runOnUiThread(() -> Toast.makeText(PointAddActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Picks length characters uniformly from the 62 letters and digits: nextInt(62) returns 0 to
     * 61, each an index into allowedChars. Length 10 gives the reference sent as tr. A new Random
     * is created on each call.
     */
    private String getRandomString(int length) {
        String allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder randomString = new StringBuilder();

        Random random = new Random();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(allowedChars.length());
            randomString.append(allowedChars.charAt(index));
        }

        return randomString.toString();
    }

    private Uri getUpiPaymentUri(String name, String upiId, String transactionNote, String amount, String Reference_id) {
        return new Uri.Builder().scheme("upi").authority("pay").appendQueryParameter("pa", upiId).appendQueryParameter("pn", name).appendQueryParameter("mc", "").appendQueryParameter("tr", Reference_id).appendQueryParameter("tn", transactionNote).appendQueryParameter("am", amount).appendQueryParameter("cu", "INR").build();
    }

    /**
     * Posts the app key and user id. On a true status, each profile entry overwrites user_name and
     * wallet_balance and refreshes the name and balance views, so the last entry is what remains;
     * a false status shows the server's msg.
     */
    private void apigetprofile() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        Call<JsonObject> call1 = appApi.apigetprofile(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is serialized back to text and reparsed as an org.json
                        // object, so fields are read with org.json getters; a missing key throws
                        // JSONException and is only logged.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        if (status.equals("true")) {
                            JSONArray jsonArray = jsob.getJSONArray("profile");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                user_name = jobj.getString("user_name");
                                wallet_balance = jobj.getString("wallet_balance");
                                TextView userdetails = findViewById(R.id.userdetails);
                                userdetails.setText(user_name + "\n" + mobile);
                                TextView walletamount = findViewById(R.id.walletBalance);
                                // The balance is parsed as a float and formatted with the default
                                // locale's grouping, e.g. "12500.5" shows as "₹ 12,500.5" in an
                                // English locale, with the label on a second line.
                                walletamount.setText("\u20B9 " + NumberFormat.getInstance().format((Float.parseFloat(wallet_balance))) + "\nCurrent Balance");
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    // Error codes get fixed messages: 500 uses internalserver and any other
                    // unsuccessful code uses error404. A transport failure goes to onFailure and
                    // shows serverError.
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Fetches the support phone and chat numbers used by the two contact cards. A false status
     * shows the server's msg, and the numbers stay null.
     */
    public void apigetcontactdetails() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        Call<JsonObject> call1 = appApi.apigetcontactdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            whatsapp_no = jsob.getString("whatsapp_no");
                            mobile_1 = jsob.getString("mobile_1");
                        } else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Sends the chosen payment slip for the last fund request; ProgressRequestBody reports the
     * upload's progress to this screen's UploadCallbacks.
     */
    private void uploadSlip(Uri uri) {
        // Copies the picked content into a fixed cache file so that a File can be handed to
        // ProgressRequestBody. Each pick overwrites the previous copy, and a failed copy returns
        // before any request is sent.
        file = new File(getCacheDir(), "payment_slip.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The form part is named "file", and its body is the ProgressRequestBody, which reports
        // progress to this activity's upload callbacks.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                new ProgressRequestBody(file, "image/*", this));
        RequestBody appKey = RequestBody.create(MediaType.parse("text/plain"), AppConstent.APPKeyCode);
        // fund_request_id comes from apilastfundrequestdetail. The upload button is made visible
        // only in that call's true-status branch, the same branch that sets this id when
        // last_req_detail has an entry.
        RequestBody requestId = RequestBody.create(MediaType.parse("text/plain"), fund_request_id);

        // ApiCallback receives the root layout and the upload dialog; on success the server's msg
        // is shown on that layout.
        appApi.editfundpayment(filePart, appKey, requestId).enqueue(new ApiCallback(mlnistremtkabacklayout, progressDoalog) {
            @Override
            public void onSuccess(JSONObject jsob) throws JSONException {
                show(mlnistremtkabacklayout, jsob.getString("msg"));
            }
        });
    }

    private void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the keyboard using the window token of the view that currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Slip picks are handled first and return early, so every other request code is read as a UPI
     * reply. The reply is the "response" extra, made of key=value pairs joined by &. The wallet is
     * credited only for a success status that arrives with UPI_PAYMENT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_SLIP) {
            if (resultCode == RESULT_OK && data != null) {
                uploadSlip(data.getData());
            }
            return;
        }

        // A null intent means the payment app returned no data, and it is reported as a failed
        // payment.
        if (data == null) {
            Log.e("UPI", "No response from payment gateway");
            showSnackbar("Payment Failed: No response received!", Color.RED);
            return;
        }

        String response = data.getStringExtra("response");
        Log.d("UPI", "Response: " + response);

        if (response == null || response.isEmpty()) {
            Log.e("UPI", "Empty response from payment gateway");
            showSnackbar("Payment Failed: No transaction data!", Color.RED);
            return;
        }

        // Extract transaction ID or txnRef
        String transactionId = extractTransactionIdOrTxnRef(response);
        String status = extractStatus(response);

        // The status is matched without regard to case. "SUCCESS" credits, "FAILURE" or "failed"
        // report failure, and anything else shows a grey unknown message, including the "Unknown
        // Status" default.
        if ("success".equalsIgnoreCase(status)) {
            if (requestCode == UPI_PAYMENT) {
                Log.i("UPI", "Transaction Successful: Transaction ID/Ref = " + transactionId);
                // The credit request uses whatever id or reference was found, which can be the
                // "Unknown Transaction ID/Ref" default, together with the amount currently in
                // edtpoint.
                apiaddmoneyviaupi(transactionId);
                toast("Payment Success");
                showSnackbar("Payment Done Successfully", Color.GREEN);
            }
        } else if ("failure".equalsIgnoreCase(status) || "failed".equalsIgnoreCase(status)) {
            Log.w("UPI", "Transaction Failed");
            showSnackbar("Payment Failed: Try Again!", Color.RED);
        } else {
            Log.w("UPI", "Unexpected response: " + status);
            showSnackbar("Payment Status Unknown", Color.GRAY);
        }
    }

    // Helper method to extract txnId or txnRef
    private String extractTransactionIdOrTxnRef(String response) {
        // Returns the first usable txnId or txnRef in string order: for
        // "txnRef=R9&txnId=T1&Status=SUCCESS" it returns R9. Each pair must split into exactly two
        // parts, so "txnId=" (one part, since split drops trailing empty strings) and a value
        // containing another "=" (three parts) are both skipped.
        String[] params = response.split("&");
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2) {
                if ("txnId".equalsIgnoreCase(keyValue[0]) && !keyValue[1].isEmpty()) {
                    return keyValue[1];
                } else if ("txnRef".equalsIgnoreCase(keyValue[0])) {
                    return keyValue[1];
                }
            }
        }
        // Returned when neither key appears as a two-part pair.
        return "Unknown Transaction ID/Ref";
    }

    // Helper method to extract status
    private String extractStatus(String response) {
        // Takes the first pair whose key is Status in any case, e.g. "status=Success" gives
        // "Success". Pairs that do not split into exactly two parts are skipped, as in the id
        // helper.
        String[] params = response.split("&");
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2 && "Status".equalsIgnoreCase(keyValue[0])) {
                return keyValue[1];
            }
        }
        return "Unknown Status";
    }

    // Helper method to show Snackbar
    private void showSnackbar(String message, int color) {
        // Anchors the bar to the content root and moves it to top centre by editing its layout
        // params, which this code treats as FrameLayout params; setBackgroundTint applies the
        // given colour.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(params);
        snackbar.setBackgroundTint(color);
        snackbar.show();
    }

    /**
     * Returns true only when the connectivity service exists and the active network is present,
     * connected and available. It returns false when there is no service or no active network.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable();
        }
        return false;
    }

    /**
     * Credits the wallet for a finished payment. The amount is edtpoint's text at the moment this
     * runs, and the single id is sent as both txn_id and txn_ref. A true or false status only
     * dismisses the dialog, while HTTP errors and transport failures also show a snackbar.
     */
    private void apiaddmoneyviaupi(String txnre) {
        pDialog.dismiss();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("amount", edtpoint.getText().toString().trim());
        internalObject.addProperty("txn_id", txnre);
        internalObject.addProperty("txn_ref", txnre);


        Log.e("internalObject", "internalObject " + internalObject);

        Call<JsonObject> call1 = appApi.apiaddmoneyviaupi(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        if (status.equals("true")) {
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Loads the payee account, UPI id and active payment option. Each bank_details entry
     * overwrites the same fields, so with several entries the last one wins; an empty array leaves
     * the earlier values, including the default "upi".
     */
    private void apiadminbankdetails() {
        pDialog.show();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);

        Call<JsonObject> call1 = appApi.apiadminbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + String.valueOf(response.body()));
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("bank_details");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                ac_holder_name = jobj.getString("ac_holder_name");
                                account_number = jobj.getString("account_number");
                                ifsc_code = jobj.getString("ifsc_code");
                                upi_payment_id = jobj.getString("upi_payment_id");
                                // This value decides which branch the submit handler takes.
                                paymentoption = jobj.getString("active_getway");
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Reads the deposit limits and the user's last fund request. min_amt and max_amt are parsed
     * before the status check, so they are set whether or not a request exists. With a true
     * status, the details row and the upload button appear and each entry fills the labels.
     */
    private void apilastfundrequestdetail() {
        pDialog.show();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        Call<JsonObject> call1 = appApi.apilastfundrequestdetail(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + String.valueOf(response.body()));
                        min_amt = Integer.parseInt(jsob.getString("min_amt"));
                        max_amt = Integer.parseInt(jsob.getString("max_amt"));
                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("last_req_detail");
                            rldetails.setVisibility(View.VISIBLE);
                            btnupload.setVisibility(View.VISIBLE);

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                fund_request_id = jobj.getString("fund_request_id");
                                request_amount = jobj.getString("request_amount");
                                request_number = jobj.getString("request_number");
                                request_status = jobj.getString("request_status");
                                insert_date = jobj.getString("insert_date");


                                tvrequestnumber.setText(request_number);
                                tvrequestamount.setText(request_amount + " Points");
                                tvrequestday.setText(insert_date);
                                // Status codes: "0" shows Pending and reveals the amount title,
                                // the input row and the submit button; "1" shows Rejected; any
                                // other value shows Approved.
                                if (request_status.equals("0")) {
                                    tvrequeststatus.setText("Pending");
                                    rl.setVisibility(View.VISIBLE);
                                    tvtitleamount.setVisibility(View.VISIBLE);
                                    btnsubmit.setVisibility(View.VISIBLE);
                                } else if (request_status.equals("1")) {
                                    tvrequeststatus.setText("Rejected");
                                } else {
                                    tvrequeststatus.setText("Approved");
                                }
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            View snackBarView = snackbar.getView();
                            snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Moves the bar to the reported percentage; uploadStart sets the horizontal style before
     * showing the dialog so this value is drawn as a bar.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progressDoalog.setProgress(percentage);
    }

    @Override
    public void onError() {

    }

    /**
     * Forces the bar to 100 and closes the upload dialog.
     */
    @Override
    public void onFinish() {
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();
    }

    /**
     * Sets progressDoalog up as a horizontal bar at 0 before showing it; the same dialog object is
     * reused for every upload.
     */
    @Override
    public void uploadStart() {
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();
        Toast.makeText(this, "Upload started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens WebPayactivity with a pay URL built from AppConstent.baseUrl, the user id, mobile,
     * typed amount and a fresh ten-digit order id, made the same way as in the bank branch. The
     * values are joined without encoding. It is called from the click handler on the UI thread, so
     * runOnUiThread runs the block at once.
     */
    private void paybytrustope() {
        runOnUiThread(() -> {
            try {
                Random rand = new Random();
                String clientTxnId = String.valueOf((long) (rand.nextDouble() * 9_000_000_000L) + 1_000_000_000L);
                String upiUrl = AppConstent.baseUrl
                        + "pay?userID=" + userid
                        + "&mobile=" + mobile
                        + "&amount=" + edtpoint.getText().toString()
                        + "&orderId=" + clientTxnId;

                Intent intent = new Intent(PointAddActivity.this, WebPayactivity.class);
                intent.putExtra("url", upiUrl);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PointAddActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isApiCalled = false;  // Flag to track if the API has been called
    /**
     * Time of the last accepted SDK success, in milliseconds since the epoch.
     */
    private long lastApiCallTime = 0;

    /**
     * Accepts an SDK success at most once per 30 seconds. A repeat is skipped only while the flag
     * is set and less than 30,000 ms have passed. A success at 0 ms credits the wallet, one at
     * 12,000 ms is dropped, and one at 31,000 ms credits again once the delayed handler has
     * cleared the flag.
     */
    @Override
    public void onSuccess(@NonNull PaymentResult result) {
        long currentTime = System.currentTimeMillis();

        if (isApiCalled && currentTime - lastApiCallTime < 30000) {
            // Prevent calling the API again within 30 seconds
            Log.d("onSuccess", "Duplicate API call skipped");
            return;
        }

        // Update the flag and the timestamp for the last API call
        isApiCalled = true;
        lastApiCallTime = currentTime;

        Log.d("onSuccess", "success call");

        // Credit the wallet with this transaction
        apiaddmoneyviaupi(result.transactionId);

        // Display a toast with the transaction ID
        Toast.makeText(PointAddActivity.this, "Success -> " + result.transactionId, Toast.LENGTH_SHORT).show();

        // Reset the flag after 30 seconds
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            isApiCalled = false;
        }, 30000);
    }

    /**
     * SDK failure and cancel only log and show a toast; neither calls the wallet credit.
     */
    @Override
    public void onFailure(@NonNull PgError error) {
        Log.d("onFaulure", error.toString());
        Toast.makeText(PointAddActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Log.d("onCancel", "cancelled");
        Toast.makeText(PointAddActivity.this, "Payment Canceled", Toast.LENGTH_SHORT).show();
    }
}
