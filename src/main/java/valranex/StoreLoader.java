package valranex;

/**
 * Loads the product store from RMS, then tells the payment listener.
 */
final class StoreLoader extends Thread {

    private final ProductStore store;
    private final PaymentListener listener;

    StoreLoader(ProductStore store, PaymentListener listener) {
        this.store = store;
        this.listener = listener;
    }

    public void run() {
        try {
            store.load();
        } catch (Exception e) {
            System.out.println("Exception in StoreLoader " + e);
        }
        // Called even when loading fails, so held purchases are not left waiting for ever.
        listener.storeLoaded();
    }
}
