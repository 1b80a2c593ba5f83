package com.rendaza.milangames.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleManager {

    SharedPreferences prefs;

    public LocaleManager(Context context) {
        // The same prefs file ChatActivity reads userid from.
        prefs = context.getSharedPreferences("MilnGMMEsNSharePrfs", Context.MODE_PRIVATE);
    }

    /**
     * Applies the language kept in the prefs file, English when none is kept, and returns the
     * context whose resources resolve in it.
     */
    public Context setLocale(Context context) {
        Locale locale = new Locale(prefs.getString("language", "en"));
        // The default locale is process-wide, so number and date formatting change everywhere, not
        // only in the returned context.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // The passed context is left as it was; only the returned one resolves resources in the
        // kept language.
        return context.createConfigurationContext(config);
    }
}
