/*
 * Shows a payment gateway page inside a WebView and reports the result through
 * PaymentSdk.callback. onCreate binds the layout views, pads the container below the status bar,
 * configures the WebView, then loads the URL that the intent's PaymentConfig builds. While the
 * first load starts, the spinner is visible and both the web view and the error image are hidden.
 * File uploads end in fileChooserLauncher, which hands the picked file to the pending
 * uploadCallback and then clears it.
 */
package in.ixreto.lib;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;

public class PaymentWebViewActivity extends AppCompatActivity {

    private FrameLayout container;
    WebView web;
    ProgressBar progressBar;
    TextView errorView;
    ImageView errorImage;
    Boolean hasSiteLoadError = false;
    private String packageName = "";
    ValueCallback<Uri[]> uploadCallback;
    /**
     * Registered as a field initializer because AndroidX needs result launchers to be registered
     * before the activity reaches STARTED.
     */
    final ActivityResultLauncher<Intent> fileChooserLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // With no pending chooser request there is nothing to answer, so the
                        // result is dropped.
                        if (uploadCallback == null) return;

                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(
                                result.getResultCode(), result.getData());

                        // Only one file is passed on: if three are picked, only results[0] is
                        // kept. A null result is passed on unchanged.
                        if (results != null && results.length > 1) {
                            results = new Uri[]{results[0]};
                        }

                        uploadCallback.onReceiveValue(results);
                        // Cleared so that a later result cannot answer a request that has already
                        // been answered.
                        uploadCallback = null;
                    });

    private void adjustStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            container.setOnApplyWindowInsetsListener((v, insets) -> {
                // The top inset is taken over both system bars and the display cutout, so a 24px
                // status bar beside a 32px cutout gives 32px of padding.
                int top = WindowInsetsCompat.toWindowInsetsCompat(insets)
                        .getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).top;
                container.setPadding(0, top, 0, 0);
                return insets;
            });
        } else {
            // getStatusBarHeight only reads insets on API 30 and above, so on older versions this
            // padding is 0.
            container.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // Hide Android default bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private int getStatusBarHeight() {
        int result = 0;
        WindowInsets view = getWindow().getDecorView().getRootWindowInsets();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets statusBarInsets = view.getInsets(WindowInsets.Type.statusBars());
            result = statusBarInsets.top;
        }
        return result;
    }

    private void setupWebView(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // prefix the user-agent with the package name and append the SDK tag
        String userAgent = packageName + ";" + settings.getUserAgentString() + ";EKQRSDK/1.0";
        settings.setUserAgentString(userAgent);
        // Blocks http resources from loading inside an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // The page's JavaScript reaches PgBridge under the global name "PgBridge".
        web.addJavascriptInterface(new PgBridge(this, PaymentSdk.callback), "PgBridge");

        web.setWebViewClient(new GatewayWebViewClient(this));
        web.setWebChromeClient(new FileChooserChromeClient(this));
        // Show spinner
        progressBar.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        web.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_payment_webview);

        container = findViewById(R.id.container);
        web = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        this.errorView = findViewById(R.id.errorView);
        this.errorImage = findViewById(R.id.errorImage);
        // Must be set before setupWebView and buildGatewayUrl, since both read packageName.
        this.packageName = this.getApplicationContext().getPackageName();

        errorView.setOnClickListener(o -> {
            PaymentSdk.callback.onCancel();
            finish();
        });

        // Runs after the container lookup, because the insets listener pads that view.
        adjustStatusBar();

        // If the "config" extra is missing, config is null and the buildGatewayUrl call below
        // throws.
        PaymentConfig config = getIntent().getParcelableExtra("config");

        // Enable debugging in development mode
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setupWebView(web);

        // Load gateway URL
        String url = config.buildGatewayUrl(packageName);
        web.loadUrl(url);

        // System back button
        CancelOnBackCallback callback = new CancelOnBackCallback(this);
        // Tying the callback to this activity's lifecycle removes it when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
