package valranex;

import java.util.TimerTask;

/**
 * Asks for new ads and redraws the menu.
 */
final class AdRefreshTask extends TimerTask {

    private final MenuCanvas menuCanvas;

    AdRefreshTask(MenuCanvas menuCanvas) {
        this.menuCanvas = menuCanvas;
    }

    public void run() {
        // Ads are refreshed first, so the redraw below shows the new ones.
        menuCanvas.refreshAds();
        menuCanvas.repaint();
    }
}
