/*
 * Sets up the app process: attachBaseContext wraps the base context with LocaleManager first, then
 * onCreate configures OneSignal push and routes notification taps to a screen. The LocaleManager
 * made in attachBaseContext is kept in a static field, and onConfigurationChanged reuses it to
 * reapply the locale after system changes.
 */
package com.rendaza.milangames.Utility;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.rendaza.milangames.Home;
import com.rendaza.milangames.chat.ChatActivity;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import org.json.JSONObject;

public class App extends Application {
   private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static LocaleManager localeManager;
    public static final String TAG = "App";


    @Override
    public void onCreate() {

        super.onCreate();
        Utility.bypassHiddenApiRestrictions();

        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);
        // Passing false skips the fallback to the system settings screen if the user denied
        // before; Continue.none() discards the outcome, so startup never waits on the prompt.
        OneSignal.getNotifications().requestPermission(false, Continue.none());
        // Open the chat or the home screen depending on the notification's type_id
        OneSignal.getNotifications().addClickListener(new INotificationClickListener() {
            @Override
            public void onClick(INotificationClickEvent iNotificationClickEvent) {
                JSONObject data=iNotificationClickEvent.getNotification().getAdditionalData();
              if (data!=null){
                Intent intent;
                // A missing type_id reads as "0"; only "1" opens the chat, and every other value,
                // including "" and unknown ones, opens Home.
                String type_id = data.optString("type_id", "0");
                switch (type_id){
                    case "1":
                        intent =new Intent(getApplicationContext(), ChatActivity.class);
                        break;
                    case "2":
                        intent =new Intent(getApplicationContext(), Home.class);
                        break;
                    case "3":
                        intent =new Intent(getApplicationContext(), Home.class);
                        break;
                    case "":
                        intent =new Intent(getApplicationContext(), Home.class);
                        break;
                    case "0":
                        intent =new Intent(getApplicationContext(), Home.class);
                        break;
                    default:
                        intent =new Intent(getApplicationContext(), Home.class);
                        break;
                }
                  // NEW_TASK is required because the start comes from the Application context
                  // rather than an Activity; REORDER_TO_FRONT brings a running instance forward
                  // instead of stacking a copy.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                  startActivity(intent);

              }
            }
        });


    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the static localeManager is set before other
        // callbacks read it, and wrapping the context before super makes resources load in the
        // chosen locale.
        localeManager = new LocaleManager(newBase);
        super.attachBaseContext(localeManager.setLocale(newBase));
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        localeManager.setLocale(this);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }
}
