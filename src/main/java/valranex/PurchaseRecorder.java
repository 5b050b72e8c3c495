package valranex;

/**
 * Records a purchase of the product at index in the store (a new record when index is -1) and
 * writes the store to RMS.
 */
final class PurchaseRecorder extends Thread {

    private final ProductStore store;
    private final String productId;
    private final int index;

    PurchaseRecorder(ProductStore store, String productId, int index, PaymentListener listener) {
        this.store = store;
        this.productId = productId;
        this.index = index;
    }

    public void run() {
        ProductRecord record;
        // An index of -1 adds a new record. Any other value must be the product's current position
        // in records.
        if (index < 0) {
            record = new ProductRecord();
            record.productId = productId;
            store.addRecord(record);
        } else {
            record = (ProductRecord) store.records.elementAt(index);
        }
        // The count is raised in memory even when the save below fails.
        record.purchases++;
        try {
            store.save();
        } catch (Exception e) {
            System.out.println("Exception in PurchaseRecorder " + e);
        }
    }
}
