/*
 * Slot machine screen. Fire, or a tap above the bottom strip, spends one coin, draws three reels
 * from Random, credits the payout, then saves the balance to RMS and repaints. With no coins, Fire
 * opens the MIDlet's buy form instead and nothing is spent. The balance and the ready/result state
 * are static, so they outlast any one canvas; PreferencesLoader sets the balance at start. The
 * left soft key (-6) leads to the menu and the right one (-7) to the buy form.
 */
package valranex;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The slot machine. Each spin costs one coin and turns three reels: three alike pay 10 coins, two
 * alike pay 1. The balance is saved after every spin.
 */
public class ShopCanvas extends Canvas {

    static final int readyState = 0;
    static final int resultState = 1;
    /**
     * reset() leaves this alone, so after the first spin it stays at resultState unless other code
     * sets it back.
     */
    static int gameState = readyState;
    /** The player's balance, read back at the start by PreferencesLoader. */
    static int coins;
    static final String coinStoreName = "ValraNexCoins";
    /**
     * A reel value is an index from 0 to 4 into this array.
     */
    private static final String[] symbols = {"7", "BAR", "BELL", "PLUM", "STAR"};
    private final ValraNex midlet;
    private final Random random = new Random();
    /** The symbol each reel shows, -1 before the first spin. */
    final int[] reels = new int[3];
    /**
     * The payout of the last spin: 0, 1 or 10.
     */
    private int lastWin;

    public ShopCanvas(ValraNex midlet) {
        this.midlet = midlet;
        // Full screen mode means there are no system soft key labels, so paint draws its own at
        // the bottom corners.
        setFullScreenMode(true);
        reset();
    }

    void reset() {
        for (int i = 0; i < reels.length; i++) {
            reels[i] = -1;
        }
        lastWin = 0;
    }

    void addCoins(int amount) {
        coins += amount;
        repaint();
    }

    /**
     * Writes the balance as a single 4-byte int into the first record of coinStoreName, the form
     * PreferencesLoader reads back. A failure is only printed, so the balance in memory can then
     * be ahead of the stored one.
     */
    static void saveCoins() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(coins);
            ProductStore.writeRecord(coinStoreName, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("Exception in saveCoins " + e);
        }
    }

    private void spin() {
        // The check comes before the decrement, so a spin never takes the balance below zero.
        if (coins < 1) {
            midlet.showBuyForm();
            return;
        }
        coins--;
        for (int i = 0; i < reels.length; i++) {
            // Each reel is drawn on its own. Over the 125 outcomes, 5 are three alike, 60 have
            // exactly one pair and 60 are all different.
            reels[i] = random.nextInt(symbols.length);
        }
        if (reels[0] == reels[1] && reels[1] == reels[2]) {
            lastWin = 10;
        } else if (reels[0] == reels[1] || reels[1] == reels[2] || reels[0] == reels[2]) {
            lastWin = 1;
        } else {
            lastWin = 0;
        }
        // The net change per spin is lastWin - 1: -1 for no win, 0 for a pair and +9 for three
        // alike.
        coins += lastWin;
        gameState = resultState;
        saveCoins();
        repaint();
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -6) {
            midlet.showMenuScreen();
        } else if (keyCode == -7) {
            midlet.showBuyForm();
        } else if (keyCode == -5) {
            spin();
        }
    }

    /** The bottom corners are the soft key labels; a tap anywhere above them spins. */
    protected void pointerPressed(int x, int y) {
        // The lowest 30 pixels hold the soft key labels. On a 320-high screen, y below 290 spins,
        // and a tap in the middle third of the strip does nothing.
        if (y < getHeight() - 30) {
            keyPressed(-5);
        } else if (x < getWidth() / 3) {
            keyPressed(-6);
        } else if (x > getWidth() * 2 / 3) {
            keyPressed(-7);
        }
    }

    protected void paint(Graphics graphics) {
        int width = getWidth();
        int height = getHeight();
        graphics.setColor(0, 64, 0);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Coins: " + coins, width / 2, 20, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < reels.length; i++) {
            // The reels sit 70 pixels apart around the centre: on a 240-wide screen they are
            // centred at x 50, 120 and 190, in 60-pixel boxes.
            int x = width / 2 + (i - 1) * 70;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(x - 30, height / 2 - 30, 60, 60);
            graphics.setColor(0, 0, 0);
            // A reel still at -1 from reset() shows a dash.
            graphics.drawString(reels[i] < 0 ? "-" : symbols[reels[i]], x, height / 2 - 8, Graphics.TOP | Graphics.HCENTER);
        }
        String message;
        if (gameState == readyState) {
            message = "Fire to spin: 1 coin";
        } else if (lastWin > 0) {
            message = "You win " + lastWin;
        } else {
            message = "No win";
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString(message, width / 2, height / 2 + 50, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Menu", 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawString("Buy", width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
