package valranex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Commands of the "Missing component" alert: install opens the payment component's page, exit
 * ends the game.
 */
final class AlertListener implements CommandListener {

    static final String installUrl = "http://www.game-studio.example/payment/";
    private final ValraNex midlet;
    private final Command install;
    private final Command exit;

    AlertListener(ValraNex midlet, Command install, Command exit) {
        this.midlet = midlet;
        this.install = install;
        this.exit = exit;
    }

    /**
     * Commands are matched by identity, so install and exit must be the same Command objects that
     * were added to the alert. Any other command does nothing.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == install) {
            midlet.iOpenUrl(installUrl);
        } else if (c == exit) {
            midlet.exitApp();
        }
    }
}
