package valranex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Title screen shown after the splash. Its one command goes to the main menu.
 */
public class TitleForm extends Form implements CommandListener {

    private final ValraNex midlet;

    public TitleForm(ValraNex midlet) {
        super("ValraNex");
        this.midlet = midlet;
        append("ValraNex Slot Machine");
        addCommand(new Command("Menu", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        midlet.showMenuScreen();
    }

    /**
     * Scales an image to the given size by taking the nearest pixel, keeping its transparency.
     */
    static Image scaleImage(Image image, int width, int height) {
        // Nearest neighbour: target x reads source x * sourceWidth / width, floored. Scaling 100
        // wide to 50, target x 10 reads source 20.
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        // true keeps the alpha bytes. Width and height must both be above 0.
        return Image.createRGBImage(scaled, width, height, true);
    }
}
