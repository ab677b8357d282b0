/*
 * Starts the program through Uploader.main, as a user would, and checks the first things it shows.
 * These are a warning message, the device and flash found on the simulated device, and the buttons
 * enabled for it. Then the About box, which disables the main window until closed. Last, the exit,
 * which must end with status 0 and leave uploader.ini behind.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Uploader start, About and Exit. */
@TestMethodOrder(OrderAnnotation.class)
class StartTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device());
    // main shows a modal warning while starting, so the helper that presses OK is started first
    // and joined afterwards.
    Thread t = answer("OK");
    Uploader.main(new String[0]);
    answered(t);
  }

  @Test @Order(1)
  void uploaderShowsTheDeviceAndTheButtonsItsFlagsAllow() throws Exception {
    assertTrue(messages.get(0).startsWith("WARNING - This uploader release is not for end user use."));
    assertEquals("Uploader", MainWin.instance(false).getTitle());
    // The device text fills in after start, so these lines poll rather than assert at once.
    waitFor(() -> MainWin.jTextArea1.getText().equals(" FW912 found on the 1394 and USB buses"));
    waitFor(() -> MainWin.jTextArea2.getText().equals(" SST39VF040"));
    assertEquals(" FW912 release 2.4", MainWin.jTextArea3.getText());
    waitFor(() -> MainWin.uploadButton.isEnabled());
    assertTrue(MainWin.configButton.isEnabled() && MainWin.flashButton.isEnabled() && MainWin.encryptionButton.isEnabled());
    assertTrue(MainWin.instance(false).addFlashButton.isEnabled());
  }

  @Test @Order(2)
  void aboutShowsTheVersionsAndGivesBackTheMainWindow() throws Exception {
    MainWin w = MainWin.instance(false);
    w.aboutButton.doClick();
    AboutBox about = shown(AboutBox.class);
    // While About is open the main window is disabled; closing it must enable the window again and
    // dispose of the box.
    assertFalse(w.isEnabled());
    assertEquals("Uploader version 1.0 (stand-in)", about.versionLabel.getText());
    assertEquals("Device firmware: FW912 release 2.4", about.version3Label.getText());
    about.jButton1.doClick();
    assertTrue(w.isEnabled());
    assertFalse(about.isDisplayable());
  }

  @Test @Order(3)
  void exitSavesTheSettingsAndEndsWithStatus0() throws Exception {
    // exitStatus traps System.exit, so the test JVM survives and the status comes back as the text
    // "exit 0".
    assertEquals("exit 0", exitStatus(() -> MainWin.instance(false).exitButton.doClick()));
    assertTrue(Files.exists(data.resolve("uploader.ini")));
  }
}
