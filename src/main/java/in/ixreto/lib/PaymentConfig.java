/*
 * Carries the payment session id into PaymentWebViewActivity as an Intent extra and builds the
 * gateway address from it. Builder collects the session id and callback. PaymentSdk.init then
 * copies the callback into a static, because only sessionId crosses the parcel.
 */
package in.ixreto.lib;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The session that the gateway page opens. The callback stays in this process
 * (PaymentSdk.callback) and is not parcelled.
 */
public class PaymentConfig implements Parcelable {

    /** The gateway page; a setting, so a run can point it at this machine. */
    public static String gatewayUrl = "https://gateway.example/payment";

    final String sessionId;
    /**
     * transient matters only to Java serialization; what keeps the callback off the parcel is
     * writeToParcel leaving it out.
     */
    transient PaymentCallback callback;

    PaymentConfig(String sessionId, PaymentCallback callback) {
        this.sessionId = sessionId;
        this.callback = callback;
    }

    /**
     * For session "abc" inside this app, this gives gatewayUrl with
     * ?session_id=abc&package=com.rendaza.milangames appended; appendQueryParameter
     * percent-encodes both values.
     */
    public String buildGatewayUrl(String packageName) {
        return Uri.parse(gatewayUrl).buildUpon()
                .appendQueryParameter("session_id", sessionId)
                .appendQueryParameter("package", packageName)
                .build().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only one string is written, and createFromParcel must read the same single field in the
        // same order.
        dest.writeString(sessionId);
    }

    public static final Creator<PaymentConfig> CREATOR = new Creator<PaymentConfig>() {
        @Override
        public PaymentConfig createFromParcel(Parcel in) {
            // A rebuilt config has a null callback; outcomes go through PaymentSdk.callback
            // instead.
            return new PaymentConfig(in.readString(), null);
        }

        @Override
        public PaymentConfig[] newArray(int size) {
            return new PaymentConfig[size];
        }
    };

    public static class Builder {
        String sessionId;
        PaymentCallback callback;

        public Builder(Context context) {
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder callback(PaymentCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is checked here, so a missing session id or callback leaves that field null.
         */
        public PaymentConfig build() {
            return new PaymentConfig(sessionId, callback);
        }
    }
}
