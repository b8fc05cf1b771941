package obnolor;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.SoftKey;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

/** Starts the real ObnoLor in MicroEmulator without a window and drives its screens (tests only). */
class Phone
{
    static void start(String rms)
    {
        // Cleared so waitFor cannot see the previous run's display before the new midlet sets the
        // instance.
        ObnoLor.instance = null;
        // The test reads ObnoLor.instance, so the midlet runs on the system class loader shared
        // with the tests.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "obnolor.ObnoLor"});
    }

    /** A first start, record stores in "memory" or (anew) in "file": Accept the disclaimer, OK the trial alert. */
    static AccountList firstStart(String rms)
    {
        if (rms.equals("file"))
            delete(new File(System.getProperty("user.home"), ".microemulator"));
        start(rms);
        press("IMPORTANT", "Accept");
        alert("30 days free trial");
        return (AccountList) screen("Account");
    }

    /**
     * Depth first, because a directory must be empty before it can be deleted. A failed delete is
     * ignored.
     */
    static void delete(File file)
    {
        // Null for a plain file or a missing path, which ends the recursion.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        file.delete();
    }

    /** Waits until the shown screen passes this test, and returns it. */
    static Displayable waitFor(String what, Predicate<Displayable> test)
    {
        Displayable current = null;
        // 300 tries of 10 ms give the midlet at least 3 seconds before failing.
        for (int i = 0; i < 300; i++)
        {
            // No instance yet, or no longer, counts as nothing shown.
            current = ObnoLor.instance == null ? null : ObnoLor.instance.display.getCurrent();
            if (current != null && test.test(current))
                return current;
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        // Names the alert's text, or else the title of the last screen seen.
        throw new AssertionError("expected " + what + ", shown: "
            + (current instanceof Alert ? ((Alert) current).getString() : current == null ? null : current.getTitle()));
    }

    static Displayable screen(String title)
    {
        // Screens are matched by title only.
        return waitFor("'" + title + "'", d -> title.equals(d.getTitle()));
    }

    /** The text that the form with this title shows. */
    static String text(String title)
    {
        Form form = (Form) screen(title);
        String text = "";
        for (int i = 0; i < form.size(); i++)
            text += ((StringItem) form.get(i)).getText();
        return text;
    }

    /** On the screen with this title, presses the command with this label. */
    static void press(String title, String label)
    {
        SoftKey.press(screen(title), label);
    }

    /** Waits for an alert whose text holds this, and dismisses it with OK. */
    static void alert(String text)
    {
        Displayable alert = waitFor("an alert with '" + text + "'", d -> d instanceof Alert && ((Alert) d).getString().indexOf(text) >= 0);
        SoftKey.press(alert, "OK");
        // Waiting until the alert is gone keeps the next step from finding it again.
        waitFor("the alert dismissed", d -> d != alert);
    }

    /** Types this text into the text box with this title and presses the command with this label. */
    static void type(String title, String text, String label)
    {
        ((TextBox) screen(title)).setString(text);
        press(title, label);
    }

    static void createAccount(String name)
    {
        press("Account", "Create");
        type("Account Name", name, "OK");
        screen("Account");
    }

    static TransactionList open(String name)
    {
        AccountList accounts = (AccountList) screen("Account");
        // Selects the last row with this name. With no match, Open acts on the current selection.
        for (int i = 0; i < accounts.size(); i++)
            if (accounts.getString(i).equals(name))
                accounts.setSelectedIndex(i, true);
        SoftKey.press(accounts, "Open");
        return (TransactionList) screen("Transactions");
    }

    /** On the Transactions list: Add, then the wizard's steps up to the Amount form. */
    static AmountForm startTransaction(long date, boolean income, String payee, int category)
    {
        press("Transactions", "Add");
        NewTransactionForm form = (NewTransactionForm) screen("New Transaction");
        form.dateField.setDate(new Date(date));
        // Choice 0 is income, 1 is expense.
        form.typeChoice.setSelectedIndex(income ? 0 : 1, true);
        press("New Transaction", "Next");
        type("Payee", payee, "Next");
        ((CategoryForm) screen("Category")).categoryChoice.setSelectedIndex(category, true);
        press("Category", "Next");
        return (AmountForm) screen("Amount");
    }

    static void addTransaction(long date, boolean income, String payee, int category, String integer, String decimal, String notes)
    {
        AmountForm amount = startTransaction(date, income, payee, category);
        amount.integerField.setString(integer);
        amount.decimalField.setString(decimal);
        press("Amount", "Next");
        type("Notes", notes, "Finish");
        screen("Transactions");
    }

    /** Midnight of that day, in the default time zone; month from 1. */
    static long day(int year, int month, int date)
    {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields so the result is exactly midnight. Calendar months count
        // from 0.
        calendar.clear();
        calendar.set(year, month - 1, date);
        return calendar.getTimeInMillis();
    }
}
