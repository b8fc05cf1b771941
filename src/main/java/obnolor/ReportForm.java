/*
 * Builds a read-only summary of all transactions in a store: the earliest and latest dates, the
 * count, total income, total expense and the balance. Everything is computed once in the
 * constructor from store.transactions, so the text stays the same even if the store changes while
 * the form is open. Done returns to the transaction list.
 */
package obnolor;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ReportForm extends Form implements CommandListener {
   private Command doneCommand;

   public ReportForm(TransactionStore store) {
      super("Report");
      this.doneCommand = new Command("Done", Command.OK, 1);
      Vector transactions = store.transactions;
      // An empty store gets a message and Done only, so the Long.MAX_VALUE and 0 starting values
      // below are never formatted as dates.
      if(transactions.size() == 0) {
         this.append("No transaction record!");
         this.addCommand(this.doneCommand);
         this.setCommandListener(this);
         return;
      }

      long start = Long.MAX_VALUE;
      long end = 0L;
      int income = 0;
      int expense = 0;

      // Scan order does not matter, because only the minimum, the maximum and the sums are kept.
      for(int i = transactions.size() - 1; i >= 0; i--) {
         Transaction transaction = (Transaction)transactions.elementAt(i);
         if(transaction.date > end) {
            end = transaction.date;
         }

         if(transaction.date < start) {
            start = transaction.date;
         }

         // Positive amounts count as income and all others are negated into expense. For example,
         // amounts of 500, -200 and 0 give income 500, expense 200 and balance 300.
         if(transaction.amount > 0) {
            income += transaction.amount;
         } else {
            expense -= transaction.amount;
         }
      }

      this.append("Start: " + CalendarHelper.formatDate(start) + "\n");
      this.append("End: " + CalendarHelper.formatDate(end) + "\n");
      this.append("Transactions: " + String.valueOf(transactions.size()) + "\n");
      this.append("Income: " + TransactionList.formatAmount(income) + "\n");
      this.append("Expense: " + TransactionList.formatAmount(expense) + "\n");
      this.append("Balance: " + TransactionList.formatAmount(income - expense));
      this.addCommand(this.doneCommand);
      this.setCommandListener(this);
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.doneCommand) {
         ObnoLor.show(TransactionList.instance);
      }

   }
}
