/* Stand-in for the phone's in-app payment service, which cannot be had here. */
package unnamed;

public class Transaction {

    private final String productId;
    private final int status;

    public Transaction(String productId, int status) {
        this.productId = productId;
        this.status = status;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }
}
