/*
 * Tests of an account's transaction list: the add wizard and its cancel paths, row and detail
 * text, the date formats and shown fields of the Preference form, deletion, the trial limit on
 * transactions and the report. Each test starts from a fresh first start in memory with one
 * account named Cash, and most tests open it with Phone.open. Amounts are typed as an integer part
 * and a decimal part. Rows show income as positive and expense with a minus sign, so an expense of
 * "7" and "5" appears as -7.05.
 */
package obnolor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.SoftKey;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class TransactionListTest
{
    @Before
    public void start()
    {
        Phone.firstStart("memory");
        Phone.createAccount("Cash");
    }

    @Test
    public void datesFollowEachFormatOfThePreferenceForm()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "12", "5", "");
        // The expected renderings of 5 March 2026 for date format indexes 0 to 5, in the order the
        // form lists them.
        String[] dates = {"3/5/26", "03/05/26", "05/03/26", "05.03.26", "260305", "2026-03-05"};
        for (int format = 0; format < dates.length; format++)
        {
            // The format is changed from the Account menu, so each pass closes the list, saves the
            // next index and opens the account again to see it applied.
            Phone.press("Transactions", "Close");
            Phone.press("Account", "Preference");
            ((PreferenceForm) Phone.screen("Preference")).dateFormatGroup.setSelectedIndex(format, true);
            Phone.press("Preference", "Save");
            TransactionList list = Phone.open("Cash");
            // The decimal part "5" is shown as two digits, 12.05, not 12.50.
            assertEquals(dates[format] + ", 12.05", list.getString(0));
            Phone.press("Transactions", "Details");
            assertTrue(Phone.text("Details").startsWith("Date: " + dates[format] + "\n"));
            Phone.press("Details", "OK");
            Phone.press("Transactions", "Report");
            // With a single transaction, the report's start and end are the same date, both in the
            // chosen format.
            assertTrue(Phone.text("Report").startsWith("Start: " + dates[format] + "\nEnd: " + dates[format] + "\n"));
            Phone.press("Report", "Done");
        }
    }

    @Test
    public void addTransactionStoresItAndDetailsShowIt()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Acme", 1, "41", "10", "March pay");
        // a long note in Chinese: 600 bytes stored, more than 512
        Phone.addTransaction(Phone.day(2026, 3, 6), false, "Shell", 0, "7", "5", new String(new char[200]).replace('\0', '油'));
        Phone.press("Transactions", "Close");
        // After closing and reopening the account, both rows must still be there, in the order
        // they were added.
        TransactionList list = Phone.open("Cash");
        assertEquals(2, list.size());
        assertEquals("3/5/26, 41.10", list.getString(0));
        assertEquals("3/6/26, -7.05", list.getString(1));
        Phone.press("Transactions", "Details");
        // The details of the first row list date, category, payee, amount and memo, one per line.
        assertEquals("Date: 3/5/26\nCategory: Auto Fuel\nPayee: Acme\nAmount: 41.10\nMemo: March pay", Phone.text("Details"));
        Phone.press("Details", "OK");
        list.setSelectedIndex(1, true);
        Phone.press("Transactions", "Details");
        // Only the start of the second row's details is checked, so the 200-character note is not
        // compared.
        assertTrue(Phone.text("Details").startsWith("Date: 3/6/26\nCategory: Auto Fuel\nPayee: Shell\n"));
    }

    @Test
    public void preferenceFormNamesTheFormatsAndChoosesTheShownFields()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Acme", 1, "41", "10", "pay");
        Phone.press("Transactions", "Close");
        Phone.press("Account", "Preference");
        PreferenceForm form = (PreferenceForm) Phone.screen("Preference");
        // The names of the six formats, in the index order that the other tests use.
        String[] names = {"m/d/yy", "mm/dd/yy", "dd/mm/yy", "dd.mm.yy", "yymmdd", "yyyy-mm-dd"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], form.dateFormatGroup.getString(i));
        form.dateFormatGroup.setSelectedIndex(5, true);
        // Cancel drops the format change, so the row still uses m/d/yy.
        Phone.press("Preference", "Cancel");
        assertEquals("3/5/26, 41.10", Phone.open("Cash").getString(0));
        Phone.press("Transactions", "Close");
        Phone.press("Account", "Preference");
        form = (PreferenceForm) Phone.screen("Preference");
        // Clearing the fourth of the five flags drops the amount, so the row shows date, category,
        // payee and memo.
        form.fieldsGroup.setSelectedFlags(new boolean[] {true, true, true, false, true});
        Phone.press("Preference", "Save");
        assertEquals("3/5/26, Auto Fuel, Acme, pay", Phone.open("Cash").getString(0));
    }

    @Test
    public void amountNeedsAnIntegerPartAndAValidDecimalPart()
    {
        Phone.open("Cash");
        AmountForm form = Phone.startTransaction(Phone.day(2026, 3, 5), false, "Shop", 0);
        // Next with an empty integer part does not leave the Amount form, so the fields can still
        // be filled in there.
        Phone.press("Amount", "Next");
        form.integerField.setString("3");
        // A negative decimal part is refused with its own alert, and Cancel afterwards adds
        // nothing.
        form.decimalField.setString("-5");
        Phone.press("Amount", "Next");
        Phone.alert("Invalid decimal part!");
        Phone.press("Amount", "Cancel");
        assertEquals(0, ((List) Phone.screen("Transactions")).size());
    }

    @Test
    public void cancelOnEachStepGoesBackToTheList()
    {
        TransactionList list = Phone.open("Cash");
        String[] steps = {"New Transaction", "Payee", "Category", "Amount", "Notes"};
        // Pass i moves through the first i steps with Next and then cancels on step i, so each
        // step's Cancel is tried once.
        for (int i = 0; i < steps.length; i++)
        {
            Phone.press("Transactions", "Add");
            for (int j = 0; j < i; j++)
            {
                // Step 3 is the Amount form, which goes on only once an integer part is filled in.
                if (j == 3)
                    ((AmountForm) Phone.screen("Amount")).integerField.setString("1");
                Phone.press(steps[j], "Next");
            }
            Phone.press(steps[i], "Cancel");
            Phone.screen("Transactions");
        }
        assertEquals(0, list.size());
        // A cancelled wizard may add an entry to neither the shown list nor the store's
        // transaction vector.
        assertEquals(0, list.store.transactions.size());
    }

    @Test
    public void trialRefusesAnEleventhTransaction()
    {
        TransactionList list = Phone.open("Cash");
        // Ten transactions reach the trial limit, so the eleventh Add is refused and the list
        // stays at 10.
        for (int i = 1; i <= 10; i++)
            Phone.addTransaction(Phone.day(2026, 3, i), true, "Pay", 0, "1", "0", "");
        Phone.press("Transactions", "Add");
        Phone.alert("The number of transactions is limited to 10");
        assertEquals(10, list.size());
    }

    @Test
    public void deleteRemovesTheRowAndItsRecord()
    {
        Phone.open("Cash");
        Phone.press("Transactions", "Details");
        // Details on an empty list is refused with an alert.
        Phone.alert("Empty transaction list!");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "1", "0", "");
        Phone.press("Transactions", "Delete");
        // The confirmation is matched by its type, as a Form, not by a title.
        Form form = (Form) Phone.waitFor("Delete?", d -> d instanceof Form);
        assertEquals("Delete?", ((StringItem) form.get(0)).getText());
        // Cancel keeps the row. OK deletes it, and reopening the account shows the record is gone
        // from storage too.
        SoftKey.press(form, "Cancel");
        TransactionList list = (TransactionList) Phone.waitFor("the list", d -> d instanceof TransactionList);
        assertEquals(1, list.size());
        Phone.press("Transactions", "Delete");
        SoftKey.press(Phone.waitFor("Delete?", d -> d instanceof Form), "OK");
        Phone.waitFor("the list", d -> d instanceof TransactionList);
        assertEquals(0, list.size());
        Phone.press("Transactions", "Close");
        assertEquals(0, Phone.open("Cash").size());
    }

    @Test
    public void reportSumsTheTransactions()
    {
        Phone.open("Cash");
        Phone.press("Transactions", "Report");
        // With no transactions, the report shows only a notice.
        assertEquals("No transaction record!", Phone.text("Report"));
        Phone.press("Report", "Done");
        Phone.addTransaction(Phone.day(2026, 3, 9), false, "Shop", 0, "3", "50", "");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "10", "0", "");
        Phone.press("Transactions", "Report");
        // Start and end are the earliest and latest dates, whatever order the transactions were
        // added in. The balance is income minus expense, 10.00 − 3.50 = 6.50.
        assertEquals("Start: 3/5/26\nEnd: 3/9/26\nTransactions: 2\nIncome: 10.00\nExpense: 3.50\nBalance: 6.50", Phone.text("Report"));
        Phone.press("Report", "Done");
        Phone.screen("Transactions");
    }
}
