package valranex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The products known to the game. The purchases are kept in the RMS record store of the store's
 * name, as one record.
 */
final class ProductStore {

    private final String name;
    /**
     * Holds ProductRecord objects in the order they were first seen. The methods here reach it
     * under this store's lock.
     */
    final Vector records = new Vector();

    ProductStore(String name) {
        this.name = name;
    }

    synchronized ProductRecord getRecord(String productId) {
        int index = indexOf(productId);
        return index < 0 ? null : (ProductRecord) records.elementAt(index);
    }

    synchronized void addRecord(ProductRecord record) {
        records.addElement(record);
    }

    synchronized int indexOf(String productId) {
        for (int i = 0; i < records.size(); i++) {
            if (((ProductRecord) records.elementAt(i)).productId.equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    /** Reads the purchases from RMS, adding a record for each product not known yet. */
    synchronized void load() throws IOException, RecordStoreException {
        // Merges rather than replaces: products not in RMS keep their purchases, and known ones
        // keep their product data.
        byte[] data = readRecord(name);
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // The layout, as save writes it: an int count, then for each product its UTF id and an int
        // purchase count.
        for (int n = in.readInt(); n > 0; n--) {
            String productId = in.readUTF();
            ProductRecord record = getRecord(productId);
            if (record == null) {
                record = new ProductRecord();
                record.productId = productId;
                addRecord(record);
            }
            // A product stored twice ends up with its later count.
            record.purchases = in.readInt();
        }
    }

    synchronized void save() throws IOException, RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(records.size());
        for (int i = 0; i < records.size(); i++) {
            ProductRecord record = (ProductRecord) records.elementAt(i);
            out.writeUTF(record.productId);
            out.writeInt(record.purchases);
        }
        writeRecord(name, bytes.toByteArray());
    }

    /** The first record of the named RMS record store, or null when it has none. */
    static byte[] readRecord(String storeName) throws RecordStoreException {
        // Opening with create set to true makes an empty store on first use, and an empty store
        // reads as null.
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            return store.getNumRecords() == 0 ? null : store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    /** Writes data as the first record of the named RMS record store. */
    static void writeRecord(String storeName, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // The first record added to an RMS store gets id 1, so this overwrites the one
                // record.
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
