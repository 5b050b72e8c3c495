/*
 * Draws a full-screen main menu with two ad banners and hosts three sub-pages (credits, help,
 * about), choosing what to paint and where to send input by comparing currentMode with the four
 * mode numbers. Key presses move selectedItem through the banner rows and the five menu rows and
 * act on it with the select key. Touches are turned into a selectedItem and then replayed as that
 * select key, so both input paths share one action table. Banner images and URLs are static
 * fields, filled with a default at construction and then replaced by AdView results. Painting and
 * input stop while the canvas size differs from the size in Config.
 */
package valranex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdView;

public final class MenuCanvas extends Canvas implements AdListener {

    /**
     * Mode numbers compared with currentMode: menu 1, disclaimer 2, help 3, about 4; this class
     * assigns them only in the constructor.
     */
    int menuMode;
    private int disclaimerMode;
    private int helpMode;
    private int aboutMode;
    private Timer refreshTimer;
    /**
     * Package-visible so that ValraNex.showMenuScreen can set it back to menuMode; inside this
     * class it only leaves menu mode through the select key.
     */
    int currentMode;
    private int screenHeight;
    private int screenWidth;
    private int itemHeight;
    private int itemGap;
    private int itemCount;
    private int menuX;
    private int menuY;
    /**
     * Row index used by keys and touches: 0 is the top banner row, 1 to itemCount the menu rows,
     * and itemCount + 1 the bottom banner row.
     */
    private int selectedItem;
    /**
     * Index 0 lets keys reach the top banner row and index 1 the bottom one; both are true, so
     * keys cycle over all seven rows 0 to 6.
     */
    private boolean[] itemEnabled;
    public static String topAdUrl;
    public static String bottomAdUrl;
    public static Image topAdImage;
    public static Image bottomAdImage;
    Image defaultAdImage;
    /**
     * Distance of both banners from the screen edges, and the touch band that counts as a banner:
     * 35 on screens up to 320 high, 50 otherwise.
     */
    public static int adMargin;
    private AdView adView;
    /**
     * Lower and upper bounds of selectedItem for key wrap-around, fixed at the end of the
     * constructor from itemEnabled.
     */
    private int firstItem;
    private int lastItem;
    private Image[] menuImages;
    private Image[] selectedMenuImages;
    ValraNex midlet;
    private final CreditsPanel creditsPanel;
    private final HelpPanel helpPanel;
    private final AboutPanel aboutPanel;
    private SplashScreen startupScreen;
    /**
     * False while the canvas size differs from Config's size; paint then shows only a message and
     * all input handlers return early.
     */
    private boolean layoutValid;
    /** The mode a touch began in, so that its release goes to the same page. */
    private int pressedMode;
    private Font menuFont;
    /**
     * A single row of five labels, read as menuLabels[0][i] in the same order as the menu rows.
     */
    private String[][] menuLabels;
    private static Image backgroundImage;
    private static Image machineImage;

