/*
 * Exercises the encryption dialogs and the settings box against one shared program instance and
 * device file. Each test opens its dialog through the encryption button and changes controls
 * directly or through reflection. It then waits on the static MainWin getters, because the changes
 * take effect in the background. The explicit order matters: each test inherits the state the one
 * before it left. Tests 4 and 5 swap or remove the device file and restore the default one in
 * finally blocks.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.nio.file.Files;

import javax.swing.JSlider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Encryption Options and Settings. */
@TestMethodOrder(OrderAnnotation.class)
class OptionsTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device());
    mainWindow();
  }

  /**
   * Waits until the button is enabled, because a click on a disabled button does nothing, then
   * polls for a showing window of the requested type; the cast is unchecked because shown returns
   * any window subtype.
   */
  @SuppressWarnings("unchecked")
  static <T extends javax.swing.JFrame> T openEncryption(Class<T> type) throws Exception {
    waitFor(() -> MainWin.encryptionButton.isEnabled());
    MainWin.encryptionButton.doClick();
    return shown(type);
  }

  /**
   * The percentage slider is a private field, so it is read by reflection; this breaks if the
   * field is renamed.
   */
  static JSlider percent(Encryption e) throws Exception {
    return (JSlider) field(e, "encryptPercent");
  }

  @Test @Order(1)
  void encryptionSettingsAreSetAndReadBack() throws Exception {
    Encryption e = openEncryption(Encryption.class);
    assertFalse(e.enableEncryptionBox.isSelected());
    e.enableEncryptionBox.setSelected(true);
    e.encryptionInterfaceBox.setSelected(true);
    percent(e).setValue(50);
    e.okButton.doClick();
    assertFalse(e.isDisplayable());
    assertEquals("Modifying encryption settings ..", MainWin.progressLabel.getText());
    // The OK click only starts the update, so the test polls until the stored flag turns true
    // before reopening the dialog to read the values back.
    waitFor(() -> MainWin.getEncryption());
    e = openEncryption(Encryption.class);
    assertTrue(e.enableEncryptionBox.isSelected() && e.encryptionInterfaceBox.isSelected());
    assertEquals(50, percent(e).getValue());
    e.cancelButton.doClick();
  }

  @Test @Order(2)
  void enabledWithNoPercentageIsRefused() throws Exception {
    Encryption e = openEncryption(Encryption.class);
    e.enableEncryptionBox.setSelected(true);
    percent(e).setValue(0);
    // The refusal is a modal message shown during the click, so the answering thread must already
    // be running or doClick would never return.
    Thread t = answer("OK");
    e.okButton.doClick();
    answered(t);
    assertEquals("Error Percentage Encrypted Must be more than 0%", messages.get(0));
    // After the refusal the dialog stays open, so it is cancelled by hand; otherwise it stays open
    // for the next test.
    assertTrue(e.isShowing());
    e.cancelButton.doClick();
  }

  @Test @Order(3)
  void eraseClearsTheSettings() throws Exception {
    Encryption e = openEncryption(Encryption.class);
    Thread t = answer("OK");
    e.EraseEncryptSector.doClick();
    answered(t);
    assertTrue(messages.get(0).contains("ERASING THE ENCRYPTION SECTOR"));
    // Erasing resets all three stored values (the flag, the percentage and the interface setting),
    // which undoes what test 1 saved.
    waitFor(() -> !MainWin.getEncryption() && MainWin.getPercentEncryp() == 0 && MainWin.getEncryptionInterface() == 0);
  }

  @Test @Order(4)
  void aFailedEncryptionTaskShowsItsErrorAndEndsTheWaitCursor() throws Exception {
    Encryption e = openEncryption(Encryption.class);
    try {
      // Deleting the device file and rescanning leaves no device, so the OK click below fails with
      // the no-device message instead of writing.
      setDevice(null);
      MainWin.scanUSBButton();
      Thread t = answer("OK");
      e.okButton.doClick();
      answered(t);
      assertEquals("No device is attached.", messages.get(0));
      // The failure path must restore the default cursor; without that the window would keep the
      // wait cursor after the error.
      assertEquals(Cursor.DEFAULT_CURSOR, MainWin.contentPane.getCursor().getType());
    } finally {
      // Restoring the default device in finally keeps later tests working even when an assertion
      // above fails.
      plugIn(device());
    }
  }

  @Test @Order(5)
  void encryption936KeepsModeAndKeyStrength() throws Exception {
    // A different device type opens Encryption936 instead of Encryption, so this test uses its own
    // dialog class and field names.
    plugIn(device("Type=19", "Name=US942DSE"));
    try {
      Encryption936 e = openEncryption(Encryption936.class);
      e.EnableEncryptionBox936.setSelected(true);
      e.CBC_AES.doClick();
      e.keyStrength_256.doClick();
      e.UploadChangesButton.doClick();
      waitFor(() -> MainWin.getEncryption());
      e = openEncryption(Encryption936.class);
      assertTrue(e.CBC_AES.isSelected() && e.keyStrength_256.isSelected());
      e.cancelButton.doClick();

      // On this device type the key-strength choices are hidden, so neither radio button may be
      // visible.
      plugIn(device("Type=22", "Name=UF943SE"));
      e = openEncryption(Encryption936.class);
      assertFalse(e.keyStrength_128.isVisible() || e.keyStrength_256.isVisible());
      e.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test @Order(6)
  void settingsAreStoredSavedOnExitAndReadAtStart() throws Exception {
    MainWin w = MainWin.instance(false);
    waitFor(() -> w.settingsButton.isEnabled());
    w.settingsButton.doClick();
    SettingsBox s = shown(SettingsBox.class);
    assertEquals("Uploader Settings", s.getTitle());
    s.autoInc1394CheckBox.setSelected(true);
    s.autoIncUSBCheckBox.setSelected(true);
    s.okButton.doClick();
    assertTrue(w.isEnabled());
    w.settingsButton.doClick();
    s = shown(SettingsBox.class);
    assertTrue(s.autoInc1394CheckBox.isSelected() && s.autoIncUSBCheckBox.isSelected());
    s.autoInc1394CheckBox.setSelected(false);
    s.cancelButton.doClick();
    // Cancel must not store the unticked box: the stored value is still the true saved by the OK
    // above.
    assertTrue(MainWin.GetAutoInc1394());

    assertEquals("exit 0", exitStatus(() -> w.exitButton.doClick()));
    String ini = Files.readString(data.resolve("uploader.ini"));
    assertTrue(ini.contains("AutoInc1394=1\n") && ini.contains("AutoIncUSB=1\n"));
    // Clearing the value in memory and calling initialise proves it is read back from the
    // uploader.ini just written.
    MainWin.SetAutoInc1394(false);
    w.initialise();
    assertTrue(MainWin.GetAutoInc1394());
  }
}
