package obnolor;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LicenseForm extends Form implements CommandListener {
   private Command okCommand;
   private Command cancelCommand;
   TextField codeField;
   TextField keyField;

   public LicenseForm() {
      super(decode("0=\\Y\n\u0016=I"));
      this.okCommand = new Command(decode("-\u0013"), Command.OK, 1);
      this.cancelCommand = new Command(decode("!9US\u001c\u000e"), Command.CANCEL, 2);
      this.codeField = new TextField(decode("!7_U"), null, 8, 2);
      this.keyField = new TextField(decode(")=B"), null, 8, 2);
      this.append(this.codeField);
      this.append(this.keyField);
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         boolean valid = false;
         int code = 0;
         int key = 0;
         try {
            code = Integer.parseInt(this.codeField.getString());
            key = Integer.parseInt(this.keyField.getString());
            valid = true;
         } catch (Exception e) {
            // non-numeric input leaves the entry invalid
         }

         if(valid) {
            // derive the expected key from the code and compare it with the entered one
            int step = 1;
            int multiplier = 9;
            if((code & 1) == 0) {
               step = 2;
            }

            if((code & 7) < 4) {
               multiplier = 4;
            }

            for(int round = 0; round < 10; round++) {
               code += step;
               for(int j = 0; j < step; j++) {
                  code += step;
                  if((code & 1) == 1) {
                     code *= multiplier;
                  } else {
                     multiplier += step;
                  }
               }

               code = ((code * 211 ^ 0xb250) & 0xfffffff) % 100000000;
            }

            if(key != code) {
               valid = false;
            }
         }

         if(valid) {
            ObnoLor.instance.settings.trialStart = 427229986L;
            ObnoLor.instance.mainForm.removeCommand(ObnoLor.instance.mainForm.registerCommand);
            Alert alert = new Alert(decode("-:U_5\r*"), decode("60Z^\u0012B!TEY\u00047I\u0010\u000b\u0007?RC\r\u0007*R^\u001eC"), null, AlertType.INFO);
            alert.setTimeout(-2);
            ObnoLor.showAlert(alert, ObnoLor.instance.mainForm);
            return;
         }

         Alert alert = new Alert(decode("-:U_5\r*"), decode("+6MQ\u0015\u000b<\u001b[\u001c\u001by"), null, AlertType.ERROR);
         alert.setTimeout(3000);
         ObnoLor.show(alert);
         return;
      }

      if(command == this.cancelCommand) {
         ObnoLor.show(ObnoLor.instance.mainForm);
      }
   }

   private static String decode(String text) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      int i = 0;
      do {
         int mask;
         switch(i % 5) {
         case 0:
            mask = 98;
            break;
         case 1:
            mask = 88;
            break;
         case 2:
            mask = 59;
            break;
         case 3:
            mask = 48;
            break;
         default:
            mask = 121;
            break;
         }

         chars[i] = (char)(chars[i] ^ mask);
         i++;
      } while(i < length);

      return new String(chars);
   }
}
