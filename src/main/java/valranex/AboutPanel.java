package valranex;

/**
 * The page with the game's name and version.
 */
final class AboutPanel extends TextPanel {

    AboutPanel(MenuCanvas menuCanvas) {
        // The empty string leaves one blank line, one font height tall, under the title.
        super(menuCanvas, new String[]{"About", "", "ValraNex Slot Machine", "Version 1.0"});
    }
}
