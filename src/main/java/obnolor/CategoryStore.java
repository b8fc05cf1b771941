/*
 * Holds the list of spending categories and mirrors it in one RMS record store, with one record
 * per category: the record's bytes are the name and its record ID becomes the category's id. load
 * fills the list from the store, or creates the store with twelve default names when none exists.
 * add and remove update the store and the list together. Each method opens and closes the store
 * itself, and list order follows record IDs, which moveToEnd relies on.
 */
package obnolor;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

//////////////////////////////////////////////////////////////////////////////////////////
public class CategoryStore
{
    /**
     * Category objects in record-ID order, filled by load and kept in step by the other methods.
     */
    public Vector categories;
    private String storeName;
    
    public CategoryStore(String storeName)
    {
        categories = new Vector(20);
        this.storeName = storeName;
    }

    public void load()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            int n = store.getNextRecordID();
            // IDs run from 1 up to one below the next ID; a deleted ID throws on getRecord and is
            // skipped by the inner catch.
            for (int i = 1; i < n; i++)
            {
                try
                {
                    Category cat = new Category();
                    cat.id = i;
                    // Decoded with the platform default encoding, which matches getBytes in the
                    // writers.
                    cat.name = new String(store.getRecord(i));
                    categories.addElement(cat);
                }
                catch (Exception e)
                {
                }
            }
            store.closeRecordStore();
        }
        catch (RecordStoreNotFoundException e)
        {
            // it's a first run, create a store
            try
            {
                // The store is created only in this branch; the defaults are added one by one in
                // the order listed, which also becomes their list order.
                RecordStore store = RecordStore.openRecordStore(storeName, true);
                addDefault(store, "Travel");
                addDefault(store, "Salary");
                addDefault(store, "Miscellaneous");
                addDefault(store, "Medical");
                addDefault(store, "Household");
                addDefault(store, "Entertainment");
                addDefault(store, "Dining");
                addDefault(store, "Child Care");
                addDefault(store, "Bank Charges");
                addDefault(store, "Auto Service");
                addDefault(store, "Auto Fuel");
                addDefault(store, "Opening Balance");
                store.closeRecordStore();
            }
            catch(Exception ex)
            {
            }
        }
        catch (Exception ex)
        {
        }
    }

    private void addDefault(RecordStore store, String category)
    {
        Category cat = new Category();
        cat.name = category;
        byte[] bytes = cat.name.getBytes();
        try
        {
            cat.id = store.addRecord(bytes, 0, bytes.length);
            categories.addElement(cat);
        }
        catch (Exception ex)
        {
        }
    }

    public boolean addCategory(Category cat)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            byte[] bytes = cat.name.getBytes();
            cat.id = store.addRecord(bytes, 0, bytes.length);
            categories.addElement(cat);
            store.closeRecordStore();
            return true;
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    public void removeCategory(Category cat)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (categories.indexOf(cat) >= 0)
                categories.removeElement(cat);
            store.deleteRecord(cat.id);
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
        }
    }

    public void moveToEnd(int index)
    {
        // The last element is already at the end, so nothing is done for it.
        if (index == categories.size() - 1)
            return;
        Category cat = (Category)categories.elementAt(index);
        // Deleting and re-adding gives the category a new, highest record ID, so it goes last in
        // the list now and after the next load.
        removeCategory(cat);
        addCategory(cat);
    }


}
