/* Stand-in for the phone's in-app payment service, which cannot be had here. */
package unnamed;

public class ProductData {

    private final String productId;

    public ProductData(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return "Product " + productId;
    }

    public String getDescription() {
        return "Coins for product " + productId;
    }
}
