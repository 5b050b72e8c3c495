/*
 * Stand-in for the phone's in-app payment service, which cannot be had here. It answers product
 * data for every id asked, and every purchase as unpaid (status 1) unless a test's own call to
 * setPaid says otherwise; isSupported answers true unless a test's own call to setSupported says
 * otherwise.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class PaymentManager implements Runnable {

    private static boolean paid = false;
    private static boolean supported = true;
    private StoreListener listener;
    private String[] requestedIds;

    public PaymentManager(MIDlet midlet) throws PaymentException {
    }

    public static void setPaid(boolean paid) {
        PaymentManager.paid = paid;
    }

    public static void setSupported(boolean supported) {
        PaymentManager.supported = supported;
    }

    public void setListener(StoreListener listener) {
        this.listener = listener;
    }

    public boolean isSupported() {
        return supported;
    }

    /** Answers productDataReceived on its own thread. */
    public void requestProductData(String[] productIds) throws PaymentException {
        requestedIds = productIds;
        new Thread(this).start();
    }

    public void run() {
        ProductData[] products = new ProductData[requestedIds.length];
        for (int i = 0; i < products.length; i++) {
            products[i] = new ProductData(requestedIds[i]);
        }
        listener.productDataReceived(products);
    }

    public void purchaseProduct(String productId) {
        listener.purchaseCompleted(new Transaction(productId, paid ? 0 : 1));
    }
}
