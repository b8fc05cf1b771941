package javax.microedition.lcdui;

import java.util.Vector;

/** Presses a command of a screen by its label, as a user presses a soft key (tests only). */
public class SoftKey
{
    /**
     * Fails with an AssertionError naming the screen's title when no command has this label.
     */
    public static void press(Displayable screen, String label)
    {
        Command command = find(screen, label);
        if (command == null)
            throw new AssertionError("no command '" + label + "' on " + screen.getTitle());
        // The command goes to the screen's own listener, as a device would deliver it.
        screen.getCommandListener().commandAction(command, screen);
    }

    public static boolean has(Displayable screen, String label)
    {
        return find(screen, label) != null;
    }

    /**
     * Returns the first command whose label equals this one exactly, or null.
     */
    static Command find(Displayable screen, String label)
    {
        Vector commands = screen.getCommands();
        for (int i = 0; i < commands.size(); i++)
            if (((Command) commands.elementAt(i)).getLabel().equals(label))
                return (Command) commands.elementAt(i);
        return null;
    }
}
