/*
 * Tests the add-money screen for user 1. open sets the admin bank's active gateway in the backend
 * data, starts PointAddActivity and waits for its four loading calls. submit focuses the amount
 * field, types the amount and clicks next. Depending on the gateway, that click starts a UPI
 * chooser, a gateway link, WebPayactivity, or the payment SDK screen, whose JavaScript bridge
 * reports success, failure or cancel. The wallet is read from the backend, so a credit counts only
 * once the add-money route has stored it. Other tests cover the last request card, the bank
 * dialog, contact actions and slip upload.
 */
package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.rendaza.milangames.Utility.AppConstent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import in.ixreto.lib.PaymentWebViewActivity;

public class PointAddActivityTest extends AppTestBase {

    /** Opened as Home's add-money entry opens it, once its four calls have answered. */
    private PointAddActivity open(String gateway) {
        signIn("1");
        // The gateway value chooses the path a submit takes; these tests use "upi", "webpay",
        // "razorpay" and "bank".
        backend.data.getAsJsonObject("admin_bank").addProperty("active_getway", gateway);
        PointAddActivity activity = Robolectric.setupActivity(PointAddActivity.class);
        for (String route : new String[]{"api-get-contact-details", "api-admin-bank-details",
                "api-last-fund-request-detail", "api-get-profile"}) {
            awaitCalls(route, 1);
        }
        return activity;
    }

    private static void submit(PointAddActivity activity, String amount) {
        EditText edtpoint = activity.findViewById(R.id.edtpoint);
        shadowOf(activity).setCurrentFocus(edtpoint); // the user taps the field
        edtpoint.setText(amount);
        activity.findViewById(R.id.btnnext).performClick();
    }

    private long wallet() {
        // Reads the balance stored on the backend's user, not the one the screen shows.
        return backend.user("1").get("wallet").getAsLong();
    }

