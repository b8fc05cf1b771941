/*
 * Loads, holds and saves the app's preferences in one RMS store. Record 1 holds the password with
 * its hint question and answer as three UTF strings, each written byte XORed with its 1-based
 * position. Record 2 holds the date format, the mask of shown fields and the trial start time. A
 * first run is detected when the suite has no record stores; accepting the disclaimer then writes
 * an empty password, which creates the store and record 1 so that record 2 can follow. Failed
 * reads fall back to empty strings or defaults instead of throwing.
 */
package obnolor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

//////////////////////////////////////////////////////////////////////////////////////////
public class Settings implements CommandListener
{
    /**
     * Bit flags that are combined into shownFields.
     */
    public static final int FIELD_DATE = 0x1;
    public static final int FIELD_PAYEE = 0x2;
    public static final int FIELD_CATEGORY = 0x4;
    public static final int FIELD_AMOUNT = 0x8;
    public static final int FIELD_NOTES = 0x10;

    public boolean firstRun;
    public String password;
    public String hintQuestion;
    public String hintAnswer;
    public int dateFormat;
    public int shownFields;
    /**
     * Time in milliseconds when the trial began; TransactionStore.open can move it earlier.
     */
    public long trialStart;

    private Command acceptCommand = new Command("Accept", Command.SCREEN, 2);

    public Settings()
    {
        firstRun = false;
        // listRecordStores gives null when this suite has no stores, which is taken as the first
        // run; resetDefaults then supplies values without touching storage.
        if (RecordStore.listRecordStores() == null)
        {
            resetDefaults();
            firstRun = true;
        }
        else
        {
            loadPassword();
            load();
        }
    }

    public void showDisclaimer(Display display)
    {
        Form form = new Form("IMPORTANT");
        form.addCommand(new Command("Exit", Command.EXIT, 1));
        form.addCommand(acceptCommand);
        form.setCommandListener(this);
        form.append(

            "This software is provided \"as is\" without warranty of any kind, "
            + "either expressed or implied, including the warranties of "
            + "merchantability or fitness for a particular purpose. "
            + "By using the software, you agree to accept all liability "
            + "regarding it's use or misuse.");
        display.setCurrent(form);
    }


    public void commandAction(Command command, Displayable displayable)
    {
        // Accepting writes empty password fields, which creates the settings store so later starts
        // are no longer first runs, then shows the main list behind an alert that stays until
        // dismissed.
        if (command == acceptCommand)
        {
            try
            {
                savePassword("", "", "");
                ObnoLor.instance.initialize();
                Alert alert = new Alert("ObnoLor", "ObnoLor 1.0\n"
                	+ "Copyright(c) 2002 Example Soft\n"
                    + "30 days free trial",
                    null,
                    AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                ObnoLor.instance.display.setCurrent(alert, ObnoLor.instance.mainForm);
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            if (command.getCommandType() == Command.EXIT)
                ObnoLor.exit();
        }
    }

    public void save()
    {
        try
        {
            // Opened without creating, so nothing is written until savePassword has created the
            // store.
            RecordStore store = RecordStore.openRecordStore(ObnoLor.settingsStoreName, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(bos);
            
            writer.writeInt(dateFormat);
            writer.writeInt(shownFields);
        	writer.writeLong(trialStart);
            writer.flush();
            byte[] bytes = bos.toByteArray();
            try
            {
                // Record 2 is replaced if present; otherwise addRecord has to hand out ID 2, which
                // holds only when record 1 already exists and no other record was added.
                store.setRecord(2, bytes, 0, bytes.length);
            }
            catch (InvalidRecordIDException e)
            {
                store.addRecord(bytes, 0, bytes.length);
            }
            bos.close();
            writer.close();
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
        }
    }

    public void resetDefaults()
    {
        dateFormat = 0;
        // 9 is FIELD_DATE (1) plus FIELD_AMOUNT (8).
        shownFields = 9;
        trialStart = System.currentTimeMillis();
    }

    public void load()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(ObnoLor.settingsStoreName, false);
            int bytesRead = store.getRecordSize(2);
            byte[] bytes = new byte[bytesRead];
            // ByteArrayInputStream reads the array it was given, not a copy, so it sees the bytes
            // that getRecord fills in afterwards.
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            DataInputStream reader = new DataInputStream(bis);

            store.getRecord(2, bytes, 0);
            dateFormat = reader.readInt();
            shownFields = reader.readInt();
            trialStart = reader.readLong();

            bis.close();
            reader.close();
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
            // Any failure, including a missing record 2, resets all three values, so trialStart
            // restarts at the current time.
            resetDefaults();
        }
    }

    public boolean savePassword(String password, String hintQuestion, String hintAnswer)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(ObnoLor.settingsStoreName, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(bos);
            // Records are at least 80 bytes; shorter data leaves trailing zeros, which readUTF
            // ignores. For example, three empty strings take 6 bytes (three 2-byte lengths), so
            // the record is those 6 XORed bytes followed by 74 zeros.
            byte[] passBytes = new byte[80];
            
        	writer.writeUTF(password);
        	writer.writeUTF(hintQuestion);
        	writer.writeUTF(hintAnswer);
            writer.flush();
            byte[] infoBytes = bos.toByteArray();
            if (infoBytes.length > passBytes.length)
                passBytes = new byte[infoBytes.length];

            for (int i = 0; i < infoBytes.length; i++)
            {
                // Position i is XORed with i + 1, so the first byte with 1; loadPassword applies
                // the same XOR to undo it.
                passBytes[i] = (byte) (infoBytes[i] ^ (i + 1));
            }
            try
            {
                store.setRecord(1, passBytes, 0, passBytes.length);
            }
            catch (InvalidRecordIDException e)
            {
                store.addRecord(passBytes, 0, passBytes.length);
            }
            bos.close();
            writer.close();
            store.closeRecordStore();
            return true;
        }
        catch (Exception ex)
        {
            System.out.println("Write password failed!");
        }
        return false;
    }

    public void loadPassword()
    {
        RecordStore store;
        try
        {
            store = RecordStore.openRecordStore(ObnoLor.settingsStoreName, true);
            byte[] passBytes = new byte[store.getRecordSize(1)];
            ByteArrayInputStream bis = new ByteArrayInputStream(passBytes);
            DataInputStream reader = new DataInputStream(bis);
            store.getRecord(1, passBytes, 0);

            for (int i = 0; i < passBytes.length; i++)
            {
                // The XOR runs over the whole record; the padding turns nonzero, but it lies past
                // the three strings.
                passBytes[i] = (byte) (passBytes[i] ^ (i + 1));
            }
        	password = reader.readUTF();
        	hintQuestion = reader.readUTF();
        	hintAnswer = reader.readUTF();
            bis.close();
            reader.close();
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
        	// An empty password makes startApp go straight to the main list.
        	hintAnswer = "";
        	hintQuestion = "";
        	password = "";
        }
    }
}
