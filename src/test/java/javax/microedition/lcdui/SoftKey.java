package javax.microedition.lcdui;

import java.util.Vector;

/** Presses a command of a screen by its label, as a user presses a soft key (tests only). */
public class SoftKey
{
    public static void press(Displayable screen, String label)
    {
        Vector commands = screen.getCommands();
        for (int i = 0; i < commands.size(); i++)
        {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label))
            {
                screen.getCommandListener().commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command '" + label + "' on " + screen.getTitle());
    }

    public static boolean has(Displayable screen, String label)
    {
        Vector commands = screen.getCommands();
        for (int i = 0; i < commands.size(); i++)
            if (((Command) commands.elementAt(i)).getLabel().equals(label))
                return true;
        return false;
    }
}
