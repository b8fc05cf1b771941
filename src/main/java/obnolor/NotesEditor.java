/*
 * Edits a transaction's note in a box of at most 200 characters. Finish copies the text into the
 * transaction, passes it to TransactionList.instance.addTransaction and returns to that list,
 * while Cancel returns without storing it.
 */
package obnolor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class NotesEditor extends TextBox implements CommandListener
{
  private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
  private Command finishCommand = new Command("Finish", Command.OK, 1);
  Transaction transaction;

  public NotesEditor(Transaction transaction)
  {
    super("Notes", null, 200, TextField.ANY);
    this.transaction = transaction;
    // MIDP's setString throws IllegalArgumentException if the note exceeds 200 characters.
    setString(this.transaction.note);
    addCommand(finishCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c == cancelCommand)
    {
      ObnoLor.show(TransactionList.instance);
    } 
    else if (c == finishCommand)
    {
      transaction.note = getString();
      TransactionList.instance.addTransaction(transaction);
      ObnoLor.show(TransactionList.instance);
    } 
  }
}
