/*
 * Checks that tapping Exit on the menu first shows the splash screen, and that the MIDlet then
 * ends. The end is seen when MicroEmulator's current MIDlet is no longer this one.
 */
package valranex;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheSplashThenEndsTheGame() throws Exception {
        final ValraNex midlet = Host.start();
        Host.current(TitleForm.class);
        midlet.showMenuScreen();
        MenuCanvas menu = (MenuCanvas) Host.current(MenuCanvas.class);

        menu.pointerPressed(180, 220); // the Exit row
        Host.current(SplashScreen.class);
        Host.waitFor("the game to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
