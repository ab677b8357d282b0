package jalrenia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and binary files (*.bin, any case) in the firmware chooser and the binary export.
 */
public class ExtensionFilter extends FileFilter {
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".bin");
  }

  public String getDescription() {
    return "Binary files (*.bin)";
  }
}
