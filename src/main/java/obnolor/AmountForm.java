package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Class representing the amount form.
 *
 */
public class AmountForm extends Form implements CommandListener {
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
     * The integer part of the amount.
     */
    TextField integerField;

    /**
     * The decimal part of the amount.
     */
    TextField decimalField;

    /**
     * Creates a new <code>AmountForm</code> instance; it asks the
     * user about the amount of the new transaction.
     * @param transaction a <code>Transaction</code> instance; it
     * represents the new transaction being added.
     */
    public AmountForm(Transaction transaction) {
	// Collects the amount in hundredths. transaction.amount must already hold the sign, +1 or -1,
	// because the Next command multiplies it in.
	super("Amount");
	this.transaction = transaction;
				// Fields
	integerField = new TextField
	    ("Integer Part", null, 12, TextField.NUMERIC);
	decimalField = new TextField
	    ("Decimal Part", "0", 2, TextField.NUMERIC);
	append(integerField);
	append(decimalField);
				// Text
	append("e.g. if amount is 41.10, then the integer part is 41 and decimal part is 10.");
				// Add to form and commands
	addCommand(nextCommand);
	addCommand(cancelCommand);
	setCommandListener(this);
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction
     */
    public void commandAction(Command c, Displayable d) {
	if (c == cancelCommand) // Go back to the transaction list
	    ObnoLor.show(TransactionList.instance);
	else if (c == nextCommand) {
	    // decimalValue stays 0 when the decimal field is left empty.
	    int temp, integerValue, decimalValue = 0;
	    // An empty integer part keeps the form on screen and shows no alert.
	    if (integerField.getString().length() <= 0) return;
	    try {
		integerValue = Integer.parseInt(integerField.getString());
	    }
	    catch (NumberFormatException exception) {
		Alert errorAlert = new Alert
		    ("ObnoLor", "Invalid integer part!", 
		     null, AlertType.ERROR);
		errorAlert.setTimeout(3000);
		ObnoLor.show(errorAlert);
		return;
	    }
	    // The decimal part is read as hundredths exactly as typed, so "5" adds 5 and "10" adds 10.
	    if (decimalField.getString().length() > 0) {
		boolean validDecimal = true;
		try {
		    temp = Integer.parseInt(decimalField.getString());
		    // The field may accept a minus sign, so negative decimal parts are rejected here.
		    if (temp >= 0) decimalValue = temp;
		    else validDecimal = false;
		}
		catch (NumberFormatException exception) {
		    validDecimal = false;
		}
		if (!validDecimal) {
		    Alert errorAlert = new Alert
			("ObnoLor", "Invalid decimal part!", 
			 null, AlertType.ERROR);
		    errorAlert.setTimeout(3000);
		    ObnoLor.show(errorAlert);
		    return;
		}
	    }
	    // The decimal part takes the sign of the integer part. Integer -41 with decimal 10 gives
	    // -4110, and integer 41 gives 4110. The result is then multiplied by the stored sign.
	    if (integerValue < 0)
		transaction.amount *= ((integerValue * 100) - decimalValue);
	    else
		transaction.amount *= ((integerValue * 100) + decimalValue);
	    ObnoLor.show(new NotesEditor(transaction));
	}
    }
};
