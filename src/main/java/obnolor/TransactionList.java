/*
 * Displays one account's transactions as one text row each and handles the commands on them. load
 * opens the TransactionStore for an account name and adds a row for each stored transaction.
 * addTransaction, called from NotesEditor, stores a new transaction and shows it. Row index and
 * store.transactions index must match, because details and delete read the vector at the selected
 * row. The static instance lets editor screens return to this list.
 */
package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class TransactionList extends List implements CommandListener
{
  private Command addCommand = new Command("Add", Command.SCREEN, 1);
  private Command exitCommand = new Command("Exit", Command.SCREEN, 2);
  private Command closeCommand = new Command("Close", Command.SCREEN, 3);
  private Command detailsCommand = new Command("Details", Command.SCREEN, 4);
  private Command deleteCommand = new Command("Delete", Command.SCREEN, 5);
  private Command reportCommand = new Command("Report", Command.SCREEN, 6);
  private Command graphCommand = new Command("Graph", Command.SCREEN, 7);
  private Command okDetailsCommand = new Command("OK", Command.OK, 1);
  private Command okDeleteCommand = new Command("OK", Command.OK, 1);
  private Command cancelDeleteCommand = new Command("Cancel", Command.CANCEL, 2);
  /**
   * Each constructor call replaces this, so it refers to the most recently created list.
   */
  public static TransactionList instance;
  TransactionStore store;
  CategoryStore categoryRef;

  public TransactionList()
  {
    super("Transactions", List.IMPLICIT);
    instance = this;
    addCommand(addCommand);
    addCommand(exitCommand);
    addCommand(closeCommand);
    addCommand(detailsCommand);
    addCommand(deleteCommand);
    addCommand(reportCommand);
    addCommand(graphCommand);
    setCommandListener(this);
  }

  /**
   * Returns false when the store will not open, and no rows are added. categoryRef is set before
   * the open attempt either way.
   */
  boolean load(String name)
  {
    store = new TransactionStore();
    categoryRef = ObnoLor.instance.categories;
    if (!store.open(name))
      return false;
    for (int i = 0; i < store.transactions.size(); ++i)
    {
      Transaction transaction = (Transaction)store.transactions.elementAt(i);
      showRow(transaction);
    }
    return true;
  }

  public void addTransaction(Transaction transaction)
  {
    // The row is appended only after store.add succeeds, which keeps rows and store.transactions
    // in step.
    if (store.add(transaction))
      showRow(transaction);
  }

  void showRow(Transaction transaction)
  {
    // bit flags selecting the shown columns
    int p = ObnoLor.instance.settings.shownFields;
    // Fields are joined with ", " in the order date, category, payee, amount, notes. When the date
    // bit is clear the row starts with ", "; for example, with only payee and amount shown the row
    // reads ", payee, 12.34".
    String s = "";
    if ((p & Settings.FIELD_DATE) != 0)

        s = CalendarHelper.formatDate(transaction.date);

    if ((p & Settings.FIELD_CATEGORY) != 0)
      s += ", " + transaction.category;
    if ((p & Settings.FIELD_PAYEE) != 0)

        s += ", " + transaction.payee;

    if ((p & Settings.FIELD_AMOUNT) != 0)
      s += ", " + formatAmount(transaction.amount);
    if ((p & Settings.FIELD_NOTES) != 0)
      s += ", " + transaction.note;
    append(s, null);
  }

  public static String formatAmount(int amount)
  {
    // Amounts are in hundredths and the negative case works on the absolute value because Java's %
    // keeps the sign. For -1234, -amount is 1234, 1234 / 100 is 12 and 1234 % 100 is 34, which
    // goes through formatPadded with width 2, giving "-12.34".
    return (amount < 0 ? 
            "-" + String.valueOf(-amount / 100) + '.' + ObnoLor.formatPadded(-amount % 100, 2) :
            String.valueOf(amount / 100) + '.' + ObnoLor.formatPadded(amount % 100, 2));
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c == exitCommand)
    {
      // Exit and Close both call store.clear() before leaving the list.
      store.clear();
      ObnoLor.exit();
    }
    else if (c == closeCommand)
    {
      store.clear();
      ObnoLor.show(ObnoLor.instance.mainForm);
    }
    else if (c == graphCommand)
    {
      ObnoLor.show(new GraphSettingsForm());
    }
    else if (c == detailsCommand || c == List.SELECT_COMMAND)
    {
      int selected = getSelectedIndex();
      if (selected < 0)
      {
        Alert alert = new Alert("ObnoLor",
                                "Empty transaction list!\nPlease use the \"Add\" command to add new transactions!",
                                null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        ObnoLor.show(alert);
        return;
      }
      // Relies on row index equal to vector index, as built by load and addTransaction.
      Transaction transaction = (Transaction)store.transactions.elementAt(selected);
      Form form = new Form("Details");
      form.append("Date: " + CalendarHelper.formatDate(transaction.date) + "\n" +
                  "Category: " + transaction.category + "\n" +
                  "Payee: " + transaction.payee + "\n" +
                  "Amount: " + formatAmount(transaction.amount) + "\n" +
                  "Memo: " + transaction.note
                 );
      form.addCommand(okDetailsCommand);
      form.setCommandListener(this);
      ObnoLor.show(form);
    }
    else if (c == addCommand)
    {
      // the registered version has no limits
      if (ObnoLor.instance.settings.trialStart != 427229986L)
      {
        // evaluation period of 30 days expired
        if (ObnoLor.instance.settings.trialStart < System.currentTimeMillis() - 2592000000L)
        {
          Alert alert = new Alert("Trial Expired",
                                  "Evaluation period is over!\n" +
                                  "Please register now from www.vendor.example.",
                                  null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          ObnoLor.show(alert);
          return;
        }
        // With 10 stored transactions the eleventh add is refused.
        if (store.transactions.size() >= 10)
        {
          // register alert
          Alert alert = new Alert("ObnoLor",
                                  "The number of transactions is limited to 10 in unregistered version.\n" +
                                  "Please register now from www.vendor.example.",
                                  null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          ObnoLor.show(alert);
          return;
        }
      }
      Transaction transaction = new Transaction();
      // The new transaction is reset before the form receives it; NotesEditor later passes it to
      // addTransaction.
      transaction.reset();
      ObnoLor.show(new NewTransactionForm(transaction));
    }
    else if (c == deleteCommand)
    {
      if (getSelectedIndex() < 0)
        return;
      // The confirmation reuses the list's title.
      Form form = new Form(getTitle());
      form.append("Delete?");
      form.addCommand(okDeleteCommand);
      form.addCommand(cancelDeleteCommand);
      form.setCommandListener(this);
      ObnoLor.show(form);
    }
    else if (c == reportCommand)
    {
      ObnoLor.show(new ReportForm(store));
    }
    else if (c == okDetailsCommand || c == cancelDeleteCommand)
    {
      ObnoLor.show(this);
    }
    // This is a separate if, but okDeleteCommand matches none of the commands above, so only this
    // branch runs for it.
    if (c == okDeleteCommand)
    {
      int i = getSelectedIndex();
      if (i >= 0)
      {
        // The store entry is removed before the row, using the same index in both, so later rows
        // stay aligned with the vector.
        store.remove((Transaction)store.transactions.elementAt(i));
        delete(i);
      }
      ObnoLor.show(this);
    }
  }

  static boolean abort;
}
