package valranex;

import unnamed.Transaction;

/**
 * Told when the product store has loaded: purchases are handled from then on, and one that arrived
 * before is handled now.
 */
final class PaymentListener {

    private final ValraNex midlet;

    PaymentListener(ValraNex midlet) {
        this.midlet = midlet;
    }

    void storeLoaded() {
        // Ready is set before the held transaction is taken, and at most one held transaction is
        // handled.
        ValraNex.markPurchaseReady(midlet, true);
        Transaction transaction = ValraNex.getPendingTransaction(midlet);
        if (transaction != null) {
            midlet.handlePurchase(transaction);
        }
    }
}
