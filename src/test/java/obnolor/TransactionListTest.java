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
        Phone.firstStart();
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
}
