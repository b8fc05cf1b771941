/*
 * Tests of the midlet's start-up and its account-menu features: the disclaimer and trial alert,
 * persistence across an exit and a new start, the start-up password with its hint question, the
 * About text and registration. The persistence and password tests use file record stores, which
 * firstStart("file") deletes first. They then call Phone.start("file") again, so the second start
 * reads what the first one wrote. The static helpers password and enter fill the forms titled
 * "ObnoLor" by field index and press OK, and startWithPassword builds on them to reach a password
 * prompt.
 */
package obnolor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.SoftKey;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ObnoLorTest
{
    @Test
    public void firstStartShowsDisclaimerThenAccountList()
    {
        // start is used here instead of firstStart, so that the disclaimer and then the trial
        // alert can be checked one step at a time.
        Phone.start("memory");
        Phone.press("IMPORTANT", "Accept");
        Alert alert = (Alert) Phone.screen("ObnoLor");
        assertTrue(alert.getString().startsWith("ObnoLor 1.0"));
        assertTrue(alert.getString().endsWith("30 days free trial"));
        Phone.press("ObnoLor", "OK");
        List accounts = (List) Phone.screen("Account");
        assertEquals(0, accounts.size());
    }

    @Test
    public void disclaimerExitEndsTheMidlet()
    {
        Phone.start("memory");
        Phone.press("IMPORTANT", "Exit");
        // Exit must leave ObnoLor.instance null, which is the sign the tests use that the midlet
        // has ended.
        assertNull(ObnoLor.instance);
    }

    @Test
    public void everythingStoredIsThereAfterExitAndANewStart()
    {
        Phone.firstStart("file");
        Phone.createAccount("Cash");
        Phone.press("Account", "Edit Category");
        Phone.press("Category", "Add");
        Phone.type("Category Name", "Books", "OK");
        Phone.press("Category", "OK");
        // Date format index 5 is yyyy-mm-dd, as the row check after the restart shows.
        Phone.press("Account", "Preference");
        ((PreferenceForm) Phone.screen("Preference")).dateFormatGroup.setSelectedIndex(5, true);
        Phone.press("Preference", "Save");
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), false, "Shop", 0, "3", "50", "");
        // Exit from the Transactions list also ends the midlet, so the second start below must
        // read everything back from the files.
        Phone.press("Transactions", "Exit");
        assertNull(ObnoLor.instance);

        Phone.start("file");
        Phone.press("Account", "Edit Category");
        assertEquals("Books", ((List) Phone.screen("Category")).getString(0));
        Phone.press("Category", "OK");
        // The row shows the saved yyyy-mm-dd format and the expense as -3.50, so the preference
        // and the transaction both survived the restart.
        assertEquals("2026-03-05, -3.50", Phone.open("Cash").getString(0));
    }

    /** On the Set Password form: fills its fields and presses OK. */
    static Form password(String password, String confirm, String question, String answer)
    {
        // Fields 0, 1, 3 and 4 are filled, and index 2 is left alone.
        Form form = (Form) Phone.screen("ObnoLor");
        ((TextField) form.get(0)).setString(password);
        ((TextField) form.get(1)).setString(confirm);
        ((TextField) form.get(3)).setString(question);
        ((TextField) form.get(4)).setString(answer);
        Phone.press("ObnoLor", "OK");
        return form;
    }

    /** On the password prompt of a start: types the password and presses OK. */
    static void enter(String password)
    {
        ((TextField) ((Form) Phone.screen("ObnoLor")).get(0)).setString(password);
        Phone.press("ObnoLor", "OK");
    }

    /** Sets the password 1234 with its hint (85 bytes with the password), exits, and starts again. */
    static void startWithPassword()
    {
        Phone.firstStart("file");
        Phone.press("Account", "Set Password");
        // The Cyrillic hint and answer check that non-ASCII text comes back exactly on the hint
        // screen after a restart.
        password("1234", "1234", "Имя вашего первого питомца?", "Барсик Второй");
        Phone.alert("Password changed!");
        Phone.press("Account", "Exit");
        Phone.start("file");
    }

    @Test
    public void setPasswordRefusesMismatchAndAMissingHint()
    {
        Phone.firstStart("memory");
        Phone.press("Account", "Set Password");
        // A mismatched confirmation clears both password fields but keeps the form shown, so the
        // next call can fill it again.
        Form form = password("1234", "1243", "Pet?", "Rex");
        Phone.alert("Password mismatch!");
        assertEquals("", ((TextField) form.get(0)).getString());
        assertEquals("", ((TextField) form.get(1)).getString());
        // Each hint field is required when a password is set; only when all four are filled and
        // the two passwords match is the password changed.
        password("1234", "1234", "", "Rex");
        Phone.alert("Hint Question can't be empty!");
        password("1234", "1234", "Pet?", "");
        Phone.alert("Hint Answer can't be empty!");
        password("1234", "1234", "Pet?", "Rex");
        Phone.alert("Password changed!");
        Phone.screen("Account");
    }

    @Test
    public void nextStartAsksForThePasswordAndItsHintShowsIt()
    {
        startWithPassword();
        // A wrong password alerts and returns to the prompt, and Forget? shows the stored hint
        // question.
        enter("4321");
        Phone.alert("Wrong password!");
        Phone.press("ObnoLor", "Forget?");
        Form hint = (Form) Phone.screen("Hint Question");
        assertEquals("Имя вашего первого питомца?", ((StringItem) hint.get(0)).getText());
        ((TextField) hint.get(1)).setString("Max");
        Phone.press("Hint Question", "OK");
        // A wrong answer returns to the prompt. The right answer reveals the password in an alert,
        // after which the prompt still has to be passed.
        Phone.alert("Wrong answer!");
        Phone.press("ObnoLor", "Forget?");
        ((TextField) ((Form) Phone.screen("Hint Question")).get(1)).setString("Барсик Второй");
        Phone.press("Hint Question", "OK");
        Phone.alert("The password is:\n1234");
        enter("1234");
        Phone.press("Account", "Set Password");
        // Setting all four fields empty disables the password, so the following start goes
        // straight to the Account list.
        password("", "", "", "");
        Phone.alert("Password disabled!");
        Phone.press("Account", "Exit");
        Phone.start("file");
        Phone.screen("Account");
    }

    @Test
    public void thirdWrongPasswordDeniesAccess()
    {
        startWithPassword();
        // Each of the three wrong tries alerts. After the third, the prompt is replaced by an
        // "Access denied!" text with neither OK nor Forget?, so no further try can be made.
        for (int i = 0; i < 3; i++)
        {
            enter("1");
            Phone.alert("Wrong password!");
        }
        Form form = (Form) Phone.screen("ObnoLor");
        assertEquals("Access denied!", ((StringItem) form.get(0)).getText());
        assertFalse(SoftKey.has(form, "OK"));
        assertFalse(SoftKey.has(form, "Forget?"));
    }

    @Test
    public void aboutNamesVersionVendorAndTrial()
    {
        Phone.firstStart("memory");
        Phone.press("Account", "About");
        // The trial build appends "(Trial Version)" to the About text.
        Phone.alert("ObnoLor 1.0\nCopyright (c) 2002 Example Vendor\n(Trial Version)");
    }

    @Test
    public void registerRefusesWrongAndNonNumericKeys()
    {
        AccountList accounts = Phone.firstStart("memory");
        long trialStart = ObnoLor.instance.settings.trialStart;
        Phone.press("Account", "Register");
        LicenseForm form = (LicenseForm) Phone.screen("Register");
        assertEquals("Code", form.codeField.getLabel());
        assertEquals("Key", form.keyField.getLabel());
        // Key "1" is refused for code 12345678, and so is the non-numeric "-", both with the same
        // alert.
        form.codeField.setString("12345678");
        form.keyField.setString("1");
        Phone.press("Register", "OK");
        Phone.alert("Invalid key!");
        form.keyField.setString("-");
        Phone.press("Register", "OK");
        Phone.alert("Invalid key!");
        Phone.press("Register", "Cancel");
        Phone.screen("Account");
        // After Cancel the Register command is still offered and trialStart is unchanged, so a
        // refused key neither registers nor touches the trial.
        assertTrue(SoftKey.has(accounts, "Register"));
        assertEquals(trialStart, ObnoLor.instance.settings.trialStart);
    }
}
