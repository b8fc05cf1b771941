package obnolor;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Class representing the new transaction form.
 *
 */
public class NewTransactionForm extends Form implements CommandListener {
    /**
     * The <code>Cancel</code> command.
     */
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);

    /**
     * The <code>Next</code> command.
     */
    private Command nextCommand = new Command("Next", Command.OK, 1);

    /**
     * <code>transaction</code> holds an object of class
     * <code>Transaction</code>; it represents the new transaction.
     */
    Transaction transaction;

    /**
     * Date field.
     */
    DateField dateField;

    /**
     * Type choice. It determines whether the transaction is an item
     * of income or an expense.
     */
    ChoiceGroup typeChoice;

    /**
     * Creates a new <code>NewTransactionForm</code> instance; it
     * asks the user about the date and type of the new
     * transaction.
     *
     * @param transaction a <code>Transaction</code> instance; it
     * represents the new transaction being added.
     */
    public NewTransactionForm(Transaction transaction) {
	// First step of adding a transaction. The date shown starts from transaction.date.
	super("New Transaction");
	this.transaction = transaction;
	                        // Date
	dateField = new DateField("Date", DateField.DATE);
	dateField.setDate(new Date(this.transaction.date));
	append(this.dateField);
				// Type
	typeChoice = new ChoiceGroup("Type", ChoiceGroup.EXCLUSIVE);
	typeChoice.append("Income", null);
	typeChoice.append("Expense", null);
	// Expense is selected by default.
	typeChoice.setSelectedIndex(1, true);
	append(typeChoice);
				// Command
	addCommand(nextCommand);
	addCommand(cancelCommand);
	setCommandListener(this);
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction
     */
    public void commandAction(Command c, Displayable d) {
	if (c == cancelCommand) { // Go back to the transaction list
	    ObnoLor.show(TransactionList.instance);
	}
	else if (c == nextCommand) {
	    // The date and sign are written only when Next is chosen. Cancel leaves the transaction
	    // unchanged.
	    transaction.date = dateField.getDate().getTime();
	    // Only the sign is stored here: +1 for Income at index 0 and -1 for Expense. AmountForm
	    // later multiplies it by the amount in hundredths, so the order of typeChoice matters.
	    transaction.amount = typeChoice.isSelected(0) ? 1 : -1;
	    ObnoLor.show(new PayeeEditor(transaction));
	}
    }
}
