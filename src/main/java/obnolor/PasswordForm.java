/*
 * Gates access to the app behind a numeric password, and lets the user set, change or clear that
 * password along with a hint question for recovery. The constructor builds one of two layouts
 * chosen by mode, and commandAction branches on the same mode, so each form instance keeps one
 * role for its whole life. In verify mode the form is also the listener for a hint form it builds
 * on demand, and it tells the two apart by which displayable raised the command. Stored values are
 * read from and written through ObnoLor.instance.settings.
 */
package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PasswordForm extends Form implements CommandListener {
   /**
    * These are the values for the constructor's mode argument. Any other value builds a form with
    * no fields or commands, and commandAction then ignores every command on it.
    */
   public static final int MODE_VERIFY = 0;
   public static final int MODE_SETUP = 1;
   /**
    * Counts wrong entries on this instance. Reaching three locks the form so that only Exit is
    * left.
    */
   private int failedAttempts;
   private int mode;
   private TextField passwordField;
   private TextField hintQuestionField;
   private TextField hintAnswerField;
   private TextField confirmPasswordField;
   /**
    * This command is kept in a field so commandAction can check it by identity and remove it at
    * lockout. The other commands are matched by their type.
    */
   private Command forgetCommand;

   public PasswordForm(int mode) {
      super("ObnoLor");
      this.mode = mode;
      if(mode == MODE_VERIFY) {
         this.failedAttempts = 0;
         this.passwordField = new TextField("Password:", "", 20, TextField.PASSWORD | TextField.NUMERIC);
         this.append(this.passwordField);
         this.addCommand(new Command("Exit", Command.EXIT, 2));
         this.forgetCommand = new Command("Forget?", Command.SCREEN, 3);
         this.addCommand(this.forgetCommand);
         this.addCommand(new Command("OK", Command.OK, 1));
      } else if(mode == MODE_SETUP) {
         this.passwordField = new TextField("Password:", null, 20, TextField.PASSWORD | TextField.NUMERIC);
         this.append(this.passwordField);
         this.confirmPasswordField = new TextField("Confirm Password:", null, 20, TextField.PASSWORD | TextField.NUMERIC);
         this.append(this.confirmPasswordField);
         this.append("The following will help you retrieve your password in case you forget it.");
         this.hintQuestionField = new TextField("Hint Question:", null, 32, TextField.ANY);
         this.append(this.hintQuestionField);
         this.hintAnswerField = new TextField("Hint Answer:", null, 20, TextField.ANY);
         this.append(this.hintAnswerField);
         this.addCommand(new Command("Cancel", Command.CANCEL, 2));
         this.addCommand(new Command("OK", Command.OK, 1));
      }

      this.setCommandListener(this);
   }

   public void commandAction(Command command, Displayable displayable) {
      if(this.mode == MODE_VERIFY) {
         if(command.getCommandType() == Command.EXIT) {
            ObnoLor.exit();
            return;
         }

         if(command.getCommandType() == Command.OK) {
            // This is true only on the password form itself. The other source is the hint form
            // built below, which shares this listener and also has an OK command.
            if(displayable == this) {
               if(this.passwordField.getString().compareTo(ObnoLor.instance.settings.password) == 0) {
                  // App setup waits until the password matches, and initialize is called before
                  // the main form becomes current.
                  ObnoLor.instance.initialize();
                  ObnoLor.instance.display.setCurrent(ObnoLor.instance.mainForm);
                  return;
               }

               this.failedAttempts++;
               // After the third wrong entry, item 0 (the password field) is deleted and replaced
               // by a notice. Forget and the OK command just used are removed, leaving Exit as the
               // only way out. The alert below is still shown for this attempt.
               if(this.failedAttempts >= 3) {
                  this.delete(0);
                  this.append("Access denied!");
                  this.removeCommand(this.forgetCommand);
                  this.removeCommand(command);
               }

               Alert alert = new Alert("ObnoLor", "Wrong password!", null, AlertType.ERROR);
               alert.setTimeout(3000);
               this.passwordField.setString("");
               // No next displayable is given, so the alert returns to this form after its
               // three-second timeout.
               ObnoLor.instance.display.setCurrent(alert);
               return;
            }

            // OK on the hint question form
            if(this.hintAnswerField.getString().compareTo(ObnoLor.instance.settings.hintAnswer) == 0) {
               Alert alert = new Alert("Success", "The password is:\n" + ObnoLor.instance.settings.password, null, AlertType.INFO);
               alert.setTimeout(Alert.FOREVER);
               ObnoLor.instance.display.setCurrent(alert, this);
               return;
            }

            // A wrong answer does not count toward the three-attempt lockout, and the alert
            // returns to the password form.
            Alert alert = new Alert("ObnoLor", "Wrong answer!", null, AlertType.ERROR);
            alert.setTimeout(3000);
            ObnoLor.instance.display.setCurrent(alert, this);
            return;
         }

         // Past this point only Forget is handled.
         if(command != this.forgetCommand) {
            return;
         }

         // A new hint form and answer field are built on every press, so an earlier answer never
         // carries over. The hint form has only OK, so leaving it depends on the alerts above
         // switching back to this form.
         Form hintForm = new Form("Hint Question");
         hintForm.append(ObnoLor.instance.settings.hintQuestion);
         this.hintAnswerField = new TextField("Hint Answer", null, 32, TextField.ANY);
         hintForm.append(this.hintAnswerField);
         hintForm.addCommand(new Command("OK", Command.OK, 1));
         hintForm.setCommandListener(this);
         ObnoLor.instance.display.setCurrent(hintForm);
         return;
      }

      if(this.mode != MODE_SETUP) {
         return;
      }

      // Cancel leaves the stored settings untouched.
      if(command.getCommandType() == Command.CANCEL) {
         ObnoLor.instance.display.setCurrent(ObnoLor.instance.mainForm);
         return;
      }

      if(command.getCommandType() == Command.OK) {
         String password = this.passwordField.getString();
         int length = password.length();
         // The entry and its confirmation must match exactly. An empty pair also counts as a
         // match.
         if(password.compareTo(this.confirmPasswordField.getString()) == 0) {
            // an empty password disables protection, so the hint is only required otherwise
            if(this.hintQuestionField.getString().length() == 0 && length > 0) {
               Alert alert = new Alert("ObnoLor", "Hint Question can't be empty!", null, AlertType.ERROR);
               alert.setTimeout(3000);
               ObnoLor.instance.display.setCurrent(alert);
               return;
            }

            if(this.hintAnswerField.getString().length() == 0 && length > 0) {
               Alert alert = new Alert("ObnoLor", "Hint Answer can't be empty!", null, AlertType.ERROR);
               alert.setTimeout(3000);
               ObnoLor.instance.display.setCurrent(alert);
               return;
            }

            // savePassword reports failure by returning false. The form then stays open with its
            // entries intact.
            if(!ObnoLor.instance.settings.savePassword(password, this.hintQuestionField.getString(), this.hintAnswerField.getString())) {
               Alert alert = new Alert("ObnoLor", "Write password failed!", null, AlertType.ERROR);
               alert.setTimeout(3000);
               ObnoLor.instance.display.setCurrent(alert);
               return;
            }

            Alert alert;
            // The message depends on whether the saved password was empty. Either way the alert
            // waits for dismissal and then opens the main form.
            if(length == 0) {
               alert = new Alert("ObnoLor", "Password disabled!", null, AlertType.CONFIRMATION);
            } else {
               alert = new Alert("ObnoLor", "Password changed!", null, AlertType.CONFIRMATION);
            }

            alert.setTimeout(Alert.FOREVER);
            ObnoLor.instance.display.setCurrent(alert, ObnoLor.instance.mainForm);
            return;
         }

         Alert alert = new Alert("ObnoLor", "Password mismatch!", null, AlertType.ERROR);
         alert.setTimeout(3000);
         // Both password entries are cleared on a mismatch, but the hint fields are kept.
         this.passwordField.setString("");
         this.confirmPasswordField.setString("");
         ObnoLor.instance.display.setCurrent(alert);
      }
   }
}
