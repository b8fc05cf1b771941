package obnolor;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class ObnoLorTest
{
    @Before
    public void start()
    {
        Phone.start("memory");
    }

    @Test
    public void firstStartShowsDisclaimerThenAccountList()
    {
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
        Phone.press("IMPORTANT", "Exit");
        assertNull(ObnoLor.instance);
    }
}
