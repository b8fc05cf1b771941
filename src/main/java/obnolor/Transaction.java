/*
 * Plain record of one account entry; reset sets the current time, payee "?", empty texts and
 * recordId 0, which is below every RMS record ID.
 */
package obnolor;

//////////////////////////////////////////////////////////////////////////////////////////
public class Transaction
{
    public long date;
    public String payee;
    public String category;
    public int amount;
    public String note;
    public int recordId;

    public void reset()
    {
        date = System.currentTimeMillis();
        payee = "?";
        category = "";
        amount = 0;
        note = "";
        recordId = 0;
    }
    
}
