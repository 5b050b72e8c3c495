/*
 * Drives the game from launch through the splash, title and menu screens to the shop, checking
 * each screen through Host, then checks that a later startApp call brings back the shop.
 */
package valranex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenTitleThenMenuAndResumeShowsTheScreenLeft() throws Exception {
        ValraNex midlet = Host.start();
        Host.current(SplashScreen.class);
        TitleForm title = (TitleForm) Host.current(TitleForm.class);
        assertEquals("a new player's balance", 50, ShopCanvas.coins);

        Host.command("Menu");
        Host.current(MenuCanvas.class);
        midlet.showShopScreen();
        Host.current(ShopCanvas.class);
        Host.display().setCurrent(title); // another screen while the game is paused
        Host.current(TitleForm.class);
        // A repeated startApp stands for resuming, so the shop left earlier must return rather
        // than the title set just above.
        midlet.startApp();
        Host.current(ShopCanvas.class);
    }
}
