/*
 * Tests of the graph feature. Each test opens the graph settings form from the Transactions list
 * of a fresh account named Cash, sets a start date, unit and type, and reads the bucket start
 * times and amounts of the resulting canvas. Amounts are counted in hundredths, so a transaction
 * entered as "5" and "0" counts as 500. The cases check how a start date is rounded down to a week
 * or month boundary, what each graph type sums, the info text, and a range with no transactions.
 */
package obnolor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;

import javax.microedition.lcdui.SoftKey;

import org.junit.Before;
import org.junit.Test;

public class GraphTest
{
    @Before
    public void start()
    {
        Phone.firstStart("memory");
        Phone.createAccount("Cash");
        Phone.open("Cash");
    }

    static GraphCanvas graph(long start, int unit, int type)
    {
        Phone.press("Transactions", "Graph");
        GraphSettingsForm form = (GraphSettingsForm) Phone.screen("Graph");
        form.startDateField.setDate(new Date(start));
        form.unitChoice.setSelectedIndex(unit, true);
        form.typeChoice.setSelectedIndex(type, true);
        Phone.press("Graph", "Next");
        // Once Next has built the canvas, it is matched by its type rather than by a title.
        return (GraphCanvas) Phone.waitFor("the graph", d -> d instanceof GraphCanvas);
    }

    @Test
    public void weekGraphStartsOnTheSundayOnOrBeforeTheStartDate()
    {
        // Thursday 12 March 2026 falls in the week bucket that starts on Sunday 8 March, the
        // Sunday before the chosen Wednesday 11 March; the next bucket starts seven days later, on
        // 15 March.
        Phone.addTransaction(Phone.day(2026, 3, 12), true, "Pay", 0, "5", "0", "");
        GraphCanvas canvas = graph(Phone.day(2026, 3, 11), GraphSettingsForm.WEEK_UNIT, GraphSettingsForm.INCOME);
        assertEquals(Phone.day(2026, 3, 8), canvas.bucketStarts[0]);
        assertEquals(Phone.day(2026, 3, 15), canvas.bucketStarts[1]);
        assertEquals(500, canvas.amounts[0]);
    }

    @Test
    public void monthGraphStartsOnTheFirstAndStepsFromDecemberIntoJanuary()
    {
        Phone.addTransaction(Phone.day(2027, 1, 20), false, "Rent", 0, "7", "25", "");
        // A start of 17 December rounds down to 1 December, and the buckets step across the year
        // end to 1 January and 1 February 2027. The 7.25 expense of 20 January lands in bucket 1
        // as 725, while December stays at 0.
        GraphCanvas canvas = graph(Phone.day(2026, 12, 17), GraphSettingsForm.MONTH_UNIT, GraphSettingsForm.EXPENSE);
        assertEquals(Phone.day(2026, 12, 1), canvas.bucketStarts[0]);
        assertEquals(Phone.day(2027, 1, 1), canvas.bucketStarts[1]);
        assertEquals(Phone.day(2027, 2, 1), canvas.bucketStarts[2]);
        assertEquals(0, canvas.amounts[0]);
        assertEquals(725, canvas.amounts[1]);
    }

    @Test
    public void graphShowsTheBarsAndTheirInfo()
    {
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "10", "0", "");
        Phone.addTransaction(Phone.day(2026, 3, 9), false, "Shop", 0, "3", "50", "");
        GraphCanvas canvas = graph(Phone.day(2026, 3, 1), GraphSettingsForm.DAY_UNIT, GraphSettingsForm.ACCOUNT_BALANCE);
        SoftKey.press(canvas, "Info");
        String info = Phone.text("Graph Info");
        // The end shown is 25 April, 55 days after the 1 March start, and the scale is not
        // checked. Max 10.00 is the balance after the 5 March pay, and Min 0.00 is the balance of
        // the days before it.
        assertTrue(info.startsWith("Start: 3/1/26\nEnd: 4/25/26\nScale: "));
        assertTrue(info.endsWith("\nMax: 10.00\nMin: 0.00"));
        Phone.press("Graph Info", "OK");
        // Dismissing the info returns to the same canvas instance, whose Done leads back to
        // Transactions.
        SoftKey.press(Phone.waitFor("the graph", d -> d == canvas), "Done");
        Phone.screen("Transactions");
    }

    @Test
    public void eachTypeSumsItsBuckets()
    {
        Phone.addTransaction(Phone.day(2026, 3, 2), true, "Pay", 0, "10", "0", "");
        Phone.addTransaction(Phone.day(2026, 3, 3), false, "Shop", 0, "3", "50", "");
        Phone.addTransaction(Phone.day(2026, 3, 3), true, "Gift", 0, "2", "0", "");
        // There is one expected row per graph type index, 0 to 4, over the day buckets 1 to 4
        // March. 2 March has pay of 1000, and 3 March has shop of 350 and a gift of 200. Row 0 is
        // the running balance (1000, then 1000 − 350 + 200 = 850), row 1 daily income, row 2
        // cumulative income (1000 + 200 = 1200), row 3 daily expense and row 4 cumulative expense.
        int[][] amounts = {{0, 1000, 850, 850}, {0, 1000, 200, 0}, {0, 1000, 1200, 1200}, {0, 0, 350, 0}, {0, 0, 350, 350}};
        for (int type = 0; type < amounts.length; type++)
        {
            GraphCanvas canvas = graph(Phone.day(2026, 3, 1), GraphSettingsForm.DAY_UNIT, type);
            assertArrayEquals(amounts[type], Arrays.copyOf(canvas.amounts, 4));
            // Done returns to Transactions, so the next pass can press Graph again.
            SoftKey.press(canvas, "Done");
        }
    }

    @Test
    public void graphNeedsTransactionsInItsRange()
    {
        Phone.press("Transactions", "Graph");
        // With no transaction at all, the Graph command shows a text form instead of the settings
        // form.
        assertEquals("No transaction record!", Phone.text("Graph"));
        Phone.press("Graph", "OK");
        Phone.addTransaction(Phone.day(2026, 3, 5), true, "Pay", 0, "10", "0", "");
        // The one transaction, in March 2026, lies before a range starting on 1 January 2027, so
        // the canvas has no data and offers no Info command.
        GraphCanvas canvas = graph(Phone.day(2027, 1, 1), GraphSettingsForm.DAY_UNIT, GraphSettingsForm.INCOME);
        assertFalse(canvas.hasData);
        assertFalse(SoftKey.has(canvas, "Info"));
    }
}
