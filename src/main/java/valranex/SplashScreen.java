package valranex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the game's name for about two seconds, then goes on to the title form when the game is
 * starting, or ends the game when it is leaving.
 */
public class SplashScreen extends Canvas implements Runnable {

    private ValraNex midlet;
    private boolean starting;

    public SplashScreen() {
        setFullScreenMode(true);
    }

    void setup(ValraNex midlet, boolean starting) {
        this.midlet = midlet;
        this.starting = starting;
        // Each call starts its own two-second thread.
        new Thread(this).start();
    }

    public void run() {
        try {
            // An interrupt only ends the wait early. The switch below still happens.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        if (starting) {
            midlet.resumeScreen();
        } else {
            midlet.exitApp();
        }
    }

    protected void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(246, 234, 46);
        graphics.drawString("ValraNex", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
    }
}
