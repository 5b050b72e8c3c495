package valranex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.PaymentException;
import unnamed.PaymentManager;
import unnamed.ProductData;
import unnamed.StoreListener;
import unnamed.Transaction;

/**
 * MIDlet entry point that switches between the splash, title, menu, shop and buy screens, and
 * receives product data and purchase results from the payment manager. The last instance built is
 * kept in the static slotmachine field.
 */
public class ValraNex extends MIDlet implements CommandListener, ItemCommandListener, StoreListener {

    public static ValraNex slotmachine;
    private SplashScreen splashScreen;
    private TitleForm titleForm;
    private MenuCanvas menuCanvas;
    private ShopCanvas shopCanvas;
    private Display display;
    /**
     * Screen to restore on resume: 0 splash or title, 1 menu, 2 buy screen, 3 shop. Any other
     * value falls back to the title form in resumeScreen.
     */
    public static int ScreenNo;
    public static int silentMode;
    static String appId = "";
    public static String isSoundOn = "";
    public static String exclusionSet = "";
    private Command backCommand;
    private Form buyForm;
    public static final int numProducts = 5;
    private StringItem[] productItems = new StringItem[numProducts];
    private static String[] productIds = new String[numProducts];
    private Command[] buyCommands = new Command[numProducts]; // per-product buy commands
    private ProductStore productStore = null;
    private PaymentManager paymentSupport;
    /**
     * Holds a purchase that arrives before purchaseReady is set. Only the most recent one is kept.
     */
    private Transaction pendingTransaction = null;
    private boolean purchaseReady = false;
    private Alert missingAlert;
    /**
     * Set while a RenderThread is queued, so repeated render requests start only one thread until
     * clearRenderPending resets it.
     */
    private boolean renderPending = false;

    public ValraNex() {
        // Read the application properties
        appId = this.getAppProperty("App-ID");

        isSoundOn = this.getAppProperty("IsSoundOn");
        exclusionSet = this.getAppProperty("exclusionset");
        slotmachine = this;
        ScreenNo = 0;
        splashScreen = new SplashScreen();
        titleForm = new TitleForm(this);
        menuCanvas = new MenuCanvas(this);
        shopCanvas = new ShopCanvas(this);
        // Payment setup failures are only logged, so the game still starts without in-app
        // purchases.
        try {
            initPaymentAPI();
        } catch (Exception e) {
            System.out.println("Exception "
                    + e);
        }
    }

    protected final void resumeScreen() {
        if (ScreenNo == 1) {
            showMenuScreen();

        } else if (ScreenNo == 2) {
            // Comes back with 0 coins, so this only shows the shop canvas and adds nothing.
            showBuyScreen(0);

        } else if (ScreenNo == 3) {
            showShopScreen();

        } else {
            Display.getDisplay(this).setCurrent(titleForm);
        }
    }

    public void constructorMainApp() {
    }

    public void startApp() {
        try {
            // On the first start the splash screen is shown. Later calls, such as resuming after
            // pauseApp, go straight back to the saved screen.
            if (ScreenNo == 0) {
                splashScreen.setup(this, true);
                Display.getDisplay(this).setCurrent(splashScreen);
            } else if (ScreenNo == 1) {
                showMenuScreen();
            } else if (ScreenNo == 2) {
                showBuyScreen(0);
            } else if (ScreenNo == 3) {
                showShopScreen();
            }
        } catch (Exception e) {
            System.out.println("Exception in startApp "
                    + e);
        }
    }

    private void showBuyScreen(int coins) {
        Display.getDisplay(this).setCurrent(shopCanvas);
        // The screen is switched before the coins are added. coins is the number to add, and
        // 0 adds none.
        shopCanvas.addCoins(coins);
    }

    final void exitApp() {

        this.destroyApp(false);
        this.notifyDestroyed();
    }

    protected void pauseApp() {
    }

    final void showMenuScreen() {
        ScreenNo = 1;
        menuCanvas.currentMode = menuCanvas.menuMode;
        Display.getDisplay(this).setCurrent(menuCanvas);
    }

    final void showShopScreen() {
        ScreenNo = 3;
        // The shop state is reset on every entry, so no earlier round carries over.
        shopCanvas.reset();
        ShopCanvas.gameState = ShopCanvas.readyState;
        Display.getDisplay(this).setCurrent(shopCanvas);
    }

    public void destroyApp(boolean unconditional) {
    }

    public void iOpenUrl(String url) {
        System.out.println("oepn URL"
                + url);
        try {
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the back command of the buy form.
     *
     */
    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            showBuyScreen(0);
        }
    }

