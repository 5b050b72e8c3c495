package valranex;

/**
 * Rebuilds the buy menu, then lets the next render request through.
 */
final class RenderThread implements Runnable {

    private final ValraNex midlet;

    RenderThread(ValraNex midlet) {
        this.midlet = midlet;
    }

    public void run() {
        ValraNex.rebuildBuyMenu(midlet);
        // Cleared only after the rebuild has finished, not before it starts.
        ValraNex.clearRenderPending(midlet, false);
    }
}
