package valranex;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Reads the balance that ShopCanvas.saveCoins stored. A new player starts with 50 coins.
 */
final class PreferencesLoader {

    PreferencesLoader() {
        // Set first, so a missing record or a failed read leaves the new-player balance of 50.
        ShopCanvas.coins = 50;
        try {
            byte[] data = ProductStore.readRecord(ShopCanvas.coinStoreName);
            if (data != null) {
                ShopCanvas.coins = new DataInputStream(new ByteArrayInputStream(data)).readInt();
            }
        } catch (Exception e) {
            System.out.println("Exception in PreferencesLoader " + e);
        }
    }
}
