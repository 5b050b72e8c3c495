package valranex;

/**
 * Asks the payment service to buy a product, away from the UI thread.
 */
final class PurchaseThread extends Thread {

    private final ValraNex midlet;
    private final String productId;

    PurchaseThread(ValraNex midlet, String productId) {
        this.midlet = midlet;
        this.productId = productId;
    }

    public void run() {
        // Runs on its own thread, so the UI thread is not held while the service works.
        ValraNex.getPaymentSupport(midlet).purchaseProduct(productId);
    }
}
