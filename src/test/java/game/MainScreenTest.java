package game;

import static lifeVenture.main.GameRun.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.element.Element;
import game.element.Guest;

/**
 * The main screen from a saved game: the HUD, the guests, serving and the save, in play order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainScreenTest {

    static GameData screen;

    /** The record as the game last wrote it, two frames on, once the frame that saves has ended. */
    static int[] savedRecord() throws Exception {
        sleep(200);
        RecordStore store = RecordStore.openRecordStore("DreamBunch", true);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        int[] values = new int[5];
        for (int i = 0; i < values.length; i++)
            values[i] = in.readInt();
        // Left open: the emulator hands the game's open store back, and one close would close it
        // for the game too.
        return values;
    }

    /** Picks a dish kind through the player's input and serves it to a seat. */
    static void serve(int kind, Runnable pick, Runnable serve) {
        while (screen.pickedDish.kind != kind) {
            int before = screen.pickedDish.kind;
            pick.run();
            waitFor(() -> screen.pickedDish.kind != before, 2);
        }
        serve.run();
    }

    @Test
    public void test1TheMainScreenStartsFromTheSave() throws Exception {
        start();
        // A save from an earlier game, in place before the loading screen's sync reads it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[] values = { 1234567, 7, 20, 3, 2, 0, 0, 0, 0, 0 };
        for (int i = 0; i < values.length; i++)
            out.writeInt(values[i]);
        RecordStore store = RecordStore.openRecordStore("DreamBunch", true);
        store.addRecord(bytes.toByteArray(), 0, 40);
        store.closeRecordStore();

        playToMainScreen(-7);
        screen = GameMain.instance.mainScreen;
        assertEquals(1234567, GameData.money);
        for (int i = 0; i < 4; i++)
            assertEquals(values[i + 1], GameData.stats[i][0]);
    }

    @Test
    public void test2TheHudDrawsMoneyInWanAndTheCombo() {
        final Vector glyphs = new Vector();
        Graphics g = new Graphics() {
            public void setClip(int x, int y, int w, int h) {
            }

            public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
                // The number font's frames are 8x12.
                if (w == 8 && h == 12)
                    glyphs.addElement(y + ":" + x + ":" + sx / 8);
            }
        };
        GameData.combo = 12;
        waitFor(() -> GameData.hudNumber == 12, 2);
        util.NumberRenderer.drawHud(g);
        assertEquals("[6:25:1, 6:33:2, 6:41:3, 6:49:13, 6:57:4, 6:65:5, 6:73:11, 5:216:1, 5:224:2]", glyphs.toString());
        // Centred, the colon keeps its glyph and is nudged right as in the left-aligned text.
        glyphs.removeAllElements();
        util.NumberRenderer.drawText(g, 54, "1:2", 100, 0, 0, (byte) 1, 0);
        assertEquals("[0:88:1, 0:98:14, 0:104:2]", glyphs.toString());
    }

    @Test
    public void test3FourGuestsSitDownAndOrder() {
        for (int seat = 0; seat < 4; seat++) {
            Guest guest = screen.guests[seat];
            assertEquals(seat, guest.seat);
            assertEquals(seat % 2, guest.layout);
            assertTrue(guest.kind >= 0 && guest.kind < 15);
            waitFor(() -> guest.orderShown && guest.firstDishKind() != -1, 3);
            byte[] spec = Guest.dishTypesByKind[guest.kind];
            int ordered = guest.firstDishKind();
            assertTrue(ordered == spec[0] || ordered == spec[1]);
        }
        Guest guest = screen.guests[3];
        waitFor(() -> guest.hunger < guest.maxHunger, 4);
        // In mode 1 hunger does not drain.
        GameData.gameMode = 1;
        int hunger = guest.hunger;
        sleep(2500);
        assertEquals(hunger, guest.hunger);
        GameData.gameMode = 0;
    }

    @Test
    public void test4AStarvingGuestIsCounted() throws Exception {
        Guest guest = screen.guests[1];
        int starved = GameData.stats[3][0];
        guest.hunger = 1;
        waitFor(() -> guest.hunger == 0, 3);
        waitFor(() -> guest.emoteId == 3, 1);
        assertEquals(0, guest.orderState);
        assertEquals(starved + 1, GameData.stats[3][0]);
        assertEquals(0, GameData.combo);
        // Saved without a serve.
        assertEquals(starved + 1, savedRecord()[4]);
    }

    @Test
    public void test5ServingTheOrderedDishPaysAndFeeds() throws Exception {
        Guest guest = screen.guests[0];
        int kind = guest.firstDishKind();
        long money = GameData.money;
        int served = GameData.stats[1][0];
        int full = GameData.stats[2][0];
        serve(kind, () -> tap(120, 160), () -> press('2'));
        waitFor(() -> GameData.money != money, 2);
        assertEquals(money + guest.dishPrices[kind], GameData.money);
        assertEquals(1, GameData.combo);
        assertEquals(served + 1, GameData.stats[1][0]);
        assertNotNull(guest.slots[0]);
        int[] saved = savedRecord();
        assertEquals(GameData.money, saved[0]);
        assertEquals(served + 1, saved[2]);

        // Eaten within a second; full, the guest says so, leaves and orders again.
        guest.hunger = guest.maxHunger;
        waitFor(() -> guest.slots[0] == null, 2);
        waitFor(() -> guest.emoteId == 1, 7);
        assertEquals(full + 1, GameData.stats[2][0]);
        assertFalse(guest.leaveTimer.isPaused());
        waitFor(() -> guest.leaveTimer.isPaused() && guest.orderShown, 7);
    }

    @Test
    public void test6AWrongDishOrAFourthPlateEarnsNothing() {
        Guest guest = screen.guests[2];
        long money = GameData.money;
        byte[] spec = Guest.dishTypesByKind[guest.kind];
        int wrong = 0;
        while (wrong == spec[0] || wrong == spec[1])
            wrong++;
        GameData.combo = 5;
        serve(wrong, () -> press(-3), () -> tap(100, 180));
        waitFor(() -> guest.emoteId == 0, 2);
        assertEquals(0, GameData.combo);

        for (int i = 0; i < 3; i++)
            guest.slots[i] = new Element(spec[0]);
        int ordered = guest.firstDishKind();
        serve(ordered, () -> press(-3), () -> press('8'));
        waitFor(() -> guest.emoteId == 4, 2);
        assertEquals(money, GameData.money);
        // The order stays for a later serve.
        assertEquals(ordered, guest.firstDishKind());
    }
}
