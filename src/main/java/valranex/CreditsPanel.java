/*
 * Disclaimer page: TextPanel draws these seven lines between the banners, and any key or tap
 * returns to the menu.
 */
package valranex;

/**
 * The disclaimer page.
 */
final class CreditsPanel extends TextPanel {

    CreditsPanel(MenuCanvas menuCanvas) {
        super(menuCanvas, new String[]{"Disclaimer", "", "This game is for fun only.", "Coins have no money value", "and can't be paid out.", "Bought coins are only", "for playing this game."});
    }
}
