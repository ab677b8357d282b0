package jalrenia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and text configuration files (*.txt, any case) in the file choosers.
 */
public class TextFileFilter extends FileFilter {
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
  }

  public String getDescription() {
    return "Text configuration files (*.txt)";
  }
}
