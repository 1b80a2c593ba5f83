package in.ixreto.lib;

import android.app.Activity;
import android.content.Intent;

public class PaymentSdk {

    static PaymentConfig a;
    /** The callback of the payment in progress; PaymentWebViewActivity reports to it. */
    static PaymentCallback b;

    public static void init(PaymentConfig config) {
        a = config;
        b = config.callback;
    }

    public static void startPayment(Activity activity) {
        Intent intent = new Intent(activity, PaymentWebViewActivity.class);
        intent.putExtra("config", a);
        activity.startActivity(intent);
    }
}
