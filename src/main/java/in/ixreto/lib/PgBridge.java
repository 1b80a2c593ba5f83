package in.ixreto.lib;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * window.PgBridge of the gateway page: each answer goes to the callback on the UI thread, then
 * the payment screen closes.
 */
class PgBridge {
    final Activity activity;
    final PaymentCallback callback;

    PgBridge(Activity activity, PaymentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Called on a WebView background thread, hence runOnUiThread. A page that calls more than once
     * reports each time.
     */
    @JavascriptInterface
    public void success(String transactionId) {
        finishWith(() -> callback.onSuccess(new PaymentResult(transactionId)));
    }

    @JavascriptInterface
    public void failure(String message) {
        finishWith(() -> callback.onFailure(new PgError(message)));
    }

    @JavascriptInterface
    public void cancel() {
        finishWith(callback::onCancel);
    }

    private void finishWith(Runnable report) {
        activity.runOnUiThread(() -> {
            report.run();
            // Finishing after the report lets the callback run while the activity still exists.
            activity.finish();
        });
    }
}
