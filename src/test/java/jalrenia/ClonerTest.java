/*
 * Starts the application once in -clone mode against the device Support.start sets up, then drives
 * the main window and its boxes from the test thread. All tests share that one window and
 * MainWin's static settings, so each test first sets the settings it depends on.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Cloner start (-clone), its chip ID box and Program Devices. */
class ClonerTest {
  @BeforeAll
  static void startCloner() throws Exception {
    start(device());
    Uploader.main(new String[] {"-clone"});
  }

  @Test
  void clonerShowsTheDeviceItClones() throws Exception {
    assertEquals("Cloner", MainWin.instance(false).getTitle());
    assertEquals("Cloning FW912 devices", MainWin.jLabel3.getText());
    assertEquals("Program Devices", MainWin.uploadButton.getText());
    waitFor(() -> MainWin.jTextArea1.getText().equals(" FW912 found on the 1394 and USB buses"));
    waitFor(() -> MainWin.uploadButton.isEnabled() && MainWin.configButton.isEnabled());
    assertFalse(MainWin.flashButton.isVisible() || MainWin.imageButton.isVisible() || MainWin.encryptionButton.isVisible());
  }

  @Test
  void chipIdBoxRevertsBadFieldsAndStoresGoodOnes() throws Exception {
    MainWin.SetAutoInc1394(true);
    MainWin.SetAutoIncUSB(true);
    waitFor(() -> MainWin.configButton.isEnabled());
    MainWin.configButton.doClick();
    ChipIdBox b = shown(ChipIdBox.class);
    String hi = b.hiEdit.getText();
    // "1FF" is three hex digits; posting the field's action event runs its check, which puts back
    // the previous text.
    b.hiEdit.setText("1FF");
    b.hiEdit.postActionEvent();
    assertEquals(hi, b.hiEdit.getText());
    String lo = b.loEdit.getText();
    b.loEdit.setText("123456789");
    b.usbSerialEdit.setText("SERIAL00004X");
    // Both bad fields produce a message, so two OK answers are queued in order; the box stays open
    // afterwards.
    Thread t = answer("OK", "OK");
    b.okButton.doClick();
    answered(t);
    assertEquals("The Chip ID Low value must be a 8 digit hex number", messages.get(0));
    assertTrue(messages.get(1).startsWith("The USB Serial number must have between 12 and 32 characters"));
    assertEquals(lo, b.loEdit.getText());
    assertTrue(b.isShowing());

    b.hiEdit.setText("1a");
    b.loEdit.setText("0000abcd");
    b.usbSerialEdit.setText("SERIAL0000000041");
    b.okButton.doClick();
    assertFalse(b.isDisplayable());
    // The Hi byte sits above the 32-bit Lo part: 0x1a shifted left 32 and ORed with 0x0000abcd
    // gives 0x1a0000abcd.
    assertEquals(0x1a0000abcdL, MainWin.GetCloningChipId());
    assertEquals("SERIAL0000000041", MainWin.GetClonerUSBSerial());
  }

  @Test
  void programmedDeviceTakesTheChipIdAndSerialWhichThenGoUp() throws Exception {
    MainWin.SetCloningChipId(0x2b00000010L);
    MainWin.SetClonerUSBSerial("CLONE0000000099");
    MainWin.SetAutoInc1394(true);
    MainWin.SetAutoIncUSB(true);
    Files.write(data.resolve("clone.bin"), new byte[] {9, 9, 9});
    waitFor(() -> MainWin.uploadButton.isEnabled());
    // Reset so that the wait for 101 below only ends on this run's write.
    ProgressThread.fileProgress = 0;
    Thread t = answer(data.resolve("clone.bin").toFile());
    MainWin.uploadButton.doClick();
    answered(t);
    waitFor(() -> ProgressThread.fileProgress == 101);
    assertTrue(MainWin.configInfoPresent());
    ConfigUpdate c = ConfigUpdate.instance(true, true);
    assertEquals("2B", c.fwChipIdHiEdit.getText());
    assertEquals("00000010", c.fwChipIdLoEdit.getText());
    assertEquals("CLONE0000000099", c.usbSerialNumberEdit.getText());
    // With both auto-increments on, one programmed device moves the chip ID from ...10 to ...11
    // and the serial from 0000000099 to 0000000100, keeping the same width.
    assertEquals(0x2b00000011L, MainWin.GetCloningChipId());
    assertEquals("CLONE0000000100", MainWin.GetClonerUSBSerial());
  }
}
