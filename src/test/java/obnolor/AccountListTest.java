/*
 * Tests of the account list screen, run against the real midlet through the Phone helpers, which
 * wait for a screen by its title and press its commands as soft keys. Each test starts from a
 * fresh first start with record stores in memory, so the list begins empty and the trial begins at
 * that moment. The tests cover creating, refusing, removing and opening accounts, the trial limits
 * and the category editor. They check what the screens show, what lands in record stores and what
 * the midlet's own objects hold.
 */
package obnolor;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class AccountListTest
{
    /**
     * The Account list returned by the first start; the tests read its size after later screens
     * return to Account, so it must stay the same list object.
     */
    AccountList accounts;

    @Before
    public void start()
    {
        accounts = Phone.firstStart("memory");
    }

    static boolean stored(String name)
    {
        // True when a record store of this name exists, which is how the tests see that an account
        // has a store named after it.
        return Arrays.asList(RecordStore.listRecordStores()).contains(name);
    }

    @Test
    public void createAddsTheAccountAndItsRecordStore()
    {
        Phone.createAccount("Cash");
        assertEquals("Cash", accounts.getString(0));
        assertTrue(stored("Cash"));
        // A second Create that is cancelled must add nothing, so the count below stays at 1.
        Phone.press("Account", "Create");
        Phone.press("Account Name", "Cancel");
        Phone.screen("Account");
        assertEquals(1, accounts.size());
    }

    @Test
    public void createRefusesEmptyReservedAndExistingNames()
    {
        Phone.createAccount("Cash");
        // The settings and category store names are refused like the empty name, since an account
        // name also names a record store; "Cash" already exists and gets its own alert.
        String[] names = {"", ObnoLor.settingsStoreName, ObnoLor.categoryStoreName, "Cash"};
        String[] alerts = {"Invalid account name!", "Invalid account name!", "Invalid account name!", "Account already exists!"};
        for (int i = 0; i < names.length; i++)
        {
            Phone.press("Account", "Create");
            Phone.type("Account Name", names[i], "OK");
            Phone.alert(alerts[i]);
            // After each alert the name box is shown again, so Cancel there returns to the list
            // before the next name is tried.
            Phone.press("Account Name", "Cancel");
        }
        Phone.screen("Account");
        assertEquals(1, accounts.size());
    }

    @Test
    public void trialRefusesAFourthAccountAndAnythingAfter30Days()
    {
        Phone.createAccount("A");
        Phone.createAccount("B");
        Phone.createAccount("C");
        Phone.press("Account", "Create");
        // With three accounts a fourth Create is refused by the count limit.
        Phone.alert("The number of accounts is limited to 3");
        Phone.press("Account", "Remove");
        Phone.press("Remove Account", "OK");
        // Removing one leaves two accounts, under the limit. Moving the trial start back by 31
        // days (31 × 86,400,000 ms) puts it past the 30-day trial, so the next refusals come from
        // the period check, and adding a transaction is refused as well.
        ObnoLor.instance.settings.trialStart -= 31 * 86400000L;
        Phone.press("Account", "Create");
        Phone.alert("Evaluation period is over!");
        Phone.open("B");
        Phone.press("Transactions", "Add");
        Phone.alert("Evaluation period is over!");
        assertEquals(2, accounts.size());
    }

    @Test
    public void removeDeletesTheAccountAndItsRecordStore()
    {
        Phone.createAccount("Cash");
        Phone.press("Account", "Remove");
        Form form = (Form) Phone.screen("Remove Account");
        // The confirmation names the selected account. Cancel must keep it, and only the second
        // Remove with OK deletes both the list entry and its record store.
        assertEquals("Remove 'Cash'?", ((StringItem) form.get(0)).getText());
        Phone.press("Remove Account", "Cancel");
        Phone.press("Account", "Remove");
        Phone.press("Remove Account", "OK");
        Phone.screen("Account");
        assertEquals(0, accounts.size());
        assertFalse(stored("Cash"));
    }

    @Test
    public void openOnAnEmptyAccountListIsRefused()
    {
        Phone.press("Account", "Open");
        Phone.alert("Empty account list!");
    }

    @Test
    public void editCategoryAddsAndRemovesCategories()
    {
        Phone.press("Account", "Edit Category");
        List list = (List) Phone.screen("Category");
        // The default category list has 12 entries, with "Opening Balance" first.
        assertEquals(12, list.size());
        assertEquals("Opening Balance", list.getString(0));
        Phone.press("Category", "Add");
        // An empty name is not accepted and leaves the name box up, so Cancel closes it.
        Phone.type("Category Name", "", "OK");
        Phone.press("Category Name", "Cancel");
        Phone.press("Category", "Add");
        Phone.type("Category Name", "Books", "OK");
        Phone.screen("Category");
        // Books appears at index 0. Selecting index 1 then removes Opening Balance, which had
        // moved there, so "Auto Fuel" rises to index 1 and the count returns to 12.
        assertEquals("Books", list.getString(0));
        list.setSelectedIndex(1, true);
        Phone.press("Category", "Remove");
        assertEquals(12, list.size());
        assertEquals("Auto Fuel", list.getString(1));
        Phone.press("Category", "OK");
        Phone.screen("Account");
        // OK saves the edit into the midlet's category vector, where Books is the last element
        // even though the list shows it first.
        assertEquals(12, ObnoLor.instance.categories.categories.size());
        assertEquals("Books", ((Category) ObnoLor.instance.categories.categories.lastElement()).name);
    }
}
