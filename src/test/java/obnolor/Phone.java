package obnolor;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.SoftKey;

import org.microemu.app.Headless;

/** Starts the real ObnoLor in MicroEmulator without a window and drives its screens (tests only). */
class Phone
{
    static void start(String rms)
    {
        ObnoLor.instance = null;
        Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "obnolor.ObnoLor"});
    }

    /** Waits until the screen with this title is shown, and returns it. */
    static Displayable screen(String title)
    {
        for (int i = 0; i < 200; i++)
        {
            Displayable current = ObnoLor.instance == null ? null : ObnoLor.instance.display.getCurrent();
            if (current != null && title.equals(current.getTitle()))
                return current;
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        Displayable current = ObnoLor.instance.display.getCurrent();
        throw new AssertionError("expected '" + title + "', shown: " + (current == null ? null : current.getTitle()));
    }

    /** On the screen with this title, presses the command with this label. */
    static void press(String title, String label)
    {
        SoftKey.press(screen(title), label);
    }
}
