/*
 * Plays the slot machine and the buy form in headless MicroEmulator, switching PaymentManager
 * between paid and unpaid. It checks spin payouts against the table and that the balance survives
 * a reload through PreferencesLoader. It also checks that zero coins and the soft keys lead to the
 * right screens, that only a paid purchase adds coins, that a purchase arriving before the store
 * has loaded is held, and that ProductStore counts purchases in RMS. One MIDlet serves every test,
 * so the static balance and the RMS contents carry over from test to test.
 */
package valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.PaymentManager;
import unnamed.Transaction;

public class SlotMachineTest {

    private static ValraNex midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Host.start();
        Host.current(TitleForm.class);
    }

    @After
    public void unpaid() {
        // Reset after each test so a paid setting can't leak into the next one.
        PaymentManager.setPaid(false);
    }

    private static ShopCanvas openSlotMachine() throws Exception {
        midlet.showMenuScreen();
        ((MenuCanvas) Host.current(MenuCanvas.class)).pointerPressed(180, 100);
        return (ShopCanvas) Host.current(ShopCanvas.class);
    }

    private static Form openBuyForm() throws Exception {
        midlet.showBuyForm();
        final Form form = (Form) Host.current(Form.class);
        // Products can arrive after the form is shown, so it only counts as ready once it holds
        // five items.
        Host.waitFor("the products", () -> form.size() == 5);
        return form;
    }

    /** Fire on a focused button, as the phone does it. */
    private static void press(Item item) throws Exception {
        // Item.select is not public, so reflection calls it the way a fire key press on the
        // focused item would.
        Method select = Item.class.getDeclaredMethod("select");
        select.setAccessible(true);
        select.invoke(item);
    }

    @Test
    public void spinsCostOneCoinAndPayByTheTableAndTheBalanceIsSaved() throws Exception {
        ShopCanvas shop = openSlotMachine();
        // With five symbols, three alike has 5/125 odds and a pair 60/125, so the loop nearly
        // always stops long before 2000 spins could use up 1000 coins.
        ShopCanvas.coins = 1000;
        // Indexed by the payout itself (0, 1 or 10), hence 11 entries.
        boolean[] seen = new boolean[11];
        for (int spin = 0; spin < 2000 && !(seen[0] && seen[1] && seen[10]); spin++) {
            int before = ShopCanvas.coins;
            shop.keyPressed(-5);
            int[] r = shop.reels;
            // The same table as ShopCanvas.spin, worked out again from the reels the canvas shows.
            int pay = r[0] == r[1] && r[1] == r[2] ? 10 : r[0] == r[1] || r[1] == r[2] || r[0] == r[2] ? 1 : 0;
            assertEquals(before - 1 + pay, ShopCanvas.coins);
            seen[pay] = true;
        }
        assertTrue("no win, two alike and three alike all came up", seen[0] && seen[1] && seen[10]);
        int balance = ShopCanvas.coins;
        // The balance is zeroed before the reload, so the equality shows the value came back from
        // RMS.
        ShopCanvas.coins = 0;
        new PreferencesLoader(); // as the next start does
        assertEquals(balance, ShopCanvas.coins);
    }

    @Test
    public void tooFewCoinsOpenTheBuyFormAndTheSoftKeysLeave() throws Exception {
        ShopCanvas shop = openSlotMachine();
        ShopCanvas.coins = 0;
        shop.keyPressed(-5);
        Host.current(Form.class);
        // Still 0, because spin returns before it takes the coin.
        assertEquals(0, ShopCanvas.coins);
        shop = openSlotMachine();
        // (5, 315) is inside the bottom 30-pixel strip and in its left third, which acts as the -6
        // soft key.
        shop.pointerPressed(5, 315); // the left corner label
        Host.current(MenuCanvas.class);
        shop = openSlotMachine();
        shop.keyPressed(-7);
        Host.current(Form.class);
    }

    @Test
    public void theBuyFormCreditsOnlyAPaidPurchaseAndBackReturnsToTheSlotMachine() throws Exception {
        final Form form = openBuyForm();
        // Item 1 is the 250-coin offer.
        assertEquals("Buy : 250 Coins", ((StringItem) form.get(1)).getText());
        int coins = ShopCanvas.coins;
        final Item offered = form.get(1);
        press(offered);
        Host.waitFor("the form to be rebuilt", () -> {
            synchronized (midlet) { // buildBuyMenu empties the form, then fills it
                return form.size() == 5 && form.get(1) != offered;
            }
        });
        // Without payment the form is rebuilt but the balance stays the same and the form stays on
        // screen.
        assertEquals(coins, ShopCanvas.coins);
        assertSame(form, Host.display().getCurrent());
        Vector commands = Host.commands();
        // The indexes only match when the "BACK " label, trailing space included, appears at most
        // once.
        assertEquals("one BACK", commands.indexOf("BACK "), commands.lastIndexOf("BACK "));
        Host.command("BACK ");
        Host.current(ShopCanvas.class);

        PaymentManager.setPaid(true);
        press(openBuyForm().get(1));
        // A paid purchase leads back to the menu with 250 coins added.
        Host.current(MenuCanvas.class);
        assertEquals(coins + 250, ShopCanvas.coins);
        ShopCanvas.coins = 0;
        new PreferencesLoader();
        assertEquals("saved", coins + 250, ShopCanvas.coins);
        // This polls because the purchase count is saved on a separate thread. A count of exactly
        // 1 relies on the in-memory RMS having started empty.
        final ProductStore saved = new ProductStore("NIAPExampleMIDlet");
        Host.waitFor("the purchase in RMS", () -> {
            saved.load();
            return saved.getRecord("1215508") != null && saved.getRecord("1215508").purchases == 1;
        });
    }

    @Test
    public void aPurchaseBeforeTheStoreHasLoadedIsHeldUntilItHas() throws Exception {
        // With purchaseReady cleared, the MIDlet acts as if the product store has not loaded, so
        // purchaseCompleted must hold the transaction.
        Host.field(midlet, "purchaseReady").setBoolean(midlet, false);
        int coins = ShopCanvas.coins;
        midlet.purchaseCompleted(new Transaction("1215507", 0));
        // A fixed wait gives a wrongly credited purchase time to show up before the balance is
        // checked.
        Thread.sleep(300);
        assertEquals(coins, ShopCanvas.coins);
        // StoreLoader calls PaymentListener.storeLoaded on its own thread, which marks purchases
        // ready and hands over the held transaction, expected to credit 100 coins.
        new StoreLoader(new ProductStore("NIAPExampleMIDlet"), new PaymentListener(midlet)).start();
        Host.waitFor("the held purchase", () -> ShopCanvas.coins == coins + 100);
    }

    @Test
    public void theProductStoreKeepsPurchasesInRms() throws Exception {
        ProductStore store = new ProductStore("purchases");
        // Index -1 adds a new record. The second recorder passes the index found, so the same
        // record reaches 2. join makes each save finish before the next step.
        PurchaseRecorder recorder = new PurchaseRecorder(store, "7", -1, null);
        recorder.start();
        recorder.join();
        recorder = new PurchaseRecorder(store, "7", store.indexOf("7"), null);
        recorder.start();
        recorder.join();
        // A separate store loaded from RMS shows the count was written, not just kept in memory.
        ProductStore loaded = new ProductStore("purchases");
        loaded.load();
        assertEquals(2, loaded.getRecord("7").purchases);
        // An id that was never bought gives -1.
        assertEquals(-1, loaded.indexOf("8"));
    }
}
