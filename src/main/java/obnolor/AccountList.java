/*
 * Shows each record store on the device, except the settings and category stores, as one account.
 * It handles every command from this list and also from the name box and removal confirmation it
 * opens, because all of them use this object as their listener. Creating an account checks the
 * trial limits, asks for a name, validates it and creates a transaction store with that name.
 * Removing deletes the store and then the row. Opening passes the selected name to a new
 * TransactionList.
 */
package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class AccountList extends List implements CommandListener
{
  private Command openCommand = new Command("Open", Command.SCREEN, 1);
  private Command exitCommand = new Command("Exit", Command.EXIT, 2);
  private Command createCommand = new Command("Create", Command.SCREEN, 3);
  private Command removeCommand = new Command("Remove", Command.SCREEN, 4);
  private Command editCategoryCommand = new Command("Edit Category", Command.SCREEN, 5);
  private Command preferenceCommand = new Command("Preference", Command.SCREEN, 6);
  private Command setPasswordCommand = new Command("Set Password", Command.SCREEN, 7);
  private Command aboutCommand = new Command("About", Command.SCREEN, 8);
  public  Command registerCommand = new Command("Register", Command.SCREEN, 9);
  /**
   * OK and Cancel exist as two separate pairs so commandAction can tell by object identity whether
   * the name box or the removal confirmation sent them.
   */
  private Command okNameCommand = new Command("OK", Command.OK, 1);
  private Command cancelNameCommand = new Command("Cancel", Command.CANCEL, 2);
  private Command okRemoveCommand = new Command("OK", Command.OK, 1);
  private Command cancelRemoveCommand = new Command("Cancel", Command.CANCEL, 2);

  /**
   * Holds the open name box so okNameCommand can read its text; it is cleared again after a
   * successful create or a cancel.
   */
  private TextBox nameBox;
  private Form removeForm;

  public AccountList()
  {
    super("Account", List.IMPLICIT);
    // Each row's text is a record store name, and that same string is later passed to
    // TransactionStore and TransactionList.load to reach the account.
    String[] strings = RecordStore.listRecordStores();
    for (int i = 0; i < strings.length; ++i)
      if (strings[i].compareTo(ObnoLor.settingsStoreName) != 0 &&
          strings[i].compareTo(ObnoLor.categoryStoreName) != 0)
        append(strings[i], null);
    addCommand(openCommand);
    addCommand(exitCommand);
    addCommand(createCommand);
    addCommand(removeCommand);
    addCommand(editCategoryCommand);
    addCommand(preferenceCommand);
    addCommand(setPasswordCommand);
    addCommand(aboutCommand);
    // Register is offered only while trialStart differs from this fixed value, which the create
    // check and the About text also compare against.
    if (ObnoLor.instance.settings.trialStart != 427229986L)
      addCommand(registerCommand);
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c == exitCommand)
    {
      ObnoLor.exit();
    }
    else if (c == setPasswordCommand)
    {
      ObnoLor.instance.display.setCurrent(new PasswordForm(PasswordForm.MODE_SETUP));
    }
    else if (c == createCommand)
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
        // size() counts the rows, which are the accounts, so with 3 rows already shown the fourth
        // create is refused.
        if (size() >= 3)
        {
          // register alert
          Alert alert = new Alert("ObnoLor",
                                  "The number of accounts is limited to 3 in unregistered version.\n" +
                                  "Please register now from www.vendor.example.",
                                  null, AlertType.ERROR);
          alert.setTimeout(Alert.FOREVER);
          ObnoLor.show(alert);
          return;
        }
      }

      // The name is capped at 24 characters; the box's OK and Cancel come back into this same
      // method.
      nameBox = new TextBox("Account Name", null, 24, TextField.ANY);
      nameBox.addCommand(okNameCommand);
      nameBox.addCommand(cancelNameCommand);
      nameBox.setCommandListener(this);
      ObnoLor.show(nameBox);
    } 
    else if (c == removeCommand)
    {
      // An index of -1, as on an empty list, means there is nothing to remove, so no confirmation
      // appears.
      if (getSelectedIndex() < 0)
        return;
      
      Form form = new Form("Remove Account");
      form.append("Remove '"  + getString(getSelectedIndex()) + "'?");
      form.addCommand(okRemoveCommand);
      form.addCommand(cancelRemoveCommand);
      form.setCommandListener(this);
      ObnoLor.show(form);
    } 
    else if (c == editCategoryCommand)
    {
      ObnoLor.show(new CategoryList());
    } 
    else if (c == preferenceCommand)
    {
      ObnoLor.show(new PreferenceForm());
    } 
    else if (c == aboutCommand)
    {
      Alert alert = new Alert("About ObnoLor",
                              "ObnoLor 1.0\n" +
                              "Copyright (c) 2002 Example Vendor" +
                              (ObnoLor.instance.settings.trialStart == 427229986L ? "" : "\n(Trial Version)") + "\n" +
                              "www.vendor.example\n" +
                              "info@vendor.example",
                              null, AlertType.INFO);
      alert.setTimeout(Alert.FOREVER);
      ObnoLor.show(alert);
    } 
    else if (c == registerCommand)
    {
      ObnoLor.show(new LicenseForm());
    }
    else if (c == openCommand || c == List.SELECT_COMMAND)
    {
      // In an implicit List, getSelectedIndex returns -1 only when there are no rows.
      int i = getSelectedIndex();
      if (i < 0)
      {
        Alert alert = new Alert("ObnoLor",
                                "Empty account list!\nPlease use the \"Create\" command to create a new account!",
                                null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        ObnoLor.show(alert);
        return;
      }
      TransactionList form = new TransactionList();
      // load opens the store for this name and fills the transaction list; on false the account
      // list stays current and a 3 second alert is shown.
      if (form.load(getString(i)))
        ObnoLor.show(form);
      else  
      {
        Alert alert = new Alert("ObnoLor",
                                "Open transaction database failed!", null, AlertType.ERROR);
        alert.setTimeout(3000);
        ObnoLor.show(alert);
      }
    } 
    else if (c == okNameCommand)
    {
      String name = nameBox.getString();
      // An empty name, or one equal to a reserved store name, is refused; a reserved name would be
      // hidden by the constructor's filter on the next start.
      boolean ok = name.length() != 0 &&
                   name.compareTo(ObnoLor.settingsStoreName) != 0 &&
                   name.compareTo(ObnoLor.categoryStoreName) != 0;
      if (!ok)
      {
        Alert alert = new Alert("Add Account",
                                "Invalid account name!", null, AlertType.ERROR);
        alert.setTimeout(3000);
        ObnoLor.show(alert);
        return;
      }
      boolean exists = false;
      // The duplicate check scans the shown rows, which mirror the record store names read in the
      // constructor.
      for (int i = size() - 1; i >= 0; --i)
        if (getString(i).compareTo(name) == 0)
        {
          exists = true;
          break;
        }
      if (exists)
      {
        Alert alert = new Alert("Add Account",
                                "Account already exists!", null, AlertType.ERROR);
        alert.setTimeout(3000);
        ObnoLor.show(alert);
        return;
      }
      // The store is created before the row is appended, so a failed create leaves the list
      // unchanged.
      ok = TransactionStore.create(name);
      if (!ok)
      {
        Alert alert = new Alert("Add Account",
                                "Create account Failed!", null, AlertType.ERROR);
        alert.setTimeout(3000);
        ObnoLor.show(alert);
        return;
      }
      append(name, null);
      nameBox = null;
      ObnoLor.show(this);
    } 
    else if (c == cancelNameCommand)
    {
      nameBox = null;
      ObnoLor.show(this);
    } 
    else if (c == okRemoveCommand)
    {
      // The store is deleted first and the row only after that succeeds, so on failure the row
      // stays.
      boolean ok = TransactionStore.delete(getString(getSelectedIndex()));
      if (ok)
      {
        delete(getSelectedIndex());
        ObnoLor.show(this);
        removeForm = null;
      }
      else
      {
        Alert alert = new Alert("Remove Account",
                                "Remove account Failed!", null, AlertType.ERROR);
        alert.setTimeout(3000);
        removeForm = null;
        ObnoLor.showAlert(alert, this);
      }
    } 
    else if (c == cancelRemoveCommand)
    {
      removeForm = null;
      ObnoLor.show(this);
    }
  }
}
