/* Stand-in for the ad network's client, which cannot be had here. */
package unnamed;

import java.util.Vector;

public interface AdListener {

    /** The ad's image at index 0, its URL at index 1. */
    void adsReceived(Vector ad);

    void adsReceivedError(int code);
}
