/*
 * Keeps one account's entries in an RMS store named after the account, plus an in-memory list of
 * them. create makes the store with record 1 holding its creation time. open closes any store
 * already open, reads that time to pull the settings' trial start earlier, then decodes records 2
 * and up into Transaction objects. The store stays open after open, so add and remove can write to
 * it, until clear closes it; delete drops the whole store by name.
 */
package obnolor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

//////////////////////////////////////////////////////////////////////////////////////////
public class TransactionStore
{
    /**
     * Open store of the current account, or null before open and after clear.
     */
    private RecordStore store = null;
    public Vector transactions;
    
    public TransactionStore()
    {
        transactions = new Vector(30);
    }
        
    public boolean open(String accountName)
    {
        clear();
        try
        {
            store = RecordStore.openRecordStore(accountName, false);
            // Record 1 as written by create is 8 bytes, well within this buffer.
            byte[] bytes = new byte[512];
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            DataInputStream reader = new DataInputStream(bis);
            int n = store.getNextRecordID();
            try
            {
            	store.getRecord(1, bytes, 0);
            	reader.reset();
            	long trialStart = reader.readLong();
            	// Keeps the earlier of the two times, so the trial start becomes the oldest of the
            	// settings value and each opened account's creation time.
            	if (ObnoLor.instance.settings.trialStart > trialStart)
            		ObnoLor.instance.settings.trialStart = trialStart;
            }
            catch (InvalidRecordIDException e)
            {
            }
            // Each record is a long date, UTF payee, UTF category, int amount and UTF note, the
            // layout that add writes; deleted IDs are skipped, while any other failure lands in
            // the outer catch and returns false.
            for (int i = 2; i < n; i++)
            {
                try
                {
                    reader = new DataInputStream(new ByteArrayInputStream(store.getRecord(i)));
                    Transaction transaction = new Transaction();
                    transaction.recordId = i;
                    transaction.date = reader.readLong();
                    transaction.payee = reader.readUTF();
                    transaction.category = reader.readUTF();
                    transaction.amount = reader.readInt();
                    transaction.note = reader.readUTF();
                    transactions.addElement(transaction);
                }
                catch (InvalidRecordIDException e)
                {
                }
            }
            bis.close();
            reader.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean add(Transaction transaction)
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(bos);
            writer.writeLong(transaction.date);
            writer.writeUTF(transaction.payee);
            writer.writeUTF(transaction.category);
            writer.writeInt(transaction.amount);
            writer.writeUTF(transaction.note);
            writer.flush();
            byte[] bytes = bos.toByteArray();
            // Needs the store left open by open; if store is null, the exception is caught and
            // false is returned without touching the list.
            transaction.recordId = store.addRecord(bytes, 0, bytes.length);
            transactions.addElement(transaction);
            bos.close();
            writer.close();
            return true;
        }
        catch (Exception ex)
        {
        }
        return false;
    }
    
    public void remove(Transaction transaction)
    {
        try
        {
            // The list entry is dropped before the record is deleted, so a failed delete still
            // leaves it out of the list.
            if (transactions.indexOf(transaction) >= 0)
                transactions.removeElement(transaction);
            store.deleteRecord(transaction.recordId);
        }
        catch (Exception ex)
        {
        }
    }

    public void clear()
    {
        // Called first by open, so switching accounts empties the list and closes the previous
        // store.
        transactions.removeAllElements();
        try
        {
            if (store != null)
                store.closeRecordStore();
            store = null;
        }
        catch (Exception ex)
        {
        }
    }
    
    static public boolean create(String accountName)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(accountName, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(bos);

        	writer.writeLong(System.currentTimeMillis());
            writer.flush();
            byte[] bytes = bos.toByteArray();
            // In a new store this is record 1, the creation time that open reads back.
            store.addRecord(bytes, 0, bytes.length);

            bos.close();
            writer.close();
            store.closeRecordStore();
            return true;
        }
        catch(Exception ex)
        {
        }
        return false;
    }
    
    static public boolean delete(String accountName)
    {
        try
        {
            RecordStore.deleteRecordStore(accountName);
            return true;
        }
        catch(Exception ex)
        {
        }
        return false;
    }
    
}
