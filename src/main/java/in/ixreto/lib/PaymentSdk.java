/*
 * Static holder for the current payment. init must run before startPayment, which parcels config
 * into the "config" extra.
 */
package in.ixreto.lib;

import android.app.Activity;
import android.content.Intent;

public class PaymentSdk {

    static PaymentConfig config;
    /** The callback of the payment in progress; PaymentWebViewActivity reports to it. */
    static PaymentCallback callback;

    public static void init(PaymentConfig config) {
        PaymentSdk.config = config;
        // The callback is copied out because the parcelled config loses it. A later init replaces
        // it, moving an earlier payment's outcome to the new callback.
        callback = config.callback;
    }

    public static void startPayment(Activity activity) {
        Intent intent = new Intent(activity, PaymentWebViewActivity.class);
        intent.putExtra("config", config);
        activity.startActivity(intent);
    }
}
