/*
 * Takes over Back on the payment screen, reports onCancel to the callback held in PaymentSdk, and
 * closes the screen.
 */
package in.ixreto.lib;

import androidx.activity.OnBackPressedCallback;

/** Back on the payment screen cancels the payment. */
class CancelOnBackCallback extends OnBackPressedCallback {
    final PaymentWebViewActivity activity;

    CancelOnBackCallback(PaymentWebViewActivity activity) {
        // true enables the callback from the start, so Back is intercepted for as long as it is
        // registered.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        PaymentSdk.callback.onCancel();
        activity.finish();
    }
}
