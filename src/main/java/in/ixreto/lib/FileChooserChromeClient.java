/*
 * Connects the gateway page's file inputs to an activity-result launcher on
 * PaymentWebViewActivity.
 */
package in.ixreto.lib;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page's file input: the chooser result comes back through fileChooserLauncher. */
class FileChooserChromeClient extends WebChromeClient {
    final PaymentWebViewActivity activity;

    FileChooserChromeClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The WebView's callback is parked on the activity so the launcher's result handler can
        // answer it later.
        activity.uploadCallback = filePathCallback;
        activity.fileChooserLauncher.launch(fileChooserParams.createIntent());
        // Returning true tells WebView this client owns the request, so filePathCallback must
        // later receive a value.
        return true;
    }
}
