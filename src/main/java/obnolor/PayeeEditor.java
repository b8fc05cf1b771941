/*
 * Edits a transaction's payee in a box of at most 32 characters. Next stores the text in the
 * transaction and moves on to a CategoryForm for the same object, while Cancel goes back to
 * TransactionList.instance without storing the transaction.
 */
package obnolor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class PayeeEditor extends TextBox implements CommandListener
{
  private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
  private Command nextCommand = new Command("Next", Command.OK, 1);
  Transaction transaction;

  public PayeeEditor(Transaction transaction)
  {
    super("Payee", null, 32, TextField.ANY);
    this.transaction = transaction;
    // A payee longer than 32 characters makes setString throw IllegalArgumentException.
    setString(this.transaction.payee);
    addCommand(nextCommand);
    addCommand(cancelCommand);
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c == cancelCommand)
    {
      ObnoLor.show(TransactionList.instance);
    } 
    else if (c == nextCommand)
    {
      transaction.payee = getString();
      ObnoLor.show(new CategoryForm(transaction));
    } 
  }
}
