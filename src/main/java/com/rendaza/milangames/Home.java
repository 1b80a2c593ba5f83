/*
 * Runs the app's home screen: it shows the wallet balance, a slider of images, a scrolling notice
 * and a list of games, and links the drawer and bottom bar to the funds, history, payment, chat
 * and account screens. onCreate calls init, which binds the views, attaches every listener, reads
 * the user id from the shared preferences file, and then starts three async requests: slider
 * images, dashboard data and the OneSignal subscription id. The dashboard response fills the
 * public static fields, shows or hides the wallet and payment entries by betting_status, and
 * rebuilds the game list adapter. prefs, appApi and imagelist must be set before either request
 * method runs, because both use them.
 */
package com.rendaza.milangames;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Adapter.HomeMainAdapter;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.Utility;
import com.rendaza.milangames.chat.ChatActivity;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the drawer's item listener only so that a tapped drawer menu item closes the drawer.
 * Most drawer actions are click listeners on views inside the drawer header.
 */
public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the slider image URLs. apigetsliderimages clears it before each request, the response
     * fills it, and setupViews reads it.
     */
    ArrayList<String> imagelist;
    Context context;
    APPApi appApi;
    boolean exit = false;
    DrawerLayout drawerLayout;
    TextView tvtitl, marqueeText,
            tvchangepssword, tvnotices, tvnotification, tvrates, tvratespp, tvshare,
            txt_name, txt_mobileNumber, tvlogout, tvmyprofile, tvbidhistory, tvwithdraw, tvwallet
            , tvplay, tvtextbank, tvtextwallet, whatsaphone;
    LinearLayout timetable, charts;
    ProgressDialog pDialog;
    HomeMainAdapter homeAdapter;
    SwipeRefreshLayout swipeToRefresh;
    ImageView imgglobal, menuhome, imgnotificat;
    LinearLayout lvwhatapp, lvtransferpoints, lvwithdrawfunds
            , lvaddmoney, lvwalletsattement, lvequiery, lvcontactus, lvstarline, addwalletlay,
            lvwinning, lvwallet, lvbankdetails, lvpaytm, lvgooglepay, lvphonepe, StarLineGame, lvbtn;
    RecyclerView rvfundhistory;
    /**
     * userid, user_name, mobile and whatappnumber come from the preferences file in init and are
     * null when the key is missing. Most of the rest are overwritten on each successful dashboard
     * response. countdown starts as "0" and is reloaded from preferences there.
     */
    String userid, user_name, mobile, whatappnumber, currentVersion, mobile_no,roulette_show_status,
            account_block_status, user_current_version, user_minimum_version, action_btn_text,
            link_btn_text, action_type, messagebtn, pop_status, app_date, countdown = "0",
            player_id;

    /**
     * These are static, so they outlive this instance and are shared by every Home.
     * betting_status starts as "", not "0", so until the first dashboard response the add-wallet
     * tap opens PointAddActivity.
     */
    public static String wallet_amt, betting_status = "", link = "", transfer_point_status,
            home_page_text = "", share_msg = "", app_link;

    /**
     * This is the same list instance that is handed to every new HomeMainAdapter.
     * apigetdashboarddata clears it before each request and refills it from the response's
     * "result" array.
     */
    ArrayList<HomeModel> homeModel = new ArrayList<>();
    /**
     * Starts empty and is overwritten by the dashboard response, which also saves it to
     * preferences under "withdraw_status".
     */
    String withdraw_status = "";
    SharedPreferences prefs;
    LinearLayout lvprofile;
    View navHeader1;
    NavigationView navView1;
    RelativeLayout rlwallet, rlline, rlline1;
    ImageView imgNotices, imgRates, imgHistory, imgPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All view binding, listener setup and the first network requests happen in init. The
        // layout must already be set, or every findViewById there would return null.
        init();
    }

    @SuppressLint({"WrongViewCast", "AppCompatMethodInsideLambda", "RtlHardcoded"})
    private void init() {
        // The drawer's entries sit inside header view 0 of the NavigationView, not in the activity
        // layout. That is why most drawer views below are looked up through navHeader1.
        navView1 = findViewById(R.id.nav_view);
        navHeader1 = navView1.getHeaderView(0);

        lvphonepe = navHeader1.findViewById(R.id.lvphonepe);
        lvaddmoney = navHeader1.findViewById(R.id.lvaddmoney);
        lvwithdrawfunds = navHeader1.findViewById(R.id.lvwithdrawfunds);
        lvwalletsattement = navHeader1.findViewById(R.id.lvwalletsattement);
        lvtransferpoints = navHeader1.findViewById(R.id.lvtransferpoints);
        lvwinning = navHeader1.findViewById(R.id.lvwinning);

        tvtextbank = navHeader1.findViewById(R.id.tvtextbank);
        tvtextwallet = navHeader1.findViewById(R.id.tvtextwallet);

        rlline  = navHeader1.findViewById(R.id.rlline);
        rlline1 = navHeader1.findViewById(R.id.rlline1);

        drawerLayout = findViewById(R.id.drawer_layout);
        tvtitl = findViewById(R.id.tvtitl);
        tvwallet = findViewById(R.id.tvwallet);
        tvtitl = findViewById(R.id.tvtitl);
        StarLineGame = findViewById(R.id.StarLineGame);
        timetable = navHeader1.findViewById(R.id.timetable);
        charts = navHeader1.findViewById(R.id.timetable);
        marqueeText = findViewById(R.id.marqueeText);
        menuhome = findViewById(R.id.menuhome);
        imgnotificat = findViewById(R.id.imgnotificat);
        tvchangepssword = navHeader1.findViewById(R.id.tvchangepssword);
        tvplay = navHeader1.findViewById(R.id.tvplay);
        tvnotices = navHeader1.findViewById(R.id.tvnotices);
        tvnotification = navHeader1.findViewById(R.id.tvnotification);
        tvrates = navHeader1.findViewById(R.id.tvrates);
        tvratespp = navHeader1.findViewById(R.id.tvratespp);
        tvshare = navHeader1.findViewById(R.id.tvshare);
        tvmyprofile = navHeader1.findViewById(R.id.tvprofile);
        tvbidhistory = navHeader1.findViewById(R.id.tvHistory);
        lvcontactus = navHeader1.findViewById(R.id.lvcontactus);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        lvwhatapp = findViewById(R.id.lvwhatapp);
        tvwithdraw = findViewById(R.id.tvwithdraw);
        rlwallet = findViewById(R.id.rlwallet);
        lvbtn = findViewById(R.id.lvbtn);
        lvstarline = findViewById(R.id.lvstarline);
        addwalletlay = findViewById(R.id.addwalletlay);

        txt_name = navHeader1.findViewById(R.id.txt_name);
        txt_mobileNumber = navHeader1.findViewById(R.id.txt_mobileNumber);
        tvlogout = navHeader1.findViewById(R.id.tvlogout);
        lvequiery = navHeader1.findViewById(R.id.lvequiery);
        imgNotices = navHeader1.findViewById(R.id.imgNotices);
        imgRates = navHeader1.findViewById(R.id.imgRates);
        imgHistory = navHeader1.findViewById(R.id.imgHistory);
        imgPlay = navHeader1.findViewById(R.id.imgPlay);

        lvprofile = navHeader1.findViewById(R.id.lvprofile);
        lvwallet = navHeader1.findViewById(R.id.lvwallet);
        lvbankdetails = navHeader1.findViewById(R.id.lvbankdetails);
        lvpaytm = navHeader1.findViewById(R.id.lvpaytm);
        lvgooglepay = navHeader1.findViewById(R.id.lvgooglepay);
        rvfundhistory = findViewById(R.id.rvfundhistory);
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        // The home item is selected before the listener is attached, so this call does not trigger
        // a dashboard fetch.
        bottomNavigation.setSelectedItemId(R.id.nav_home);
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.nav_bids) {
                    Intent intent = new Intent(Home.this, BithistoryStar.class);
                    intent.putExtra("screen", "1");
                    startActivity(intent);
                } else if (item.getItemId() == R.id.nav_passbook) {
                    Intent intent = new Intent(Home.this, DepositHistory.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.nav_funds) {
                    Intent intent =  new Intent(Home.this, FundsActivity.class);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.nav_support) {
                    whatappcall();
                } else if (item.getItemId() == R.id.nav_home) {
                    swipeToRefresh.setRefreshing(true);
                    JsonObject internalObject = new JsonObject();
                    internalObject.addProperty("app_key", AppConstent.APPKeyCode);
                    internalObject.addProperty("user_id", userid);
                    internalObject.addProperty("player_id", player_id);
                    apigetdashboarddata(internalObject);
                }
                // Returning false for every item tells the bottom bar not to move its selection,
                // so home stays highlighted while the other screens open on top.
                return false;
            }
        });
        menuhome.setOnClickListener(view -> {
            if (drawerLayout.isOpen()) {
                // Drawer is open, close it
                drawerLayout.close();
            } else {
                // Drawer is closed, open it
                drawerLayout.open();
            }
        });
        lvaddmoney.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, PointAddActivity.class);
            startActivity(intent);
        });

        lvwithdrawfunds.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Withdrawpoint.class);
            startActivity(intent);
        });

        charts.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, TimeTableActivity.class);
            startActivity(intent);
        });
        timetable.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, TimeTableActivity.class);
            startActivity(intent);
        });
        lvstarline.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Withdrawpoint.class);
            startActivity(intent);
        });

        addwalletlay.setOnClickListener(view -> {
            // betting_status is a static field that the dashboard response sets. While it is "0",
            // the add-wallet tap shows a red "Coming Soon" snackbar instead of opening the
            // add-points screen. While it is still "" before the first response, the tap opens
            // PointAddActivity.
            if (betting_status.equals("0")) {
                Snackbar snackbar = Snackbar.make(drawerLayout,
                        "Coming Soon", Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            } else {
                Intent intent = new Intent(Home.this, PointAddActivity.class);
                startActivity(intent);
            }
        });
        lvwalletsattement.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, DepositHistory.class);
            startActivity(intent);
        });
        StarLineGame.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, StarlineGame.class);
            startActivity(intent);
        });

        lvwinning.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Winhistorystar.class);
            // The "screen" extra set to "1" is also passed by the bottom bar's bids item and by
            // the rates link, so the target screens all receive the same marker from here.
            intent.putExtra("screen", "1");
            startActivity(intent);
        });
        lvwallet.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, BithistoryStar.class);
            intent.putExtra("screen", "1");
            startActivity(intent);
        });
        lvbankdetails.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, PBankDetail.class);
            startActivity(intent);
        });
        lvpaytm.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, UpiPayment.class);
            // The same UpiPayment screen opens for three drawer entries. The upi_type extra tells
            // them apart: "1" here, "2" for the next entry, and "3" for the third.
            intent.putExtra("upi_type", "1");
            startActivity(intent);

        });
        lvgooglepay.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, UpiPayment.class);
            intent.putExtra("upi_type", "2");
            startActivity(intent);

        });
        lvphonepe.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, UpiPayment.class);
            intent.putExtra("upi_type", "3");
            startActivity(intent);
        });
        tvlogout.setOnClickListener(view -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(Home.this);
            builder1.setMessage(R.string.logoutdailog);
            builder1.setCancelable(true);
            builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // Logout removes only userid, player_id, profile_pic and pinenter. user_name,
                    // mobile, whatappnumber, countdown and withdraw_status stay in the file.
                    SharedPreferences.Editor editor1 = getSharedPreferences
                            ("MilnGMMEsNSharePrfs", MODE_PRIVATE).edit();
                    editor1.remove("userid");
                    editor1.remove("player_id");
                    editor1.remove("profile_pic");
                    editor1.remove("pinenter");
                    editor1.apply();
                    Intent intent = new Intent(Home.this, LoginAppActivity.class);
                    startActivity(intent);
                    // Ends the OneSignal user session after the login screen has been started.
                    OneSignal.logout();
                }
            });
            builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
            // AlertDialog.getButton returns the button only once the dialog has been shown, so the
            // negative button is recolored after show().
            Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(Color.parseColor("#88000000"));  //change button text color

        });

        lvprofile.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Profile.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        });

        tvshare.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // share_msg is a static field filled by the dashboard response. Before that it is "",
            // so the share sheet gets empty text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });
        tvratespp.setOnClickListener(view -> {
            // app_link and share_msg are filled only by the dashboard response; until then the
            // rate tap does nothing.
            if (app_link == null) return;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(app_link));
            startActivity(i);
        });
        lvcontactus.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, ContactusActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        });

        tvrates.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, Gamerates.class);
            intent.putExtra("screen", "1");
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        });
        imgNotices.setOnClickListener(view -> {
        });
        tvchangepssword.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, ChangePossword.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        });
        // The progress dialog is created here and dismissed straight away. It is shown again just
        // after the first dashboard request is queued, and the request callbacks dismiss it.
        pDialog = Utility.progressDialog(this);
        pDialog.dismiss();
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        // A missing userid stays null. Gson's addProperty with a null String stores JSON null, so
        // requests then send "user_id": null.
        userid = prefs.getString("userid", null);
        user_name = prefs.getString("user_name", null);
        mobile = prefs.getString("mobile", null);
        whatappnumber = prefs.getString("whatappnumber", null);
        appApi = ApiClient.getClient();

        txt_name.setText(user_name);
        txt_mobileNumber.setText(mobile);

        rvfundhistory.setHasFixedSize(true);
        rvfundhistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        try {
            // On NameNotFoundException the stack trace is printed and currentVersion stays null.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlphaAnimation blink = new AlphaAnimation(0.3f, 1.0f); // 0.3f to 1.0f makes it blink
        blink.setDuration(700);                                 // 700ms per blink
        blink.setRepeatMode(Animation.REVERSE);                 // blink in and out
        blink.setRepeatCount(Animation.INFINITE);               // repeat forever
        // Apply to the chat button
        lvwhatapp.startAnimation(blink);
        // Opening the chat also stops the blinking for as long as this screen instance lives. A
        // recreated Home starts blinking again in init.
        lvwhatapp.setOnClickListener(v -> {
            startActivity(new Intent(Home.this, ChatActivity.class));
            lvwhatapp.clearAnimation(); // Stop blinking when opened
        });
        // The pinenter flag is cleared every time this screen is created. Logout and the
        // account-block path clear the same key.
        SharedPreferences sharedpreferences = getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("pinenter");
        editor.apply();

        drawerLayout.setBackground(ContextCompat.getDrawable(this, R.color.white));
        imagelist = new ArrayList<>();

        // If no player_id has been stored, a fixed string is saved in its place. After that, later
        // reads of "player_id" return a value until logout removes it.
        player_id = prefs.getString("player_id", null);

        if (prefs.getString("player_id", null) == null) {
            player_id = "playerid123123";
            SharedPreferences.Editor editor1 = getSharedPreferences("MilnGMMEsNSharePrfs",
                    MODE_PRIVATE).edit();
            editor1.putString("player_id", player_id);
            editor1.apply();

        }

        // Pull-to-refresh already shows the swipe spinner, so the progress dialog is dismissed
        // right after the request is queued. The callbacks stop the swipe spinner.
        swipeToRefresh.setOnRefreshListener(() -> {
            swipeToRefresh.setRefreshing(true);
            JsonObject internalObject = new JsonObject();
            internalObject.addProperty("app_key", AppConstent.APPKeyCode);
            internalObject.addProperty("user_id", userid);
            internalObject.addProperty("player_id", player_id);
            apigetdashboarddata(internalObject);
            pDialog.dismiss();
        });

        // The slider and dashboard requests are independent async calls, so their responses can
        // arrive in either order.
        apigetsliderimages(this);

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        apigetdashboarddata(internalObject);
        // Shown after the request is queued. Callbacks run on the main thread after init returns,
        // so the dismiss in the callback always comes after this show.
        pDialog.show();
        //Listeners
        navView1.setNavigationItemSelectedListener(this);

        // The push subscription id may be null or empty before OneSignal has registered the
        // device. apiUpdateOneSignalPlayerId returns early in that case.
        String playerId = OneSignal.getUser().getPushSubscription().getId();
        apiUpdateOneSignalPlayerId(playerId);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 matches the request code used in callPhoneNumber, so the call is placed only after
        // the user grants CALL_PHONE for that request.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhoneNumber(); // Permission granted, make the call
        }
    }

    @Override
    public void onResume() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        internalObject.addProperty("player_id", player_id);
        // wallet_amt is public and static, so this shows the value last stored by any dashboard
        // response, for example one received while another screen was on top. Null or empty leaves
        // the current text unchanged.
        if (wallet_amt != null && !wallet_amt.isEmpty())
        {
            tvwallet.setText(wallet_amt);
        }
        super.onResume();
    }

    /**
     * Opens a chat link for whatappnumber through a chain of fallbacks. It tries the main
     * messaging app package, then its business package, then a browser package, and finally any
     * app that can handle the URL.
     */
    public void whatappcall() {
        String phoneNumber = whatappnumber;
        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;

        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. The
            // try/catch therefore works as an installed-or-not check that picks the next fallback.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                pm.getPackageInfo("com.whatsapp.w4b", PackageManager.GET_ACTIVITIES);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.whatsapp.w4b");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
                try {
                    // If starting the browser-bound intent throws, for example because no such
                    // activity exists, the last attempt leaves out the package so the system picks
                    // a handler.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    startActivity(intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * Places a phone call to whatappnumber. Without CALL_PHONE permission it only requests it
     * under code 101, and onRequestPermissionsResult calls back into this method once it is
     * granted. Any exception is printed and swallowed.
     */
    public void callPhoneNumber() {

        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CALL_PHONE}, 101);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + whatappnumber));
                startActivity(callIntent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }
    /**
     * Builds one SlideModel per URL in imagelist, in list order with FIT scaling, and replaces the
     * slider's whole image list.
     */
    private void setupViews()
    {
        ImageSlider sliderView = findViewById(R.id.home_image_slider);
        List<SlideModel> imageList = new ArrayList<>();
        for (String imageUrl : imagelist)
        {
            imageList.add(new SlideModel(imageUrl, ScaleTypes.FIT));
        }
        sliderView.setImageList(imageList);
    }
    private void apigetsliderimages(Home view)
    {
        final JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        // The list is cleared before the request instead of in the callback. Each call therefore
        // starts from an empty list, and a refill does not append to old URLs.
        imagelist.clear();
        retrofit2.Call<JsonObject> call1 = appApi.apigetsliderimages(internalObject);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is serialized back to a string and parsed with org.json. A
                        // null body becomes the text "null", which org.json rejects with a
                        // JSONException, so that case lands in the catch.
                        JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                        String status = object.getString("status");
                        // The array is read before status is checked. A response without
                        // "sliderdata" throws here and is caught, even when status is not "true".
                        JSONArray jsonArray = object.getJSONArray("sliderdata");
                        if (status.equals("true")) {
                            // An empty array skips setupViews, so whatever slides were set before
                            // stay on screen.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    imagelist.add(jobj.getString("slider_image"));
                                    System.out.println("+++++" + jobj.getString("slider_image"));

                                }
                                setupViews();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // HTTP 500 shows the internal-server message. Any other non-success code shows
                    // the error404 string.
                    if (response.code() == 500) {
                        pDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(drawerLayout,
                                R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout,
                                R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(drawerLayout,
                        R.string.serverError, Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }

    /**
     * Posts the given payload to the dashboard endpoint. On success it updates the static and
     * instance fields, toggles drawer and wallet views, saves two values to preferences, and
     * replaces the game list adapter. Every path through the callbacks stops the swipe spinner and
     * dismisses the progress dialog.
     */
    private void apigetdashboarddata(JsonObject internalObject) {

        System.out.println("++++1  " + prefs.getString("player_id", ""));
        homeModel.clear();

        // The payload was already built by the caller, so clearing player_id here does not change
        // this request. It only affects payloads built later from the field.
        if (prefs.getString("player_id", null) == null) {
            player_id = "";
        }


        retrofit2.Call<JsonObject> call1 = appApi.apigetdashboarddata(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        // status is compared as the string "true". Any other value only stops the
                        // spinners, with no message.
                        if (jsob.getString("status").equals("true")) {

                            // getString throws JSONException for a missing key. The catch then
                            // stops the spinners without a snackbar, and the fields assigned
                            // before that key keep their new values.
                            roulette_show_status = jsob.getString("roulette_show_status");
                            account_block_status = jsob.getString("account_block_status");
                            user_current_version = jsob.getString("user_current_version");
                            user_minimum_version = jsob.getString("user_minimum_version");
                            pop_status = jsob.getString("pop_status");
                            messagebtn = jsob.getString("message");
                            link = jsob.getString("link");
                            app_date = jsob.getString("app_date");
                            wallet_amt = jsob.getString("wallet_amt");
                            transfer_point_status = jsob.getString("transfer_point_status");
                            mobile_no = jsob.getString("mobile_no");
                            betting_status = jsob.getString("betting_status");
                            link_btn_text = jsob.getString("link_btn_text");
                            action_type = jsob.getString("action_type");
                            action_btn_text = jsob.getString("action_btn_text");
                            withdraw_status = jsob.getString("withdraw_status");
                            // The support number is taken from the same "mobile_no" key as
                            // mobile_no. It is saved to preferences below, so the next init has it
                            // before any response.
                            whatappnumber = jsob.getString("mobile_no");
                            share_msg = jsob.getString("share_msg");
                            app_link = jsob.getString("app_link");
                            // countdown is set to "1" in preferences after the first successful
                            // response, and it is never reset in the code shown here.
                            countdown = prefs.getString("countdown", "0");
                            home_page_text = jsob.getString("home_page_text");
                            marqueeText.setText(home_page_text);
                            if (countdown.equals("0")) {
                                SharedPreferences.Editor editor1 = prefs.edit();
                                editor1.putString("countdown", "1");
                                editor1.apply();
                            }
                            tvwallet.setText(wallet_amt);
                            swipeToRefresh.setRefreshing(false);
                            // When betting_status is "0", the wallet, bank, payment, transfer,
                            // winning and statement entries are hidden. Otherwise they are shown,
                            // and tvrates, imgRates, tvplay and imgPlay are also made visible,
                            // although this method never hides those four. rlline and rlline1 are
                            // hidden in both branches.
                            if (betting_status.equals("0")) {

                                lvtransferpoints.setVisibility(GONE);
                                lvwinning.setVisibility(GONE);
                                lvwallet.setVisibility(GONE);
                                tvtextbank.setVisibility(GONE);
                                tvtextwallet.setVisibility(GONE);
                                lvstarline.setVisibility(GONE);
                                addwalletlay.setVisibility(GONE);
                                rlwallet.setVisibility(GONE);
                                lvbankdetails.setVisibility(GONE);
                                lvpaytm.setVisibility(GONE);
                                lvgooglepay.setVisibility(GONE);
                                lvphonepe.setVisibility(GONE);
                                lvaddmoney.setVisibility(GONE);
                                lvwalletsattement.setVisibility(GONE);
                                lvwithdrawfunds.setVisibility(GONE);
                                rlline.setVisibility(GONE);
                                rlline1.setVisibility(GONE);

                            } else {
                                lvwallet.setVisibility(VISIBLE);
                                tvtextbank.setVisibility(VISIBLE);
                                tvtextwallet.setVisibility(VISIBLE);
                                lvstarline.setVisibility(VISIBLE);
                                addwalletlay.setVisibility(VISIBLE);
                                rlwallet.setVisibility(VISIBLE);
                                tvrates.setVisibility(VISIBLE);
                                imgRates.setVisibility(VISIBLE);
                                tvplay.setVisibility(VISIBLE);
                                lvbankdetails.setVisibility(VISIBLE);
                                lvpaytm.setVisibility(VISIBLE);
                                lvgooglepay.setVisibility(VISIBLE);
                                lvphonepe.setVisibility(VISIBLE);
                                lvaddmoney.setVisibility(VISIBLE);
                                lvwalletsattement.setVisibility(VISIBLE);
                                lvwithdrawfunds.setVisibility(VISIBLE);
                                lvtransferpoints.setVisibility(VISIBLE);
                                lvwinning.setVisibility(VISIBLE);
                                imgPlay.setVisibility(VISIBLE);
                                rlline.setVisibility(GONE);
                                rlline1.setVisibility(GONE);
                            }
                            // Saving withdraw_status and whatappnumber lets other reads of the
                            // preferences file see the latest server values.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("withdraw_status", withdraw_status);
                            editor.putString("whatappnumber", whatappnumber);
                            editor.apply();
                            // Each element must have all ten string keys, passed to HomeModel in
                            // this order. A missing key aborts the whole list through the
                            // JSONException catch, leaving homeModel partly filled and the old
                            // adapter in place.
                            JSONArray mainjsonArray = jsob.getJSONArray("result");
                            for (int i = 0; i < mainjsonArray.length(); i++) {
                                JSONObject jobject = mainjsonArray.getJSONObject(i);
                                homeModel.add(new HomeModel(jobject.getString("game_id"),
                                        jobject.getString("game_name"),
                                        jobject.getString("game_name_hindi"),
                                        jobject.getString("open_time"),
                                        jobject.getString("close_time"),
                                        jobject.getString("msg"),
                                        jobject.getString("msg_status"),
                                        jobject.getString("open_result"),
                                        jobject.getString("close_result"),
                                        jobject.getString("web_chart_url")));
                            }
                            // A new adapter is created on each response rather than updating the
                            // old one. It receives the current betting_status and the shared
                            // progress dialog.
                            homeAdapter = new HomeMainAdapter(Home.this,
                                    homeModel, betting_status, pDialog);
                            rvfundhistory.setAdapter(homeAdapter);
                            // account_block_status "0" clears userid, profile_pic and pinenter,
                            // keeps player_id, and opens the login screen. The progress dialog is
                            // still dismissed afterwards.
                            if (account_block_status.equals("0")) {
                                SharedPreferences.Editor editor11 = prefs.edit();
                                editor11.remove("userid");
                                editor11.remove("profile_pic");
                                editor11.remove("pinenter");
                                editor11.apply();
                                Intent intent = new Intent(Home.this, LoginAppActivity.class);
                                startActivity(intent);
                            }
                            pDialog.dismiss();
                        }
                        else
                        {
                            swipeToRefresh.setRefreshing(false);
                            pDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        swipeToRefresh.setRefreshing(false);
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    swipeToRefresh.setRefreshing(false);
                    if (response.code() == 500) {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout,
                                R.string.internalserver, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    } else {
                        pDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(drawerLayout,
                                R.string.error404, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                    }
                }
            }
            @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        swipeToRefresh.setRefreshing(false);
                        Snackbar snackbar = Snackbar.make(drawerLayout,
                                R.string.serverError, Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(getResources().getColor(R.color.red_dark));
                        snackbar.show();
                        pDialog.dismiss();
                    }
                });
            }

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }

            @Override
            public void onBackPressed() {
                showExitDialog();
            }

            private void showExitDialog() {

                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.exit_dialoge);
                // The dialog is not cancelable, so back and outside taps do nothing. Only the two
                // buttons close it.
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the layout's own background is drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                Button noButton = dialog.findViewById(R.id.no);
                Button yesButton = dialog.findViewById(R.id.yes);

                noButton.setOnClickListener(v -> {
                    dialog.dismiss();
                });

                yesButton.setOnClickListener(v -> {
                    // finishAffinity finishes this activity and every activity below it in the
                    // same task that shares its affinity.
                    finishAffinity();
                });

                dialog.show();
            }
            /**
             * Sends the OneSignal subscription id with the stored userid to the server. The
             * response is only logged, and failures are logged without telling the user.
             */
            private void apiUpdateOneSignalPlayerId(String onesignalPlayerId) {
                if (onesignalPlayerId == null || onesignalPlayerId.isEmpty()) {
                    return;
                }
                JsonObject internalObject = new JsonObject();
                internalObject.addProperty("app_key", AppConstent.APPKeyCode);
                internalObject.addProperty("user_id", userid);
                internalObject.addProperty("onesignal_player_id", onesignalPlayerId);
                Call<JsonObject> call = appApi.apiupdateOnesinalid(internalObject);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                                Log.d("TAG", "playerid update: " + jsob.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e("TAG", "playerid update failed: " + t.getMessage());
                    }
                });
            }
        }
