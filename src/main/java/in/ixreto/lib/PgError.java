/*
 * Failure of a payment, holding the gateway page's message; toString prefixes it with "PgError: ".
 */
package in.ixreto.lib;

public class PgError {

    public final String message;

    public PgError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PgError: " + message;
    }
}
