/*
 * Calls code that the game's own flow does not reach, the way its callers would, using GameRun's
 * start, waitFor, pixel, press and canvas. The tests run in name order because only the first one
 * starts the game, and the later ones rely on its shown canvas and on GameMain's static state.
 */
package util;

import static lifeVenture.main.GameRun.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

import game.GameMain;
import game.LoadingScreen;

/**
 * The parts no flow reaches, called as their callers would: the text form, the static layouts,
 * the title and openUrl.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OffFlowPartsTest {

    /** Shows the form, enters text and answers with a command; the game's canvas comes back. */
    static void enter(TextInput input, String text, int commandType) {
        // Showing the form sets GameMain.locked and a command clears it, so the helper checks both
        // and waits first for the form and then for the canvas.
        input.show();
        assertTrue(GameMain.locked);
        waitFor(input.form::isShown, 3);
        // Hiding the canvas for the form did not pause the game.
        assertFalse(GameMain.busy);
        TextInput.textField.setString(text);
        input.commandAction(new Command("", commandType, 1), input.form);
        assertFalse(GameMain.locked);
        waitFor(canvas::isShown, 3);
    }

    @Test
    public void test1TheTextFormStoresOnlyAValidEntry() {
        start();
        waitFor(canvas::isShown, 5);
        TextInput phone = new TextInput("phone", new char[0], (byte) 0, 11, 11, 0x8, false);
        enter(phone, "13812345678", Command.OK);
        assertEquals("13812345678", phone.getText());
        // A CANCEL answer leaves the text stored by the earlier OK.
        enter(phone, "13899999999", Command.CANCEL);
        assertEquals("13812345678", phone.getText());

        TextInput mail = new TextInput("mail", "a@b.cn".toCharArray(), (byte) 0, 0, 30, 0x10, false);
        // An entry without '@' is turned down: the field is emptied, the stored text stays, and
        // the ticker states the rule.
        enter(mail, "ab.cn", Command.OK);
        assertEquals("", TextInput.textField.getString());
        assertEquals("a@b.cn", mail.getText());
        assertEquals("格式为邮箱格式.最大长度为30位.", mail.form.getTicker().getString());

        TextInput code = new TextInput("code", "1234".toCharArray(), (byte) 0, 4, 6, 0x1, false);
        // A three-character entry is not taken, so "1234" stays.
        enter(code, "123", Command.OK);
        assertEquals("1234", code.getText());
    }

    @Test
    public void test2TheLayoutsDrawTheLastImageAndStripsOfMore() {
        int[] states = { 100, 110, 99 };
        for (int i = 0; i < states.length; i++) {
            GameMain.state = (byte) states[i];
            // Two sample pixels show each state's layout. Going back to state 0 and waiting for
            // the first pixel to change keeps the next state from passing on a frame still on
            // screen.
            waitFor(() -> pixel(120, 40) == 0x28285a && pixel(100, 165) == 0xf0dc78, 2);
            GameMain.state = 0;
            waitFor(() -> pixel(120, 40) != 0x28285a, 2);
        }
    }

    @Test
    public void test3TheLoadingScreensSoftKeysLeaveOrShowTheTitle() {
        LoadingScreen menu = LoadingScreen.getInstance();
        menu.state = 110;
        GameMain.instance.loadingScreen = menu;
        GameMain.state = 1;
        press(-6);
        waitFor(() -> menu.state == 99, 2);
        // Reset to 110 so the second key starts from the same state as the first.
        menu.state = 110;
        press(-7);
        waitFor(() -> menu.state == 0, 2);
        waitFor(() -> pixel(120, 160) == 0x962828, 2);
    }

    @Test
    public void test4OpenUrlHandsTheUrlToTheHost() {
        final String[] shown = new String[1];
        // The listener keeps the text of the last host message, which must end with the URL.
        Message.addListener((level, title, text, e) -> shown[0] = text);
        GameMain.openUrl("http://example.com/more");
        waitFor(() -> shown[0] != null && shown[0].endsWith("http://example.com/more"), 3);
    }
}
