/*
 * Picks the MainWin instance for the mode, lays it out, centres it and shows it. EndUserCheck then
 * runs only when the argument is neither -clone nor -update, so an unknown argument behaves like
 * no argument.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Starts the main window: no argument for the Uploader, -update for the Updater and -clone for the
 * Cloner.
 */
public class Uploader {
  boolean packFrame = false;

  //Construct the application
  public Uploader(String mode) {
    MainWin frame;
    if ("-clone".equals(mode)) {
      frame = MainWin.instance(true);
    }
    else {
      frame = MainWin.instance(false);
      if ("-update".equals(mode)) {
        frame.InUpdateMode(true);
      }
    }
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // getSize returns a copy, so clamping it only moves the window: a 1200-wide frame on a
    // 1024-wide screen is placed at x = 0.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
    if (!"-clone".equals(mode) && !"-update".equals(mode)) {
      frame.EndUserCheck();
    }
  }

  //Main method
  public static void main(String[] args) {
    new Uploader(args.length > 0 ? args[0] : null);
  }
}
