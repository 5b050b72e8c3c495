/* Stand-in for the ad network's client. There is no ad network here: every request fails. */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AdView {

    /** The code sent to adsReceivedError when no ad network can be reached. */
    public static final int noNetwork = 1;
    private final AdListener listener;

    public AdView(MIDlet midlet, String appKey, int width, int height, AdListener listener,
            String channel, String testMode) {
        this.listener = listener;
    }

    public void requestAds() {
        listener.adsReceivedError(noNetwork);
    }
}
