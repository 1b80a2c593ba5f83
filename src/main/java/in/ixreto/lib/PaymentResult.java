/*
 * Outcome of a successful payment, holding the transaction id the gateway page passed to
 * PgBridge.success.
 */
package in.ixreto.lib;

public class PaymentResult {

    public final String transactionId;

    public PaymentResult(String transactionId) {
        this.transactionId = transactionId;
    }
}
