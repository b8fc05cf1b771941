/*
 * Lets the user view, add and remove the categories in the CategoryStore held by ObnoLor.instance,
 * showing its vector back to front. Add opens a name box whose OK creates a Category and puts it
 * in the top row when the store accepts it. OK on the list returns to the main screen.
 */
package obnolor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class CategoryList extends List implements CommandListener
{
  private Command addCommand = new Command("Add", Command.SCREEN, 1);
  private Command removeCommand = new Command("Remove", Command.SCREEN, 2);
  private Command okCommand = new Command("OK", Command.OK, 3);
  private Command okNameCommand = new Command("OK", Command.OK, 1);
  private Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
  CategoryStore categories;
  TextBox nameBox;

  public CategoryList()
  {
    super("Category", List.IMPLICIT);
    categories = ObnoLor.instance.categories;
    // the list shows the categories in reverse order
    for (int i = categories.categories.size() - 1; i >= 0; --i)
      append(((Category)categories.categories.elementAt(i)).name, null);
    addCommand(addCommand);
    addCommand(removeCommand);
    addCommand(okCommand);
    setCommandListener(this);
  }

  public void commandAction(Command c, Displayable d)
  {
    if (c == okCommand)
    {
      ObnoLor.show(ObnoLor.instance.mainForm);
    }
    else if (c == removeCommand)
    {
      int i = getSelectedIndex();
      if (i < 0)
        return;
      // Row i maps to vector index size - 1 - i, so with 3 categories row 0 is element 2.
      ObnoLor.instance.categories.removeCategory((Category)categories.categories.elementAt(categories.categories.size() - 1 - i));
      delete(i);
    }
    else if (c == addCommand)
    {
      nameBox = new TextBox("Category Name", null, 24, TextField.ANY);
      nameBox.addCommand(okNameCommand);
      nameBox.addCommand(cancelCommand);
      nameBox.setCommandListener(this);
      ObnoLor.show(nameBox);
    }
    else if (c == okNameCommand)
    {
      // An empty name does nothing and leaves the name box on screen.
      if (nameBox.getString().length() > 0)
      {
        Category category = new Category();
        category.name = nameBox.getString();
        if (categories.addCategory(category))
          insert(0, category.name, null);
        ObnoLor.show(this);
      }
    }
    else if (c == cancelCommand)
    {
      ObnoLor.show(this);
    } 
  }
}
