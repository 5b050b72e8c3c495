package valranex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of text drawn between the menu's two ad banners. A key or a tap goes back to the menu.
 */
class TextPanel {

    final MenuCanvas menuCanvas;
    final int screenHeight = Config.screenHeight;
    private final String[] lines;

    TextPanel(MenuCanvas menuCanvas, String[] lines) {
        this.menuCanvas = menuCanvas;
        this.lines = lines;
    }

    void paint(Graphics graphics) {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Text starts 10 pixels below the top banner. It is neither wrapped nor clipped at the
        // bottom.
        int y = MenuCanvas.adMargin + 10;
        graphics.setFont(font);
        graphics.setColor(0, 0, 0);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], Config.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight();
        }
    }

    void keyPressed(int keyCode) {
        // Any key returns to the menu. Subclasses pass on the keys they don't handle.
        menuCanvas.currentMode = menuCanvas.menuMode;
    }

    void pointerReleased(int x, int y) {
        menuCanvas.currentMode = menuCanvas.menuMode;
    }
}