    public MenuCanvas(ValraNex valraNex) {
        this.menuMode = 1;
        this.disclaimerMode = 2;
        this.helpMode = 3;
        this.aboutMode = 4;
        this.currentMode = this.menuMode;
        this.screenHeight = Config.screenHeight;
        this.screenWidth = Config.screenWidth;
        this.itemHeight = 30;
        this.itemGap = 10;
        this.itemCount = 5;
        this.menuX = this.screenWidth / 2;
        this.menuY = this.screenHeight / 2 - (this.itemHeight * this.itemCount + this.itemGap * (this.itemCount - 1)) / 2;
        this.selectedItem = 1;
        this.itemEnabled = new boolean[]{true, true};
        this.adView = null;
        this.menuImages = new Image[this.itemCount];
        this.selectedMenuImages = new Image[this.itemCount];
        this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.menuLabels = new String[][]{{"Start", "Disclaimer", "Help", "About", "Exit"}};
        this.setFullScreenMode(true);
        // Small screens lose the gap between rows and use a smaller font and banner margin, so the
        // five rows fit between the banners.
        if (this.screenHeight <= 320) {
            MenuCanvas.adMargin = 35;
            this.itemGap = 0;
            this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            MenuCanvas.adMargin = 50;
            this.itemGap = 5;
            this.menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        // Assumes the canvas starts at Config's size; sizeChanged revisits this when the size
        // changes.
        this.layoutValid = true;
        // The new object is not kept, so only the work done by its constructor has any effect.
        new PreferencesLoader();
        this.startupScreen = new SplashScreen();
        this.midlet = valraNex;
        this.creditsPanel = new CreditsPanel(this);
        this.helpPanel = new HelpPanel(this);
        this.aboutPanel = new AboutPanel(this);
        (this.adView = new AdView(this.midlet, Config.adAppKey, this.getWidth(), this.getHeight(), this, Config.adChannel, "false")).requestAds();
        this.loadImages();
        MenuCanvas.topAdImage = (MenuCanvas.bottomAdImage = this.defaultAdImage);
        MenuCanvas.bottomAdUrl = "http://www.game-studio.example/";
        MenuCanvas.topAdUrl = "http://www.game-studio.example/";
        this.itemHeight = this.menuImages[0].getHeight();
        // Moves the menu column to three quarters of the width, e.g. 120 + 60 = 180 on a 240-wide
        // screen.
        this.menuX = this.screenWidth / 2 + this.screenWidth / 4;
        // Centres the block of rows vertically, e.g. height 320: rows are (int)(0.0958 * 320) = 30
        // high with no gap, so 160 - 150 / 2 = 85.
        this.menuY = this.screenHeight / 2 - (this.itemHeight * this.itemCount + this.itemGap * (this.itemCount - 1)) / 2;
        // The field is still null here, so the timer is always created; the task first runs after
        // 5 seconds and then every half second.
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new AdRefreshTask(this), 5000L, 500L);
        }
        // Item 0 and item itemCount + 1 are the ad banners.
        if (this.itemEnabled[0]) {
            this.firstItem = 0;
        } else {
            this.firstItem = 1;
        }
        if (this.itemEnabled[1]) {
            this.lastItem = this.itemCount + 1;
        } else {
            this.lastItem = this.itemCount;
        }
    }

    public final void refreshAds() {
        this.adView.requestAds();
    }

    /**
     * Element 0 is read as the image and element 1 as its URL, and both banners get the same ad; a
     * Vector shorter than two elements makes elementAt throw.
     */
    public final void adsReceived(Vector vector) {
        MenuCanvas.topAdImage = (Image) vector.elementAt(0);
        MenuCanvas.topAdUrl = (String) vector.elementAt(1);
        MenuCanvas.bottomAdImage = (Image) vector.elementAt(0);
        MenuCanvas.bottomAdUrl = (String) vector.elementAt(1);
        // A null image is replaced by the default banner, and its URL is reset with it so a click
        // never opens a URL that lacks its picture.
        if (MenuCanvas.topAdImage == null) {
            MenuCanvas.topAdImage = this.defaultAdImage;
            MenuCanvas.topAdUrl = "http://www.game-studio.example/";
        }
        if (MenuCanvas.bottomAdImage == null) {
            MenuCanvas.bottomAdImage = this.defaultAdImage;
            MenuCanvas.bottomAdUrl = "http://www.game-studio.example/";
        }
    }

    /**
     * The error code is ignored; both banners go back to the default image and URL.
     */
    public final void adsReceivedError(final int errorCode) {
        try {
            MenuCanvas.topAdImage = this.defaultAdImage;
            MenuCanvas.bottomAdImage = this.defaultAdImage;
            MenuCanvas.bottomAdUrl = "http://www.game-studio.example/";
            MenuCanvas.topAdUrl = "http://www.game-studio.example/";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any size other than Config's size blocks the canvas, and going back to that exact size
     * unblocks it; no repaint is asked for here.
     */
    protected final void sizeChanged(final int width, final int height) {
        if (width == Config.screenWidth && height == Config.screenHeight) {
            this.layoutValid = true;
        } else {
            this.layoutValid = false;
        }
    }

    /**
     * Loads one normal and one highlighted row image and shares them across all five rows, sized
     * from the screen, e.g. a 240 by 320 screen gives rows of 101 by 30. Any failure is printed
     * and the images not yet loaded stay null.
     */
    private void loadImages() {
        try {
            this.defaultAdImage = TitleForm.scaleImage(Image.createImage("/res/add.png"), this.screenWidth, 50);
            final Image menuImage = TitleForm.scaleImage(Image.createImage("/res/menu/1.png"), (int) (0.421875 * this.screenWidth), (int) (0.09583333333333334 * this.screenHeight));
            final Image selectedMenuImage = TitleForm.scaleImage(Image.createImage("/res/menu/1s.png"), (int) (0.421875 * this.screenWidth), (int) (0.09583333333333334 * this.screenHeight));
            for (int i = 0; i < this.itemCount; ++i) {
                this.menuImages[i] = menuImage;
                this.selectedMenuImages[i] = selectedMenuImage;
            }
            MenuCanvas.backgroundImage = TitleForm.scaleImage(Image.createImage("/res/background.png"), this.screenWidth, this.screenHeight);
            MenuCanvas.machineImage = TitleForm.scaleImage(Image.createImage("/res/machine.png"), this.screenWidth, this.screenHeight);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Drawn back to front: white fill, background, machine image in menu mode, banner highlight
     * and banners, then the menu rows or the active panel on top.
     */
    public final void paint(final Graphics graphics) {
        if (!this.layoutValid) {
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", this.getWidth() / 2, 55, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("is not supported", this.getWidth() / 2, 75, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Please switch back to", this.getWidth() / 2, 95, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("previous screen orientation", this.getWidth() / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(MenuCanvas.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (this.currentMode == this.menuMode) {
            graphics.drawImage(MenuCanvas.machineImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // Exceptions from the banner images, such as null images, are swallowed so the rest of the
        // screen still paints.
        try {
            if (this.selectedItem == 0) {
                graphics.setColor(246, 234, 46);
                // A 2-pixel bar just under the top banner, which is anchored by its bottom edge at
                // adMargin.
                graphics.fillRect(0, MenuCanvas.adMargin, this.screenWidth, 2);
            }
            if (this.selectedItem == this.itemCount + 1) {
                graphics.setColor(246, 234, 46);
                // A 2-pixel bar just above the bottom banner, which is anchored by its top edge at
                // screenHeight - adMargin.
                graphics.fillRect(0, this.screenHeight - 2 - MenuCanvas.adMargin, this.screenWidth, 2);
            }
            graphics.drawImage(MenuCanvas.bottomAdImage, this.screenWidth / 2, this.screenHeight - MenuCanvas.adMargin, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(MenuCanvas.topAdImage, this.screenWidth / 2, MenuCanvas.adMargin, Graphics.BOTTOM | Graphics.HCENTER);
        } catch (Exception ex) {
        }
        if (this.currentMode == this.menuMode) {
            int y = this.menuY;
            for (int i = 0; i < this.itemCount; ++i) {
                // selectedItem counts rows from 1 while i counts from 0, so row i is highlighted
                // when selectedItem is i + 1.
                if (this.selectedItem == i + 1) {
                    graphics.drawImage(this.selectedMenuImages[i], this.menuX, y, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(this.menuImages[i], this.menuX, y, Graphics.TOP | Graphics.HCENTER);
                }
                graphics.setFont(this.menuFont);
                graphics.setColor(0, 0, 0);
                // Centres the label in the row image: row top plus half the image height minus
                // half the font height.
                graphics.drawString(this.menuLabels[0][i], this.menuX, y + this.menuImages[0].getHeight() / 2 - this.menuFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                // This step of itemHeight + itemGap is the same one pointerPressed divides by, so
                // the two must change together.
                y = y + this.itemGap + this.itemHeight;
            }
            return;
        }
        if (this.currentMode == this.disclaimerMode) {
            this.creditsPanel.paint(graphics);
            return;
        }
        if (this.currentMode == this.helpMode) {
            this.helpPanel.paint(graphics);
            return;
        }
        if (this.currentMode == this.aboutMode) {
            this.aboutPanel.paint(graphics);
        }
    }

    /**
     * serviceRepaints makes the pending paint finish before this method returns, so a caller sees
     * the screen already updated.
     */
    public final void repaintCanvas() {
        this.repaint();
        this.serviceRepaints();
    }

    protected final void keyPressed(final int keyCode) {
        if (!this.layoutValid) {
            return;
        }
        if (this.currentMode == this.menuMode) {
            System.out.println("selectedMenu =" + this.selectedItem);
            switch (keyCode) {
                // Code -1 moves the selection up and wraps, e.g. from row 0: -1 is below firstItem
                // 0, so the selection becomes 6.
                case -1: {
                    --this.selectedItem;
                    if (this.selectedItem < this.firstItem) {
                        this.selectedItem = this.lastItem;
                        break;
                    }
                    break;
                }
                // Code -2 moves the selection down and wraps, e.g. from row 6 it goes to firstItem
                // 0.
                case -2: {
                    ++this.selectedItem;
                    if (this.selectedItem > this.lastItem) {
                        this.selectedItem = this.firstItem;
                        break;
                    }
                    break;
                }
                case -5: {
                    // Items 1 to 5 follow the labels: Start, Disclaimer, Help, About, Exit.
                    if (this.selectedItem == 0) {
                        this.openBottomAd();
                        break;
                    }
                    if (this.selectedItem == 1) {
                        // The Start row leaves this canvas and hands the display to the shop
                        // screen through the MIDlet.
                        this.midlet.showShopScreen();
                        break;
                    }
                    if (this.selectedItem == 2) {
                        this.currentMode = this.disclaimerMode;
                        break;
                    }
                    if (this.selectedItem == 3) {
                        this.currentMode = this.helpMode;
                        break;
                    }
                    if (this.selectedItem == 4) {
                        this.currentMode = this.aboutMode;
                        break;
                    }
                    if (this.selectedItem == 5) {
                        // The Exit row hands the display to the startup screen, set up with false,
                        // instead of ending the MIDlet here.
                        this.startupScreen.setup(this.midlet, false);
                        Display.getDisplay(this.midlet).setCurrent(this.startupScreen);
                        break;
                    }
                    if (this.selectedItem == 6) {
                        this.openTopAd();
                        break;
                    }
                    break;
                }
            }
        } else if (this.currentMode == this.disclaimerMode) {
            // Outside menu mode every key is forwarded unchanged to the panel of the current page.
            this.creditsPanel.keyPressed(keyCode);
        } else if (this.currentMode == this.helpMode) {
            this.helpPanel.keyPressed(keyCode);
        } else if (this.currentMode == this.aboutMode) {
            this.aboutPanel.keyPressed(keyCode);
        }
        // Repaints after every key, including keys that changed nothing.
        this.repaintCanvas();
    }

    /**
     * The banner URL is handed to the platform through platformRequest, and a failure is only
     * printed.
     */
    private void openBottomAd() {
        try {
            this.midlet.platformRequest(MenuCanvas.bottomAdUrl);
        } catch (Exception ex) {
            System.out.println("Add");
        }
    }

    private void openTopAd() {
        try {
            this.midlet.platformRequest(MenuCanvas.topAdUrl);
        } catch (Exception ex) {
            System.out.println("Add");
        }
    }

    protected final void pointerPressed(final int x, final int y) {
        if (!this.layoutValid) {
            return;
        }
        // Saved before any mode change below, so that pointerReleased can skip the release of a
        // touch that opened a new page.
        this.pressedMode = this.currentMode;
        if (this.currentMode == this.menuMode) {
            // Map the touched row to a menu item and activate it.
            if (y < MenuCanvas.adMargin) {
                System.out.println("Top ADS");
                this.selectedItem = 0;
            } else if (y >= this.screenHeight - MenuCanvas.adMargin) {
                System.out.println("Bottum ADS");
                this.selectedItem = this.itemCount + 1;
            } else {
                // Finds the touched row from the y position. For example, with menuY 85, items 30
                // high and no gap, a touch at y = 130 gives (45 / 30) + 1 = 2. Touches above menuY
                // round down, to 0 or less, and items beyond 6 are ignored.
                this.selectedItem = (y - this.menuY - (y < this.menuY ? this.itemHeight + this.itemGap - 1 : 0)) / (this.itemHeight + this.itemGap) + 1;
                System.out.println("selectedMenu = " + this.selectedItem);
            }
            this.keyPressed(-5);
        } else if (this.currentMode == this.disclaimerMode) {
            if (y < MenuCanvas.topAdImage.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= this.creditsPanel.screenHeight - MenuCanvas.topAdImage.getHeight()) {
                System.out.println("Bottum ADS");
            }
        } else if (this.currentMode == this.helpMode) {
            // Help-page buttons by height band, e.g. with a panel height of 320 and a button 30
            // high: y 270 and up gives 2, y 235 to 269 gives 1, and the space between the top band
            // and 235 changes nothing.
            if (y < MenuCanvas.adMargin) {
                this.helpPanel.selectedButton = 0;
            } else if (y >= this.helpPanel.screenHeight - 50) {
                this.helpPanel.selectedButton = 2;
            } else if (y >= this.helpPanel.screenHeight - 50 - (this.helpPanel.buttonImage.getHeight() + 5) && y < this.helpPanel.screenHeight - 50) {
                this.helpPanel.selectedButton = 1;
            }
        } else if (this.currentMode == this.aboutMode) {
            if (y < MenuCanvas.topAdImage.getHeight()) {
                System.out.println("Top ADS");
            } else if (y >= this.aboutPanel.screenHeight - MenuCanvas.topAdImage.getHeight()) {
                System.out.println("Bottom ADS");
            }
        }
        this.repaintCanvas();
    }

    protected final void pointerReleased(final int x, final int y) {
        if (!this.layoutValid) {
            return;
        }
        // Nothing happens on release in menu mode, because the item was already activated on
        // press, nor on the release of the touch that opened the page shown.
        if (this.currentMode == this.menuMode || this.currentMode != this.pressedMode) {
            
        } else if (this.currentMode == this.disclaimerMode) {
            // Only a release on the same page as its press reaches the panel, so the panel sees a
            // press and release as a pair.
            this.creditsPanel.pointerReleased(x, y);
        } else if (this.currentMode == this.helpMode) {
            this.helpPanel.pointerReleased(x, y);
        } else if (this.currentMode == this.aboutMode) {
            this.aboutPanel.pointerReleased(x, y);
        }
        this.repaintCanvas();
    }

    /**
     * Dragging changes no state; it only repaints while the layout is valid.
     */
    protected final void pointerDragged(final int x, final int y) {
        if (!this.layoutValid) {
            return;
        }
        this.repaintCanvas();
    }

    static {
        // Class-load defaults; the constructor replaces the banner images, URLs and adMargin
        // before the first paint.
        MenuCanvas.topAdUrl = "";
        MenuCanvas.bottomAdUrl = "";
        MenuCanvas.topAdImage = null;
        MenuCanvas.bottomAdImage = null;
        MenuCanvas.adMargin = 0;
    }
}
