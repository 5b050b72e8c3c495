/* Stand-in for the phone's in-app payment service, which cannot be had here. */
package unnamed;

public interface StoreListener {

    void productDataReceived(ProductData[] products);

    void purchaseCompleted(Transaction transaction);
}