    /**
     * Stores the received product data in the product store and requests a
     * re-render of the buy menu.
     *
     * @param products the received product data
     */
    public void productDataReceived(ProductData[] products) {

        // Each product is cached by its id. A repeated id replaces the data in the existing record
        // instead of adding a second record.
        for (int i = 0; i
                < products.length; i++) {
            ProductData product = products[i];
            System.out.println("Product Data Received  - -  - - "
                    + products[i].getTitle() + "  "
                    + products[i].getProductId() + "  " + products[i].getDescription());
            //
            // Check if the product already exists in the product store
            //
            ProductRecord record = productStore.getRecord(product.getProductId());
            if (record == null) {
                //
                // The product is not in the local store yet, so construct a
                // new product record and cache it into the product store.
                //
                {
                    ProductRecord prodObj = new ProductRecord();
                    prodObj.productId = product.getProductId();
                    prodObj.productData = product;
                    productStore.addRecord(prodObj);
                }
            } else {

                //
                // The product is already cached in the product store, so
                // store the new product data in the product record.
                //
                {
                    record.productData = product;
                }


            }


        }//for
        // Redraws the buy menu once, after the whole batch has been stored.
        requestRender("productDataReceived");
    }// end of productDataReceived()

    public void purchaseCompleted(Transaction transaction) {

        // Purchases that arrive before setup finishes are held, not dropped. The code that calls
        // markPurchaseReady is expected to process them then.
        if (!purchaseReady) {

            // Keep the purchase until purchase handling is ready.
            pendingTransaction = transaction;
        } else {

            handlePurchase(transaction);
        }
    }

    public void handlePurchase(Transaction transaction) {


        // Status 0 or 2 is treated as a purchase that went through. Any other status only triggers
        // a redraw.
        if (transaction.getStatus() == 0 || transaction.getStatus() == 2) {

            // The purchase was successful; record it in the product store.
            String productId = transaction.getProductId();

            int index = productStore.indexOf( productId );

            // The purchase is written to the store on its own thread, so the UI thread is not
            // blocked.
            new PurchaseRecorder( productStore, productId, index, null ).start();

            int iCreaditValue = 0;
            try {
                // The product id is itself the credit code. For example, "1215508" becomes
                // 1215508, which credits 250 coins. A non-numeric id becomes 0 and credits
                // nothing.
                iCreaditValue = Integer.parseInt(productId);
            } catch (Exception e) {
                iCreaditValue = 0;
            }

            creditConvertion(iCreaditValue);
            // Coins are saved before the screen changes, so the credit survives if the app is
            // closed right after.
            ShopCanvas.saveCoins();
            showMenuScreen();
        }

        requestRender("handlePurchase");
    }

    public void requestRender(String string) {

        // Collapses several requests into one render. The string argument is not used.
        if (renderPending) {

            return;
        }
        renderPending = true;

        new Thread(new RenderThread(this)).start();
    }

    /**
     * Build buy menu UI. Must be called after product store data is valid (e.g.
     * from productDataReceived)
     *
     */
    private synchronized void buildBuyMenu() {
        // delete all first

        buyForm.deleteAll();
        // Only products whose data has arrived get a button, so the form may show fewer than
        // numProducts entries. The button index i still lines up with productIds[i].
        for (int i = 0; i < numProducts; ++i) {
            String productId = productIds[i];
            ProductRecord prodObj = productStore.getRecord(productId);
            if (prodObj != null && prodObj.productData != null) {
                String title;

                // Relies on every product id being numeric. A non-numeric id would throw
                // NumberFormatException here.
                title = creditToCoinConversion(Integer.parseInt(productId));

                productItems[i] = new StringItem(null, title, Item.BUTTON);

                // Each rebuild makes new Command objects. commandAction matches by reference, so
                // only the commands from the latest build will react.
                buyCommands[i] = new Command("Buy Item " + i, Command.ITEM, 1);
                productItems[i].setDefaultCommand(buyCommands[i]);

                productItems[i].setItemCommandListener(this);
                productItems[i].setLayout(Item.LAYOUT_EXPAND | Item.LAYOUT_CENTER);
                buyForm.append(productItems[i]);
            }

        }
        // BACK command, made once: adding it again on a rebuild leaves one on the form
        if (backCommand == null) {
            backCommand = new Command("BACK ", Command.BACK, 1);
        }
        buyForm.setCommandListener(this);
        buyForm.addCommand(backCommand);
    }//buildBuyMenu

