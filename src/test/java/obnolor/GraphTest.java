package obnolor;

import static org.junit.Assert.*;

import java.util.Date;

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
        return (GraphCanvas) Phone.waitFor("the graph", d -> d instanceof GraphCanvas);
    }

    @Test
    public void weekGraphStartsOnTheSundayOnOrBeforeTheStartDate()
    {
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
        GraphCanvas canvas = graph(Phone.day(2026, 12, 17), GraphSettingsForm.MONTH_UNIT, GraphSettingsForm.EXPENSE);
        assertEquals(Phone.day(2026, 12, 1), canvas.bucketStarts[0]);
        assertEquals(Phone.day(2027, 1, 1), canvas.bucketStarts[1]);
        assertEquals(Phone.day(2027, 2, 1), canvas.bucketStarts[2]);
        assertEquals(0, canvas.amounts[0]);
        assertEquals(725, canvas.amounts[1]);
    }
}
