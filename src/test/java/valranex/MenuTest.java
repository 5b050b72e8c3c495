/*
 * Drives the main menu canvas in headless MicroEmulator. It covers key and tap selection, banner
 * links, the screen size check, the three text pages, the help page buttons and ad replacement.
 * One MIDlet is started for the whole class. Before each test the menu is shown, Start is tapped
 * to reach the slot machine, and the menu is shown again, so every test begins on the menu with
 * Start selected. Opened URLs are read from Host.openedUrls, which collects the emulator's
 * messages asking to open a URL.
 */
package valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static ValraNex midlet;
    private MenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Host.start();
        Host.current(TitleForm.class);
    }

    @Before
    public void showMenu() throws Exception {
        midlet.showMenuScreen();
        menu = (MenuCanvas) Host.current(MenuCanvas.class);
        menu.pointerPressed(180, 100); // selects Start, which opens the slot machine
        Host.current(ShopCanvas.class);
        midlet.showMenuScreen();
        Host.current(MenuCanvas.class);
    }

    private void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            menu.keyPressed(key);
        }
    }

    @Test
    public void upAndDownWrapOverFiveItemsAndTwoBanners() throws Exception {
        // The test relies on seven presses in either direction going once round the seven stops
        // and back to Start, which Fire then opens.
        press(-1, 7);
        press(-5, 1);
        Host.current(ShopCanvas.class);
        showMenu();
        press(-2, 7);
        press(-5, 1);
        Host.current(ShopCanvas.class);
        showMenu();
        // Cleared so that only the URL opened by the next steps counts.
        Host.openedUrls.removeAllElements();
        press(-1, 2); // past the top banner to the bottom one
        press(-5, 1);
        Host.waitFor("the banner's URL", () -> Host.openedUrls.contains(MenuCanvas.topAdUrl));
    }

    @Test
    public void tapOnABannerOpensItsUrl() throws Exception {
        Host.openedUrls.removeAllElements();
        menu.pointerPressed(120, 20); // the top banner runs from 0 to adMargin, 35 on this screen
        Host.waitFor("the top banner's URL", () -> Host.openedUrls.contains(MenuCanvas.bottomAdUrl));
        Host.openedUrls.removeAllElements();
        menu.pointerPressed(120, 300);
        Host.waitFor("the bottom banner's URL", () -> Host.openedUrls.contains(MenuCanvas.topAdUrl));
    }

    @Test
    public void anotherScreenSizeShowsTheNoticeAndBlocksInput() throws Exception {
        // The swapped dimensions stand for a screen other than 240 by 320. The menu is then
        // expected to paint its notice and ignore keys and taps.
        menu.sizeChanged(320, 240);
        Image screen = Image.createImage(240, 320);
        menu.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        // getRGB returns alpha in the top byte, so it is masked off before comparing the colour.
        assertEquals("the notice's backdrop", 0x191919, pixel[0] & 0xffffff);
        menu.keyPressed(-5);
        menu.pointerPressed(180, 100);
        // Nothing should happen here, so a fixed wait gives any wrongly accepted input time to
        // switch screens before assertSame checks.
        Thread.sleep(300);
        assertSame(menu, Host.display().getCurrent());

        menu.sizeChanged(240, 320);
        menu.pointerPressed(180, 100);
        Host.current(ShopCanvas.class);
    }

    @Test
    public void disclaimerHelpAndAboutOpenTheirOwnPagesAndGoBack() throws Exception {
        String[] pages = {"disclaimerMode", "helpMode", "aboutMode"};
        for (int row = 2; row <= 4; row++) {
            // y = 85 + 30 * row - 15 gives 130, 160 and 190 for rows 2 to 4. The same formula puts
            // Start (row 1) at 100 and Exit (row 5) at 220, the taps the other tests use.
            menu.pointerPressed(180, 85 + 30 * row - 15);
            menu.pointerReleased(180, 85 + 30 * row - 15);
            // The mode constants are private to the menu, so each is read by reflection; the
            // message names the page that failed.
            assertEquals(pages[row - 2], Host.field(menu, pages[row - 2]).get(menu), menu.currentMode);
            // Any key goes back, through TextPanel.keyPressed.
            menu.keyPressed(-6);
            assertEquals(menu.menuMode, menu.currentMode);
        }
    }

    @Test
    public void helpButtonsOpenTheBannersOrGoBack() throws Exception {
        // The help page is entered by setting the mode directly, which skips the menu row.
        menu.currentMode = (Integer) Host.field(menu, "helpMode").get(menu);
        HelpPanel help = (HelpPanel) Host.field(menu, "helpPanel").get(menu);
        // Starting on the Back button means one up press selects the top banner, and a second
        // wraps to the bottom banner (2).
        help.selectedButton = 1;
        Host.openedUrls.removeAllElements();
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        Host.waitFor("the top banner's URL", () -> Host.openedUrls.contains(MenuCanvas.topAdUrl));
        menu.keyPressed(-1);
        assertEquals(2, help.selectedButton);
        // y 255 lies inside the Back button, drawn from y 235 to 265 on a 320-high screen.
        menu.pointerPressed(120, 255); // the back button
        menu.pointerReleased(120, 255);
        assertEquals(menu.menuMode, menu.currentMode);
    }

    @Test
    public void aReceivedAdReplacesBothBannersUntilTheNextRefresh() throws Exception {
        // Before any ad is received, the top banner shows the default image.
        assertSame(menu.defaultAdImage, MenuCanvas.topAdImage);
        Image ad = Image.createImage(240, 50);
        Vector received = new Vector();
        received.addElement(ad);
        received.addElement("http://ad.example/");
        // The Vector holds the image first and then its click URL, the order adsReceived is given
        // here.
        menu.adsReceived(received);
        assertSame(ad, MenuCanvas.topAdImage);
        assertSame(ad, MenuCanvas.bottomAdImage);
        assertEquals("http://ad.example/", MenuCanvas.bottomAdUrl);
        // Host.waitFor allows 5 seconds, so the refresh that brings back the default image has to
        // come within that time.
        Host.waitFor("the refresh to bring back the default ad", () -> MenuCanvas.bottomAdImage == menu.defaultAdImage);
    }
}
