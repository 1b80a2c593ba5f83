/*
 * Gives an activity extending it a base context passed through App.localeManager.setLocale, so its
 * resources come from that context.
 */
package com.rendaza.milangames;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.rendaza.milangames.Utility.App;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(App.localeManager.setLocale(newBase));
    }
}