    @Test
    public void showsUserWalletLastRequestAndContact() {
        PointAddActivity activity = open("upi");
        View root = activity.getWindow().getDecorView();
        assertEquals("Ravi Kumar\n9876543210", text(root, R.id.userdetails));
        // The balance is shown with a rupee sign and a thousands separator, so 1500 reads as "₹
        // 1,500".
        assertEquals("\u20B9 1,500\nCurrent Balance", text(root, R.id.walletBalance));
        assertEquals("REQ1002", text(root, R.id.tvrequestnumber));
        assertEquals("1000 Points", text(root, R.id.tvrequestamount));
        assertEquals("Pending", text(root, R.id.tvrequeststatus));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rldetails).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnupload).getVisibility());
        // The second fund request is the user's last one, first shown as Pending. Setting
        // request_status to "1" shows Rejected and "2" shows Approved.
        String[][] statuses = {{"1", "Rejected"}, {"2", "Approved"}};
        for (String[] status : statuses) {
            backend.data.getAsJsonArray("fund_requests").get(1).getAsJsonObject().addProperty("request_status", status[0]);
            PointAddActivity again = Robolectric.setupActivity(PointAddActivity.class);
            // Each new screen loads the request again; the status text is awaited because it
            // changes after the answer.
            await(() -> status[1].equals(text(again.getWindow().getDecorView(), R.id.tvrequeststatus)));
        }
    }

    @Test
    public void quickButtonsFillAndBadAmountsSendNothing() {
        PointAddActivity activity = open("webpay");
        int[][] quick = {{R.id.btn100, 100}, {R.id.btn500, 500}, {R.id.btn1000, 1000}, {R.id.btn2000, 2000}};
        // Each quick button puts its own amount into the field.
        for (int[] button : quick) {
            activity.findViewById(button[0]).performClick();
            assertEquals(String.valueOf(button[1]), ((EditText) activity.findViewById(R.id.edtpoint)).getText().toString());
        }
        submit(activity, "");
        await(() -> "Please enter your point".equals(snackbar(activity)));
        submit(activity, "50");
        // 50 is below the range of 100 to 50000, so it gets the range message; neither bad amount
        // starts a screen.
        await(() -> "minimum point 100 and Maximum point 50000".equals(snackbar(activity)));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upiResultCreditsTheWalletOnlyOnSuccess() {
        PointAddActivity activity = open("upi");
        submit(activity, "300");
        // With no app able to handle the chooser, the first try ends with a toast.
        await(() -> "No UPI app found, please install one to continue".equals(ShadowToast.getTextOfLatestToast()));
        android.content.pm.ResolveInfo upiApp = new android.content.pm.ResolveInfo();
        upiApp.activityInfo = new android.content.pm.ActivityInfo();
        upiApp.activityInfo.packageName = "in.upi.app";
        upiApp.activityInfo.name = "PayActivity";
        // Registering a resolver for ACTION_CHOOSER lets the second submit start the chooser for a
        // result; the UPI intent travels in its EXTRA_INTENT.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), upiApp);
        submit(activity, "300");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent upi = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The uri carries the payee, name, an empty mc, a transaction ref and amount 300 in INR.
        // Only its start and end are checked, because tr changes on each run.
        assertTrue(upi.getDataString().startsWith("upi://pay?pa=gamesadmin%40upi&pn=Games%20Admin&mc=&tr="));
        assertTrue(upi.getDataString().endsWith("&am=300&cu=INR"));
        // The cases are null data, an empty response, FAILURE and SUCCESS, each with its own
        // Snackbar. Only the SUCCESS case, placed last, leads to the add-money call.
        String[][] results = {{null, "Payment Failed: No response received!"}, {"", "Payment Failed: No transaction data!"},
                {"txnId=T9&Status=FAILURE", "Payment Failed: Try Again!"}, {"txnId=T1&Status=SUCCESS", "Payment Done Successfully"}};
        for (String[] result : results) {
            Intent data = result[0] == null ? null : new Intent().putExtra("response", result[0]);
            activity.onActivityResult(activity.UPI_PAYMENT, Activity.RESULT_OK, data);
            await(() -> result[1].equals(snackbar(activity)));
        }
        awaitCalls("api-add-money-via-upi", 1);
        // 1500 + 300 = 1800, and the new transaction's note carries the txnId T1.
        assertEquals(1800, wallet());
        assertEquals("Added via payment T1", backend.data.getAsJsonArray("transactions").get(1).getAsJsonObject().get("transaction_note").getAsString());
    }

    @Test
    public void webGatewaysOpenTheirPagesAndTheCloseLinkCloses() {
        PointAddActivity activity = open("razorpay");
        submit(activity, "500");
        // The razorpay path opens a link that carries userid 1 and amount 500.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("RazorpayPayment?redirect_app=true&userid=1&amount=500"));
        // paymentoption is set directly to switch the gateway without reopening the screen.
        activity.paymentoption = "payu";
        submit(activity, "500");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("PayuPayment?redirect_app=true&userid=1&amount=500"));
        // Any other option opens WebPayactivity with a pay url on the backend's base url, carrying
        // user, mobile, amount and an order id.
        activity.paymentoption = "other";
        submit(activity, "700");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPayactivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(backend.baseUrl() + "pay?userID=1&mobile=9876543210&amount=700&orderId="));
        WebPayactivity page = Robolectric.buildActivity(WebPayactivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://close")));
        assertTrue(activity.isFinishing());
    }

    /** The "bank" gateway: an order from the stand-in, then the payment SDK screen on its session. */
    private PaymentWebViewActivity bankPayment(PointAddActivity activity) {
        // Both urls point at the backend's root, so order creation and the SDK page are served by
        // it.
        AppConstent.createOrderUrl = backend.root() + "gateway/create_order";
        in.ixreto.lib.PaymentConfig.gatewayUrl = backend.root() + "gateway/payment";
        submit(activity, "400");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent the submit started is run as PaymentWebViewActivity; its WebView loads the
        // gateway page with the order's session id.
        PaymentWebViewActivity screen = Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith(backend.root() + "gateway/payment?session_id=session-"));
        return screen;
    }

    private static void bridge(PaymentWebViewActivity screen, String method, Object... args) throws Exception {
        // PgBridge is the JavaScript interface the page calls. Its methods take a single String or
        // no argument, which decides the parameter types looked up.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("PgBridge");
        Method call = bridge.getClass().getMethod(method, args.length == 0 ? new Class[0] : new Class[]{String.class});
        call.setAccessible(true);
        call.invoke(bridge, args);
        // Each bridge call finishes the payment screen, so the helper waits for that.
        await(screen::isFinishing);
    }

    @Test
    public void bankGatewayBridgeCreditsOnceAndReportsFailureAndCancel() throws Exception {
        PointAddActivity activity = open("bank");
        PaymentWebViewActivity screen = bankPayment(activity);
        bridge(screen, "success", "TX7");
        // The second success with the same TX7 adds nothing: 1500 + 400 = 1900 and only one
        // add-money call.
        bridge(screen, "success", "TX7");
        awaitCalls("api-add-money-via-upi", 1);
        assertEquals(1900, wallet());
        assertEquals(1, backend.calls.stream().filter("api-add-money-via-upi"::equals).count());
        // The failure and cancel cases each open a fresh payment screen.
        bridge(bankPayment(activity), "failure", "declined");
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        bridge(bankPayment(activity), "cancel");
        assertEquals("Payment Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentScreenBackAndErrorViewCancel() {
        PointAddActivity activity = open("bank");
        PaymentWebViewActivity screen = bankPayment(activity);
        // A back press on the payment screen finishes it and toasts a cancel.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("Payment Canceled", ShadowToast.getTextOfLatestToast());
        // Resetting toasts keeps the later check from matching the toast shown here.
        ShadowToast.reset();
        screen = bankPayment(activity);
        WebView webView = screen.findViewById(R.id.webview);
        // A finished page load hides the progress bar and shows the WebView.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        // The proxy request answers true for isForMainFrame and false for other boolean methods,
        // so the error counts as a main-frame failure.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame, null);
        assertEquals(View.GONE, webView.getVisibility());
        // The error view replaces the WebView, and tapping it cancels the payment.
        assertEquals(View.VISIBLE, screen.findViewById(in.ixreto.lib.R.id.errorImage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(in.ixreto.lib.R.id.errorView).getVisibility());
        screen.findViewById(in.ixreto.lib.R.id.errorView).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Payment Canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestViewShowsAdminBankAndContactCardsCall() {
        PointAddActivity activity = open("upi");
        activity.findViewById(R.id.mlnistremtkatvrequestview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the admin bank holder, account number and IFSC from the backend data.
        assertEquals("Games Admin", ((TextView) dialog.findViewById(R.id.tvacholdername)).getText().toString());
        assertEquals("123456789012", ((TextView) dialog.findViewById(R.id.tvaccountnumber)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) dialog.findViewById(R.id.tvifscode)).getText().toString());
        // The instructions hold a bold span that begins with the reminder to enter the request
        // number.
        Spanned message = (Spanned) ((TextView) dialog.findViewById(R.id.tv)).getText();
        StyleSpan[] bold = message.getSpans(0, message.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertTrue(message.subSequence(message.getSpanStart(bold[0]), message.getSpanEnd(bold[0])).toString()
                .startsWith("Do not forget to enter Request Number"));
        activity.findViewById(R.id.rlmobile1).performClick();
        // Without the permission, the first click only requests CALL_PHONE. After granting it, the
        // second click starts ACTION_CALL to the contact number.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.rlmobile1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000001", call.getDataString());
        activity.findViewById(R.id.rlwhatapp).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=9000000002", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void slipUploadSendsTheChosenImageForTheLastRequest() throws Exception {
        PointAddActivity activity = open("upi");
        // The upload button starts ACTION_GET_CONTENT; the result hands back a 5000-byte file.
        activity.findViewById(R.id.btnupload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File slip = File.createTempFile("slip", ".jpg");
        Files.write(slip.toPath(), new byte[5000]);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slip)));
        awaitCalls("api-fund-payment-slip-upload", 1);
        await(() -> "Payment slip uploaded".equals(snackbar(activity)));
        // The backend records the slip key on the last fund request and stores the uploaded bytes
        // under that key.
        String slipKey = backend.data.getAsJsonArray("fund_requests").get(1).getAsJsonObject().get("payment_slip").getAsString();
        assertEquals(5000, backend.uploads.get(slipKey).length);
        // The progress dialog is dismissed once the upload has answered.
        assertFalse(activity.progressDoalog.isShowing());
    }

    /** The chooser's result is parsed by the WebView provider, which Robolectric lacks: only the launch is checked. */
    @Test
    public void paymentPageFileInputOpensTheChooser() {
        PaymentWebViewActivity screen = bankPayment(open("bank"));
        WebView webView = screen.findViewById(R.id.webview);
        // These params ask to open a single image; createIntent gives the GET_CONTENT intent the
        // chooser starts.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // onShowFileChooser returns true when it takes the callback; the empty callback never
        // receives a result here.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, params));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
