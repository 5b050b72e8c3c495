package valranex;

import unnamed.ProductData;

/**
 * A product of the payment service: its data, once it has arrived, and how often it was bought.
 */
final class ProductRecord {

    String productId;
    /**
     * Stays null until the service's product data has arrived.
     */
    ProductData productData;
    int purchases;
}
