/*
 * Help page that adds a drawn Back button under TextPanel's lines and moves a yellow highlight
 * among three stops with up (-1) and down (-2): the top banner, the button and the bottom banner.
 * Fire (-5) and a pointer release act on the stop that is selected. A banner stop opens its URL
 * through the MIDlet, and the button stop falls through to TextPanel, which returns to the menu.
 */
package valranex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * How to play, with a back button above the bottom banner. selectedButton is 0 for the top
 * banner, 1 for the back button and 2 for the bottom banner.
 */
final class HelpPanel extends TextPanel {

    int selectedButton = 1;
    Image buttonImage;

    HelpPanel(MenuCanvas menuCanvas) {
        super(menuCanvas, new String[]{"Help", "", "Fire or a tap spins the reels.", "A spin costs 1 coin.", "Three alike pay 10 coins,", "two alike pay 1 coin.", "Left soft key: menu.", "Right soft key: buy coins."});
        // The button is drawn once, here, into a 100 by 30 image; the outline stops at 99 by 29 so
        // it stays inside the image.
        buttonImage = Image.createImage(100, 30);
        Graphics graphics = buttonImage.getGraphics();
        graphics.setColor(0, 0, 0);
        graphics.drawRect(0, 0, 99, 29);
        graphics.drawString("Back", 50, 8, Graphics.TOP | Graphics.HCENTER);
    }

    void paint(Graphics graphics) {
        super.paint(graphics);
        // With the 320-pixel screen height this is 320 - 50 - 35 = 235, so the button covers y 235
        // to 265.
        int buttonTop = screenHeight - 50 - (buttonImage.getHeight() + 5);
        graphics.drawImage(buttonImage, Config.screenWidth / 2, buttonTop, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(246, 234, 46);
        if (selectedButton == 0) {
            graphics.fillRect(0, MenuCanvas.adMargin, Config.screenWidth, 2);
        } else if (selectedButton == 2) {
            graphics.fillRect(0, screenHeight - 2 - MenuCanvas.adMargin, Config.screenWidth, 2);
        } else {
            // The highlight is one pixel larger than the button on each side: from x 69 to 170
            // around a button at 70 to 169 on a 240-wide screen.
            graphics.drawRect(Config.screenWidth / 2 - 51, buttonTop - 1, 101, 31);
        }
    }

    void keyPressed(int keyCode) {
        if (keyCode == -1) {
            // Adding 2 before the modulo steps back one stop without going negative, so 0 wraps to
            // 2.
            selectedButton = (selectedButton + 2) % 3;
        } else if (keyCode == -2) {
            selectedButton = (selectedButton + 1) % 3;
        } else if (keyCode == -5) {
            // The coordinates are unused here and by TextPanel, so Fire can share the release
            // path.
            pointerReleased(0, 0);
        } else {
            super.keyPressed(keyCode);
        }
    }

    /** Acts on the selected button: back to the menu, or the banner's URL. */
    void pointerReleased(int x, int y) {
        if (selectedButton == 0) {
            menuCanvas.midlet.iOpenUrl(MenuCanvas.topAdUrl);
        } else if (selectedButton == 2) {
            menuCanvas.midlet.iOpenUrl(MenuCanvas.bottomAdUrl);
        } else {
            super.pointerReleased(x, y);
        }
    }
}