    /**
     * Buy menu command listener
     *
     */
    public void commandAction(Command c, Item item) {
        // Finds which product's button fired, by its position in buyCommands, and starts that
        // purchase on its own thread.
        for (int i = 0; i < buyCommands.length; i++) {
            if (c == buyCommands[i]) {
                String productId = productIds[i];
                new PurchaseThread(this, productId).start();
            }
        }
    }//commandAction

    /**
     * Maps a product id to its button label. For example, 1215513 becomes "Buy : 350 Coins". Any
     * id not listed gets the default label.
     */
    public String creditToCoinConversion(int iCreditAmount) {
        String sCoin="";
        switch (iCreditAmount) {

            case 1215507:
                sCoin = "Buy : 100 Coins" ;
                break;
            case 1215508:
                sCoin = "Buy : 250 Coins" ;
                break;
            case 1215513:
                sCoin = "Buy : 350 Coins" ;
                break;
            case 1215515:
                sCoin = "Buy : 600 Coins" ;
                break;
            case 1215517:
                sCoin = "Buy : 1000 Coins" ;
                break;
            default:
                sCoin = "Buy : 24 Coins" ;
                break;
        }
        return sCoin;
    }

    /**
     * Credits coins for a product id by opening the buy screen with that amount. An unknown id,
     * including 0, does nothing.
     */
    public void creditConvertion(int iCreditAmount) {

        switch (iCreditAmount) {



            case 1215507:
                showBuyScreen(100);
                break;
            case 1215508:
                showBuyScreen(250);
                break;
            case 1215513:
                showBuyScreen(350);
                break;
            case 1215515:
                showBuyScreen(600);
                break;
            case 1215517:
                showBuyScreen(1000);
                break;


        }
    }

    public void initPaymentAPI() {
        try {
            buyForm = new Form("Buy Coins :");
            productStore = new ProductStore("NIAPExampleMIDlet");
            paymentSupport = new PaymentManager(this);
            paymentSupport.setListener(this);
            // If payment is not supported, setup stops here, and product data is never requested.
            if (!paymentSupport.isSupported()) {
                showMissingComponentAlert();
                return;
            }

            // Fills in the default product ids only when one of the five slots is still empty, so
            // ids that were already set are kept.
            if (productIds[0] == null || productIds[1] == null || productIds[2] == null || productIds[3] == null || productIds[4] == null) {
                productIds[0] = "1215507";
                productIds[1] = "1215508";
                productIds[2] = "1215513";
                productIds[3] = "1215515";
                productIds[4] = "1215517";
            }

        } catch (PaymentException e) {
            System.out.println("Exception in start NIAP - - -- "
                    + e);
        }
        try {
            // Asks for product data first; the answer arrives later in productDataReceived. The
            // store is then loaded on its own thread.
            paymentSupport.requestProductData(productIds);
            //
            // Load the product store in a separate thread.
            //
            new StoreLoader(productStore, new PaymentListener(this)).start();
        } catch (PaymentException e) {
            e.printStackTrace();
        }
    }

    public void showBuyForm() {
        setdisplay();
        display.setCurrent(buyForm);

        if (!paymentSupport.isSupported()) {
            showMissingComponentAlert();

        }
    }

    /**
     * Displays an alert telling the user that the payment component is
     * missing on the handset.
     *
     */
    private void showMissingComponentAlert() {
        missingAlert = new Alert("Missing component", "You need to install Nokia In App Payment support to use this application!", null, AlertType.CONFIRMATION);

        Command installCmd = new Command("Install", Command.OK, 1);

        Command exitCmd = new Command("Exit", Command.CANCEL, 2);

        missingAlert.addCommand(installCmd);

        missingAlert.addCommand(exitCmd);

        missingAlert.setTimeout(Alert.FOREVER);
        missingAlert.setCommandListener(new AlertListener(this, installCmd, exitCmd));
        setdisplay();
        display.setCurrent(missingAlert);
    }

    public void setdisplay() {
        display = Display.getDisplay(this);


    }//setdisplay

    static void rebuildBuyMenu(ValraNex midlet) {
        midlet.buildBuyMenu();
    }

    /**
     * Always clears the flag and returns false. The argument passed in is ignored.
     */
    static boolean clearRenderPending(ValraNex midlet, boolean renderPending) {
        midlet.renderPending = false;
        return false;
    }

    static PaymentManager getPaymentSupport(ValraNex midlet) {
        return midlet.paymentSupport;
    }

    /**
     * Always sets the flag and returns true, whatever is passed in.
     */
    static boolean markPurchaseReady(ValraNex midlet, boolean purchaseReady) {
        midlet.purchaseReady = true;
        return true;
    }

    static Transaction getPendingTransaction(ValraNex midlet) {
        return midlet.pendingTransaction;
    }
}
