package obnolor;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * Class representing the graph canvas for the summary and detailed
 * graphs.
 *
 */
public class GraphCanvas extends Canvas implements CommandListener {
    /**
     * The <code>Done</code> command.
     */
    private Command doneCommand = new Command("Done", Command.OK, 1);

    /**
     * The <code>Info</code> command.
     */
    private Command infoCommand = new Command("Info", Command.HELP, 2);

    /**
     * The <code>OK</code> command.
     */
    private Command okCommand = new Command("OK", Command.OK, 1);

    /**
     * Graph mode mask representing the summary graph.
     */
    public final static int MODE_SUMMARY = 1;

    /**
     * Graph mode mask representing the detailed graph.
     */
    public final static int MODE_DETAILED = 2;

    /**
     * <code>startTime</code> represents the start day of the
     * graph.
     */
    long startTime;

    /**
     * <code>graphType</code> represents the type of the graph, e.g.
     * <code>GraphSettingsForm.ACCOUNT_BALANCE</code>.
     */
    int graphType;

    /**
     * <code>unit</code> represents the unit of the axis; it is
     * one of <code>GraphSettingsForm.DAY_UNIT</code>,
     * <code>GraphSettingsForm.WEEK_UNIT</code> or
     * <code>GraphSettingsForm.MONTH_UNIT</code>.
     */
    int unit;

    /**
     * <code>amounts</code> holds the transaction amounts for all
     * buckets.
     */
    int[] amounts;

    /**
     * <code>maxValue</code> stores the largest amount value in
     * <code>amounts</code>.
     */
    int maxValue;

    /**
     * <code>minValue</code> stores the smallest amount value in
     * <code>amounts</code>.
     */
    int minValue;

    /**
     * <code>bucketStarts</code> stores the starting day for each
     * bucket.
     */
    long[] bucketStarts;

    /**
     * <code>bucketCount</code> represents the number of buckets in
     * <code>amounts</code> and <code>bucketStarts</code>.
     */
    int bucketCount;

    /**
     * A flag that indicates whether or not a transaction having a
     * date in the range being drawn exists.
     */
    boolean hasData;

    /**
     * <code>axisX</code> represents the x-coordinate of the y-axis.
     */
    int axisX;

    /**
     * <code>zeroY</code> represents the y-coordinate of the x-axis
     * (0-value).
     */
    int zeroY;

    /**
     * <code>scale</code> represents the value of 10 pixels, multiplied
     * by 1000.
     */
    long scale;

    /**
     * Builds the graph according to data received from the constructor.
     */
    private void buildGraph() {
	hasData = false;
	// Each bucket takes a 2-pixel bar plus a 1-pixel gap, leaving 4 pixels at each side. A
	// 128-pixel wide canvas gives (128 - 8) / 3 = 40 buckets.
	bucketCount = (getWidth() - 4 - 4) / 3;
	amounts = new int[bucketCount];
	// One extra entry holds the end of the last bucket. Bucket i covers bucketStarts[i] up to, but
	// not including, bucketStarts[i + 1].
	bucketStarts = new long[bucketCount + 1];
	CalendarHelper.instance.setTime(new Date(startTime));
	// Week and month buckets begin at the start of the week or month holding startTime. Day
	// buckets begin at startTime itself.
	if (unit == GraphSettingsForm.WEEK_UNIT)
	    CalendarHelper.moveToStartOfWeek();
	else if (unit == GraphSettingsForm.MONTH_UNIT)
	    CalendarHelper.moveToStartOfMonth();
	for (int i = 0; i <= bucketCount; i++) {
	    bucketStarts[i] = CalendarHelper.currentTimeMillis();
	    switch (unit) {
	    case GraphSettingsForm.DAY_UNIT:
		CalendarHelper.nextDay();
		break;
	    case GraphSettingsForm.WEEK_UNIT:
		CalendarHelper.nextWeek();
		break;
	    case GraphSettingsForm.MONTH_UNIT:
		CalendarHelper.nextMonth();
		break;
	    }
	}
	Vector transactions = TransactionList.instance.store.transactions;
	for (int t = transactions.size() - 1; t >= 0; t--) {
	    Transaction transaction = (Transaction) transactions.elementAt(t);
	    // A transaction falls in at most one bucket, and the inner break ends the search once it
	    // is found. Transactions outside the range, including earlier ones, are ignored, so the
	    // balance starts from zero.
	    for (int i = bucketCount - 1; i >= 0; i--)
		if (transaction.date >= bucketStarts[i] &&
		    transaction.date < bucketStarts[i + 1]) {
		    // hasData is set even when the amount does not count for this graph type. The all-zero
		    // check below clears it again.
		    hasData = true;
		    switch (graphType) {
		    case GraphSettingsForm.ACCOUNT_BALANCE:
			amounts[i] += transaction.amount;
			break;
		    case GraphSettingsForm.INCOME:
		    case GraphSettingsForm.CUMULATIVE_INCOME:
			if (transaction.amount > 0)
			    amounts[i] += transaction.amount;
			break;
		    case GraphSettingsForm.EXPENSE:
		    case GraphSettingsForm.CUMULATIVE_EXPENSE:
			if (transaction.amount < 0)
			    amounts[i] -= transaction.amount;
			break;
		    }
		    break;
		}
	}
	if (!hasData)
	    return;
	// Turns per-bucket totals into running totals for the balance and cumulative types.
	if (graphType == GraphSettingsForm.ACCOUNT_BALANCE ||
	    graphType == GraphSettingsForm.CUMULATIVE_INCOME ||
	    graphType == GraphSettingsForm.CUMULATIVE_EXPENSE) 
	    for (int i = 1; i < bucketCount; i++)
		amounts[i] += amounts[i - 1];
	maxValue = Integer.MIN_VALUE;
	minValue = Integer.MAX_VALUE;
	for (int i = 0; i < bucketCount; i++) {
	    if (amounts[i] > maxValue)
		maxValue = amounts[i];
	    if (amounts[i] < minValue)
		minValue = amounts[i];
	}
	// All-zero values leave nothing to scale, and the Info command is then not added.
	if (maxValue == 0 && minValue == 0) {
	    hasData = false;
	    return;
	}
	// Amounts are in hundredths, and scale is hundredths per 10 pixels times 1000, so a bar is
	// amount * 10000 / scale pixels long. The 18 pixels left out of the scale are margin: 6 above
	// and 12 below, or 3 above a graph with both signs.
	axisX = 2;
	if (maxValue <= 0) {
	    zeroY = 6;
	    scale = (-minValue) * 10000L / (getHeight() - 18);
	} else if (minValue >= 0) {
	    zeroY = getHeight() - 12;
	    scale = maxValue * 10000L / (getHeight() - 18);
	} else {
	    scale = (maxValue - minValue) * 10000L / (getHeight() - 18);
	    zeroY = (int) ((maxValue * 10000L) / scale) + 3;
	}
				// Round the scale up to one significant digit
	long scaleFactor = 1;
	// Keeps one leading digit and adds one to it, rounding up so the bars fit. 4567 becomes 5000,
	// and 2000 becomes 3000.
	while (scale > 10) {
	    scale /= 10;
	    scaleFactor *= 10;
	}
	scale = (scale + 1) * scaleFactor;
    }

