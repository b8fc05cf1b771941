package obnolor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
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

    /** The text that the form with this title shows. */
    static String text(String title)
    {
        Form form = (Form) Phone.screen(title);
        String text = "";
        for (int i = 0; i < form.size(); i++)
            text += ((StringItem) form.get(i)).getText();
        return text;
    }

    @Test
    public void datesFollowEachFormatOfThePreferenceForm()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "12", "5", "");
        String[] dates = {"3/5/26", "03/05/26", "05/03/26", "05.03.26", "260305", "2026-03-05"};
        for (int format = 0; format < dates.length; format++)
        {
            Phone.press("Transactions", "Close");
            Phone.press("Account", "Preference");
            ((PreferenceForm) Phone.screen("Preference")).dateFormatGroup.setSelectedIndex(format, true);
            Phone.press("Preference", "Save");
            TransactionList list = Phone.open("Cash");
            assertEquals(dates[format] + ", 12.05", list.getString(0));
            Phone.press("Transactions", "Details");
            assertTrue(text("Details").startsWith("Date: " + dates[format] + "\n"));
            Phone.press("Details", "OK");
            Phone.press("Transactions", "Report");
            assertTrue(text("Report").startsWith("Start: " + dates[format] + "\nEnd: " + dates[format] + "\n"));
            Phone.press("Report", "Done");
        }
    }

    @Test
    public void addTransactionStoresItAndDetailsShowIt()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Acme", 1, "41", "10", "March pay");
        Phone.addTransaction(Phone.day(2026, 3, 6), false, "Shell", 0, "7", "5", "");
        Phone.press("Transactions", "Close");
        TransactionList list = Phone.open("Cash");
        assertEquals(2, list.size());
        assertEquals("3/5/26, 41.10", list.getString(0));
        assertEquals("3/6/26, -7.05", list.getString(1));
        Phone.press("Transactions", "Details");
        assertEquals("Date: 3/5/26\nCategory: Auto Fuel\nPayee: Acme\nAmount: 41.10\nMemo: March pay", text("Details"));
        Phone.press("Details", "OK");
        list.setSelectedIndex(1, true);
        Phone.press("Transactions", "Details");
        assertTrue(text("Details").startsWith("Date: 3/6/26\nCategory: Auto Fuel\nPayee: Shell\n"));
    }

    @Test
    public void preferenceFormNamesTheFormatsAndChoosesTheShownFields()
    {
        Phone.open("Cash");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Acme", 1, "41", "10", "pay");
        Phone.press("Transactions", "Close");
        Phone.press("Account", "Preference");
        PreferenceForm form = (PreferenceForm) Phone.screen("Preference");
        String[] names = {"m/d/yy", "mm/dd/yy", "dd/mm/yy", "dd.mm.yy", "yymmdd", "yyyy-mm-dd"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], form.dateFormatGroup.getString(i));
        form.dateFormatGroup.setSelectedIndex(5, true);
        Phone.press("Preference", "Cancel");
        assertEquals("3/5/26, 41.10", Phone.open("Cash").getString(0));
        Phone.press("Transactions", "Close");
        Phone.press("Account", "Preference");
        form = (PreferenceForm) Phone.screen("Preference");
        form.fieldsGroup.setSelectedFlags(new boolean[] {true, true, true, false, true});
        Phone.press("Preference", "Save");
        assertEquals("3/5/26, Auto Fuel, Acme, pay", Phone.open("Cash").getString(0));
    }
}
