package jalrenia;

import java.util.ListResourceBundle;

/**
 * FlashSelect loads this as jalrenia.Res; one key, one file name.
 */
public class Res extends ListResourceBundle {
   static final Object[][] contents= new String[][] {
     {"uploader_gif", "uploader.gif"} };

   public Object[][] getContents() { return contents; }
}
