/*
 * Lets the user pick a date display format and choose which transaction fields are shown, editing
 * two values held in ObnoLor.instance.settings. The constructor preloads both choice groups from
 * the current settings. Save copies the selections back before returning to the main form, and
 * Cancel returns without writing anything.
 */
package obnolor;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PreferenceForm extends Form implements CommandListener {
   private Command saveCommand = new Command("Save", Command.OK, 1);
   private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
   /**
    * An exclusive group whose selected index is stored directly as settings.dateFormat, so the
    * order of the options defines the stored numbering.
    */
   ChoiceGroup dateFormatGroup;
   ChoiceGroup fieldsGroup;

   public PreferenceForm() {
      super("Preference");
      this.addCommand(this.saveCommand);
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
      this.dateFormatGroup = new ChoiceGroup("Date Format", ChoiceGroup.EXCLUSIVE);
      this.dateFormatGroup.append("m/d/yy", null);
      this.dateFormatGroup.append("mm/dd/yy", null);
      this.dateFormatGroup.append("dd/mm/yy", null);
      this.dateFormatGroup.append("dd.mm.yy", null);
      this.dateFormatGroup.append("yymmdd", null);
      this.dateFormatGroup.append("yyyy-mm-dd", null);
      // settings.dateFormat must be a valid index into these six options, 0 to 5.
      this.dateFormatGroup.setSelectedIndex(ObnoLor.instance.settings.dateFormat, true);
      this.append(this.dateFormatGroup);
      this.fieldsGroup = new ChoiceGroup("Fields", ChoiceGroup.MULTIPLE);
      this.fieldsGroup.append("Date", null);
      this.fieldsGroup.append("Payee", null);
      this.fieldsGroup.append("Category", null);
      this.fieldsGroup.append("Amount", null);
      this.fieldsGroup.append("Notes", null);
      // one bit per visible field, in the order of the choices above
      int fieldMask = ObnoLor.instance.settings.shownFields;
      // Each flag set in shownFields checks the matching box. A clear flag leaves its box
      // unchecked, which is how a new MULTIPLE group starts.
      if((fieldMask & Settings.FIELD_DATE) != 0) {
         this.fieldsGroup.setSelectedIndex(0, true);
      }

      if((fieldMask & Settings.FIELD_PAYEE) != 0) {
         this.fieldsGroup.setSelectedIndex(1, true);
      }

      if((fieldMask & Settings.FIELD_CATEGORY) != 0) {
         this.fieldsGroup.setSelectedIndex(2, true);
      }

      if((fieldMask & Settings.FIELD_AMOUNT) != 0) {
         this.fieldsGroup.setSelectedIndex(3, true);
      }

      if((fieldMask & Settings.FIELD_NOTES) != 0) {
         this.fieldsGroup.setSelectedIndex(4, true);
      }

      this.append(this.fieldsGroup);
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.cancelCommand) {
         ObnoLor.show(ObnoLor.instance.mainForm);
         return;
      }

      if(command == this.saveCommand) {
         ObnoLor.instance.settings.dateFormat = this.dateFormatGroup.getSelectedIndex();
         // The mask is rebuilt from zero so that unchecked boxes clear their flags. For example,
         // with only Date and Amount checked it becomes FIELD_DATE | FIELD_AMOUNT, and with none
         // checked it is 0.
         int fieldMask = 0;
         if(this.fieldsGroup.isSelected(0)) {
            fieldMask |= Settings.FIELD_DATE;
         }

         if(this.fieldsGroup.isSelected(1)) {
            fieldMask |= Settings.FIELD_PAYEE;
         }

         if(this.fieldsGroup.isSelected(2)) {
            fieldMask |= Settings.FIELD_CATEGORY;
         }

         if(this.fieldsGroup.isSelected(3)) {
            fieldMask |= Settings.FIELD_AMOUNT;
         }

         if(this.fieldsGroup.isSelected(4)) {
            fieldMask |= Settings.FIELD_NOTES;
         }

         // Only the in-memory settings fields are assigned here.
         ObnoLor.instance.settings.shownFields = fieldMask;
         ObnoLor.show(ObnoLor.instance.mainForm);
      }
   }
}
