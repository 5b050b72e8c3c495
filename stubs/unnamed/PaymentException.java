/* Stand-in for the phone's in-app payment service, which cannot be had here. */
package unnamed;

public class PaymentException extends Exception {
}
