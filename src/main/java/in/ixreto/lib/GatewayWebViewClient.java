/*
 * Switches the payment screen between its loading, page and error states through fields of
 * PaymentWebViewActivity. hasSiteLoadError links the two callbacks, because a failed load still
 * ends in onPageFinished.
 */
package in.ixreto.lib;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page once loaded, or the error view when the main frame fails. */
class GatewayWebViewClient extends WebViewClient {
    final PaymentWebViewActivity activity;

    GatewayWebViewClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        // The flag keeps the WebView hidden behind the error view when the finish follows a
        // main-frame error.
        if (!activity.hasSiteLoadError) {
            activity.web.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors on subresources such as images or scripts are ignored; only a main-frame failure
        // switches to the error view.
        if (request.isForMainFrame()) {
            // Nothing here clears the flag, so once it is set the page stays hidden for the rest
            // of this activity.
            activity.hasSiteLoadError = true;
            activity.progressBar.setVisibility(View.GONE);
            activity.web.setVisibility(View.GONE);
            activity.errorImage.setVisibility(View.VISIBLE);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
