package valranex;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.CommandUI;

/** Runs the MIDlet in MicroEmulator, headless, and drives it as the phone does. */
final class Host implements MessageListener {

    /** The URLs the MIDlet asked the phone to open. */
    static final Vector openedUrls = new Vector();

    interface Condition {
        boolean holds() throws Exception;
    }

    static ValraNex start() {
        Message.addListener(new Host());
        // Memory RMS keeps records for this JVM only. The device size matches Config's 240 by 320
        // layout.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--quiet",
                "--resizableDevice", "240", "320", "valranex.ValraNex"});
        return ValraNex.slotmachine;
    }

    public void showMessage(int level, String title, String text, Throwable throwable) {
        // This must match the emulator's message text exactly, or opened URLs go unrecorded.
        String prefix = "MIDlet requests that the device handle the following URL: ";
        if (text.startsWith(prefix)) {
            openedUrls.addElement(text.substring(prefix.length()));
        }
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // Polls every 20 ms for up to 5 seconds. An exception from the condition ends the wait at
        // once.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.holds()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the screen shown is of the given class. */
    static Displayable current(final Class type) throws Exception {
        waitFor(type.getName(), () -> type.isInstance(display().getCurrent()));
        return display().getCurrent();
    }

    static Display display() {
        return Display.getDisplay(ValraNex.slotmachine);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(ValraNex.slotmachine).getDisplayAccess();
    }

    /** The labels of the soft key commands the phone offers on the current screen. */
    static Vector commands() {
        Vector labels = new Vector();
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the soft key command with the given label on the current screen. */
    static void command(String label) {
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            // The first command with an equal label is pressed, so labels must match exactly,
            // spaces included.
            if (command.getLabel().equals(label)) {
                access().commandAction(command, access().getCurrent());
                return;
            }
        }
        fail("no command " + label);
    }

    /** A field the game keeps to itself, opened for a test to read or set. */
    static Field field(Object object, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
