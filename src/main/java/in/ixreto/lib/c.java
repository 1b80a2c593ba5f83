package in.ixreto.lib;

import androidx.activity.OnBackPressedCallback;

/** Back on the payment screen cancels the payment. */
class c extends OnBackPressedCallback {
    final PaymentWebViewActivity activity;

    c(PaymentWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        PaymentSdk.b.onCancel();
        activity.finish();
    }
}
