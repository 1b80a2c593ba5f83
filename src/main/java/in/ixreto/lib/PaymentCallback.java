/*
 * Three outcomes a payment can report: a result, an error, or a cancel.
 */
package in.ixreto.lib;

import androidx.annotation.NonNull;

public interface PaymentCallback {

    void onSuccess(@NonNull PaymentResult result);

    void onFailure(@NonNull PgError error);

    void onCancel();
}
