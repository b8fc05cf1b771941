package obnolor;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Class representing the graph settings form.
 *
 */
public class GraphSettingsForm extends Form implements CommandListener {
    /**
     * Account balance graph type.
     */
    public final static int ACCOUNT_BALANCE = 0;

    /**
     * Income graph type.
     */
    public final static int INCOME = 1;

    /**
     * Cumulative income graph type.
     */
    public final static int CUMULATIVE_INCOME = 2;

    /**
     * Expense graph type.
     */
    public final static int EXPENSE = 3;

    /**
     * Cumulative expense graph type.
     */
    public final static int CUMULATIVE_EXPENSE = 4;

    /**
     * Day unit.
     */
    public final static int DAY_UNIT = 0;

    /**
     * Week unit.
     */
    public final static int WEEK_UNIT = 1;

    /**
     * Month unit.
     */
    public final static int MONTH_UNIT = 2;

    /**
     * The <code>Cancel</code> command.
     */
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);

    /**
     * The <code>Next</code> command.
     */
    private Command nextCommand = new Command("Next", Command.OK, 1);

    /**
     * The <code>OK</code> command.
     */
    private Command okCommand = new Command("OK", Command.OK, 1);

    /**
     * The start day of the graph.
     */
    DateField startDateField;

    /**
     * <code>startTime</code> is the start time of the first bucket; it
     * is calculated using <code>startDateField</code>.
     */
    long startTime;

    /**
     * The unit of the axis.
     */
    ChoiceGroup unitChoice;

    /**
     * The graph type.
     */
    ChoiceGroup typeChoice;

    /**
     * Creates a new <code>GraphSettingsForm</code> instance; it
     * asks the user about graph drawing parameters.
     */
    public GraphSettingsForm() {
	// Collects the graph start date, unit and type.
	super("Graph");

        //
        // Check for empty transaction list
        //
        Vector transactions = 
            TransactionList.instance.store.transactions;
	// With no transactions, only OK is added and the fields stay null, so the Next branch, which
	// reads them, cannot run.
	if (transactions.size() == 0) {
	    append("No transaction record!");
	    addCommand(okCommand);
	    setCommandListener(this);
	    return;
	}
				// Start Date
	startDateField = new DateField("Start Date", DateField.DATE);
	// The start date defaults to the first day of the current month.
	CalendarHelper.instance.setTime(new Date(System.currentTimeMillis()));
	CalendarHelper.moveToStartOfMonth();
	startTime = CalendarHelper.currentTimeMillis();
	startDateField.setDate(new Date(startTime));
	append(startDateField);
				// Units
	unitChoice = new ChoiceGroup("Unit", ChoiceGroup.EXCLUSIVE);
	// The order must stay Day, Week, Month, because the selected index is passed on as DAY_UNIT 0,
	// WEEK_UNIT 1 or MONTH_UNIT 2.
	unitChoice.append("Day", null);
	unitChoice.append("Week", null);
	unitChoice.append("Month", null);
	append(unitChoice);
				// Types
	typeChoice = new ChoiceGroup("Type", ChoiceGroup.EXCLUSIVE);
	// The order must match ACCOUNT_BALANCE 0 through CUMULATIVE_EXPENSE 4, because the selected
	// index is passed on as the graph type.
	typeChoice.append("Account Balance", null);
	typeChoice.append("Income", null);
	typeChoice.append("Cumulative Income", null);
	typeChoice.append("Expense", null);
	typeChoice.append("Cumulative Expense", null);
	append(typeChoice);
	append("Note: The start day will be moved to the start of the unit, e.g. if the day entered is \"March 24, 2002\" and the unit is \"Month\", then the actual start day will be \"March 1, 2002\"");
				// Command
	addCommand(nextCommand);
	addCommand(cancelCommand);
	setCommandListener(this);
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction
     */
    public void commandAction(Command c, Displayable d) {
	if (c == cancelCommand || c == okCommand) // Go back to the transaction list
	    ObnoLor.show(TransactionList.instance);
	else if (c == nextCommand) {
	    // The date is passed on as entered. GraphCanvas moves it to the start of the week or month
	    // when those units are chosen.
	    startTime = startDateField.getDate().getTime();
	    ObnoLor.show(new GraphCanvas(startTime,
					 typeChoice.getSelectedIndex(),
					 unitChoice.getSelectedIndex()));
	}
    }
};
