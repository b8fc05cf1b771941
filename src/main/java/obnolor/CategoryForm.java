package obnolor;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Class representing the category form.
 *
 */
public class CategoryForm extends Form implements CommandListener {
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
     * The category choice.
     */
    ChoiceGroup categoryChoice;

    /**
     * Creates a new <code>CategoryForm</code> instance; it asks the
     * user about the category of the new transaction.
     * @param transaction a <code>Transaction</code> instance; it
     * represents the new transaction being added.
     */
    public CategoryForm(Transaction transaction) {
	// Lets the user pick the category. The choice lists the category vector in reverse, so choice
	// index i is vector index size - 1 - i.
	super("Category");
	this.transaction = transaction;
				// Choice, listed from the end of the category list
	categoryChoice = new ChoiceGroup(null, ChoiceGroup.EXCLUSIVE);
	Vector categories = ObnoLor.instance.categories.categories;
	for (int i = categories.size() - 1; i >= 0; i--)
	    categoryChoice.append(((Category) (categories.elementAt(i))).name, null);
				// Add to form and commands
	append(categoryChoice);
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
	    int selectedIndex = categoryChoice.getSelectedIndex();
	    // With no selection, such as an empty category list, the category is cleared and the form
	    // stays shown.
	    if (selectedIndex < 0) {
		transaction.category = "";
		return;
	    }
	    // The category is stored by its name string.
	    transaction.category = categoryChoice.getString(selectedIndex);
	    // Converts the choice index back to the vector index. With 5 categories, choice 0 is
	    // vector index 4.
	    ObnoLor.instance.categories.moveToEnd
		(categoryChoice.size() - selectedIndex - 1);
	    ObnoLor.show(new AmountForm(transaction));
	}
    }
};
