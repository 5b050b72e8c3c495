/*
 * With the payment service reported as unsupported, opening the buy form must show the "Missing
 * component" alert. Its Install command must ask the phone to open AlertListener.installUrl, and
 * its Exit command must end the MIDlet.
 */
package valranex;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.PaymentManager;

public class NoPaymentServiceTest {

    @Test
    public void theBuyFormAsksToInstallThePaymentComponentOrExit() throws Exception {
        final ValraNex midlet = Host.start();
        Host.current(TitleForm.class);
        // Set before showBuyForm, so that the form's check sees no payment service.
        PaymentManager.setSupported(false);
        midlet.showBuyForm();
        Alert alert = (Alert) Host.current(Alert.class);
        assertEquals("Missing component", alert.getTitle());

        Host.command("Install");
        Host.waitFor("the component's page", () -> Host.openedUrls.contains(AlertListener.installUrl));
        Host.command("Exit");
        Host.waitFor("the game to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
