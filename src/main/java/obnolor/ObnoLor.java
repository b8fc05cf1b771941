/*
 * MIDlet entry point that holds the shared display, settings, category store and main screen,
 * which other classes reach through the static instance. startApp loads the settings, then shows
 * the disclaimer on a first run, the password form when a password is set, or the main list
 * otherwise. initialize builds the category store and main list only once, whichever path gets
 * there.
 */
package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

//////////////////////////////////////////////////////////////////////////////////////////
public class ObnoLor extends MIDlet
{
    public static final String settingsStoreName = "zpl0v8qk";
    public static final String categoryStoreName = "cs9v8k3x";
    static ObnoLor instance;
    public static boolean initialized;
    
    public Display display;
    public CategoryStore categories;
    public AccountList mainForm;
    public Settings settings;
    int counter = 0;

    public ObnoLor ()
    {
        instance = this;
        display = Display.getDisplay(this);
    }
    
    public void startApp()
    {
        settings = new Settings();
        if (settings.firstRun)
        {
            settings.showDisclaimer(display);
            return;
        }
        if (settings.password.length() == 0)
        {
            initialize();
            display.setCurrent(mainForm);
        }
        else
        {
            display.setCurrent(new PasswordForm(PasswordForm.MODE_VERIFY));
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        // Only the general settings are written here; the password record is saved separately by
        // savePassword.
        settings.save();
    }

    public static void exit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void initialize()
    {
        // Each part is built only while still null, so a second call keeps the loaded categories
        // and the existing main list.
        if (categories == null)
        {
            categories = new CategoryStore(categoryStoreName);
            categories.load();
        }
        if (mainForm == null)
            mainForm = new AccountList();
    }
    
    public static void show(Displayable displayable)
    {
        instance.display.setCurrent(displayable);
    }

    public static void showAlert(Alert alert, Displayable displayable)
    {
        instance.display.setCurrent(alert, displayable);
    }
    
    /**
     * Writes exactly w digits from the right, padding with zeros and dropping higher digits:
     * formatPadded(7, 2) gives 07, formatPadded(123, 2) gives 23, and formatPadded(-5, 3) gives
     * -005.
     */
    public static String formatPadded(int n, int w)
    {
        String s = "", sign = "";
        if (n < 0)
        {
            sign = "-";
            n = -n;
        }
        for (int i = w - 1; i >= 0; i--)
        {
            s = String.valueOf(n % 10) + s;
            n /= 10;
        }
        return sign + s;
    }

}