    /**
     * Creates a new <code>GraphCanvas</code> instance.
     * @param startTime the start day of the graph
     * @param graphType the graph type, e.g. account balance (determined from
     * the user's choice on the graph settings page)
     * @param unit the unit of the axis (determined from the user's choice
     * on the graph settings page)... (e.g. daily, weekly or monthly)
     */
    public GraphCanvas(long startTime, int graphType, int unit) {
	this.startTime = startTime;
	this.graphType = graphType;
	this.unit = unit;
				// Build and add the graph and commands
	buildGraph();
	addCommand(doneCommand);
	// Info reads bucketStarts and the minimum and maximum values, which are only filled in when
	// there is data.
	if (hasData) addCommand(infoCommand);
	setCommandListener(this);
    }

    /**
     * Draws the axes.
     */
    private void drawAxes(Graphics graphics) {
	int right = getWidth() - 1;
				// Draw x-axis and y-axis
	graphics.drawLine(axisX, 0, axisX, getHeight());
	graphics.drawLine(axisX - 2, 2, axisX, 0);
	graphics.drawLine(axisX + 2, 2, axisX, 0);
	graphics.drawLine(0, zeroY, right, zeroY);
	graphics.drawLine(right - 2, zeroY - 2, right, zeroY);
	graphics.drawLine(right - 2, zeroY + 2, right, zeroY);
				// Draw ticks
	for (int i = zeroY; i > 2; i -= 10)
	    graphics.drawLine(1, i, axisX, i);
	for (int i = zeroY; i < getHeight(); i += 10)
	    graphics.drawLine(1, i, axisX, i);
    }

    /**
     * Draws the bar graph.
     */
    private void drawBars(Graphics graphics) {
	int barLength; // +ve = up, -ve = down
	// Bars start 2 pixels right of the y-axis and step 3 pixels, matching the bucket width.
	// Downward bars begin one pixel below the zero line so the x-axis stays visible.
	int barX = axisX + 2, barWidth = 2;
				// Draw the bars
	for (int i = 0; i < bucketCount; i++) {
				// Calculate length
	    barLength = (int) (amounts[i] * 10000L / scale);
				// Draw
	    if (barLength > 0)
		graphics.fillRect(barX, zeroY - barLength,
				  barWidth, barLength);
	    else if (barLength < 0)
		graphics.fillRect(barX, zeroY + 1, 
				  barWidth, -barLength);

	    barX += barWidth + 1;
	}
    }

    protected void paint(Graphics g) {
	g.setColor(0xffffff);
	g.fillRect(0, 0, getWidth(), getHeight());
	g.setColor(0);
	if (hasData) {
	    drawAxes(g);
	    drawBars(g);
	}
	else 
	    g.drawString("Nothing to display!", 0, 0, 
			 Graphics.TOP | Graphics.LEFT);
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction
     */
    public void commandAction(Command c, Displayable d) {
	if (c == doneCommand) // Display transaction list
	    ObnoLor.show(TransactionList.instance);
	else if (c == infoCommand) { // Display info
	    String infoStr;
	    Form infoForm = new Form("Graph Info");

	    infoStr = "Start: " + 
		CalendarHelper.formatDate(bucketStarts[0]);
	    infoStr = infoStr + "\nEnd: " +
		CalendarHelper.formatDate(bucketStarts[bucketCount - 1]);
	    // Dividing scale by 100000 gives whole units per 10 pixels. The values 1000 and 10000 are
	    // shown as 0.01 and 0.1.
	    if (scale == 1000)
		infoStr = infoStr + "\nScale: 0.01";
	    else if (scale == 10000)
		infoStr = infoStr + "\nScale: 0.1";
	    else
		infoStr = infoStr + "\nScale: " + String.valueOf(scale / 100000);
	    infoStr = infoStr + "\nMax: " + 
		TransactionList.formatAmount(maxValue);
	    infoStr = infoStr + "\nMin: " + 
		TransactionList.formatAmount(minValue);

	    infoForm.append(infoStr);
	    infoForm.addCommand(okCommand);
	    infoForm.setCommandListener(this);
	    ObnoLor.show(infoForm);
	}
	else if (c == okCommand)
	    ObnoLor.show(this);
    }
}
