/*
 * Starts the program with -update and checks that it comes up as Updater. Its upload button is
 * relabelled Upgrade Firmware and enabled, and every other action button stays disabled.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Updater start (-update): only the firmware upgrade. */
class UpdaterTest {
  @BeforeAll
  static void startUpdater() throws Exception {
    start(device());
    Uploader.main(new String[] {"-update"});
  }

  @Test
  void updaterKeepsEverythingButTheUpgradeOff() throws Exception {
    MainWin w = MainWin.instance(false);
    assertEquals("Updater", w.getTitle());
    assertEquals("Upgrade Firmware", MainWin.uploadButton.getText());
    waitFor(() -> MainWin.jTextArea1.getText().equals(" FW912 found on the 1394 and USB buses"));
    waitFor(() -> MainWin.uploadButton.isEnabled());
    // Extra time after the upload button is enabled, so a later change to the other buttons would
    // show up before they are checked.
    Thread.sleep(600);
    assertFalse(MainWin.imageButton.isEnabled() || w.addFlashButton.isEnabled() || MainWin.configButton.isEnabled()
        || MainWin.flashButton.isEnabled() || w.settingsButton.isEnabled() || MainWin.encryptionButton.isEnabled());
  }
}
