/*
 * Runs one Uploader main window for the whole class and checks Modify Configuration Information
 * against the device Support provides. Tests that need another device type plug one in and plug
 * the default back in a finally block, so later tests start from it. open waits for the config
 * button, clicks it and returns the shown ConfigUpdate. upload clicks Upload Changes from another
 * thread, then waits for the window to close and the write to finish. Settings kept in
 * ConfigUpdate's and MainWin's static state, such as the Advanced options, carry over from one
 * test to the next.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Modify Configuration Information and the boxes it opens. */
class ConfigTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device());
    mainWindow();
  }

  static ConfigUpdate open() throws Exception {
    // The button is only enabled once the main window has found a device, and doClick on a
    // disabled button fires nothing.
    waitFor(() -> MainWin.configButton.isEnabled());
    MainWin.configButton.doClick();
    return shown(ConfigUpdate.class);
  }

  static File file(String name, String text) throws Exception {
    // Files.writeString returns the path, so the file can be queued directly as a file chooser
    // answer.
    return Files.writeString(data.resolve(name), text).toFile();
  }

  /** Upload Changes, waiting until the configuration write has ended. */
  static void upload(ConfigUpdate c) throws Exception {
    ProgressThread.fileProgress = 0;
    // Clicked from its own thread, so this one stays free to answer a message the upload may show.
    new Thread(() -> c.uploadButton.doClick()).start();
    try {
      waitFor(() -> !c.isShowing());
    } finally {
      // The window is still showing only when the wait failed; that failure still propagates, but
      // an OK answer is given first so a waiting dialog releases the clicking thread.
      if (c.isShowing()) answered(answer("OK"));
    }
    // fileProgress was reset to 0 above, so only this write's end reaches 101.
    waitFor(() -> ProgressThread.fileProgress == 101);
  }

  @Test
  void openFillsTheFieldsFromTheDevice() throws Exception {
    ConfigUpdate c = open();
    assertEquals("Acme Storage", c.manuNameEdit.getText());
    assertEquals("00A0B0", c.fwVendorIdEdit.getText());
    assertEquals("12", c.fwChipIdHiEdit.getText());
    assertEquals("00000001", c.fwChipIdLoEdit.getText());
    assertEquals("ACME00000001", c.usbSerialNumberEdit.getText());
    assertEquals("USB Details 2.0", c.jLabel16.getText());
    assertTrue(c.uploadButton.isEnabled());
    c.cancelButton.doClick();
    assertTrue(MainWin.instance(false).isEnabled());
  }

  @Test
  void aBlankDeviceTakesItsFieldsFromAFile() throws Exception {
    plugIn(device("BLANK", "BusUSB=0"));
    try {
      File f = file("blank.txt", "Manufacturer=From File\nVendorID=ABC\nChipID=0\n");
      // The no-device message comes before the file chooser, so the answers are queued in that
      // order.
      Thread t = answer("OK", f);
      MainWin.configButton.doClick();
      answered(t);
      assertTrue(messages.get(0).startsWith("No device with configuration information is attached."));
      ConfigUpdate c = shown(ConfigUpdate.class);
      assertEquals("From File", c.manuNameEdit.getText());
      // The Vendor ID field shows six hex digits, so "ABC" from the file is padded to 000ABC.
      assertEquals("000ABC", c.fwVendorIdEdit.getText());
      assertFalse(c.uploadButton.isEnabled());
      assertFalse(c.usbVendorIdEdit.isEnabled());
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test
  void uploadChangesWritesTheConfigurationIntoTheDevice() throws Exception {
    ConfigUpdate c = open();
    c.manuNameEdit.setText("New Maker");
    // The Lo field is shown as eight hex digits, so "ABCD" reads back as 0000ABCD after the
    // upload.
    c.fwChipIdLoEdit.setText("ABCD");
    upload(c);
    c = open();
    assertEquals("New Maker", c.manuNameEdit.getText());
    assertEquals("0000ABCD", c.fwChipIdLoEdit.getText());
    c.cancelButton.doClick();
  }

  @Test
  void importFillsTheFieldsOrShowsTheLibraryError() throws Exception {
    ConfigUpdate c = open();
    Thread t = answer(file("good.txt", "Manufacturer=Imported\nUSBProductName=Imported Disk\n"), "OK");
    c.importButton.doClick();
    answered(t);
    assertEquals("Configuration file loaded successfully.", messages.get(0));
    assertEquals("Imported", c.manuNameEdit.getText());
    assertEquals("Imported Disk", c.usbProductNameEdit.getText());

    t = answer(file("bad.txt", "Manufacturer=Bad\nno pair here\n"), "OK");
    c.importButton.doClick();
    answered(t);
    assertTrue(messages.get(0).contains("bad line (line 2)"));
    t = answer(data.resolve("missing.txt").toFile(), "OK");
    c.importButton.doClick();
    answered(t);
    assertTrue(messages.get(0).startsWith("Unable to open the configuration file"));
    assertEquals("Imported", c.manuNameEdit.getText());
    c.cancelButton.doClick();
  }

  @Test
  void exportedTextImportsBackAndBinaryHoldsTheSameFields() throws Exception {
    ConfigUpdate c = open();
    c.manuNameEdit.setText("Round Trip");
    // The name has no extension; the export adds .txt for the text choice and .bin for the binary
    // one, as the reads below show.
    Thread t = answer("Text File", data.resolve("out").toFile());
    c.exportButton.doClick();
    answered(t);
    assertTrue(Files.readString(data.resolve("out.txt")).contains("Manufacturer=Round Trip\n"));
    c = open();
    c.manuNameEdit.setText("Other");
    t = answer(data.resolve("out.txt").toFile(), "OK");
    c.importButton.doClick();
    answered(t);
    assertEquals("Round Trip", c.manuNameEdit.getText());

    t = answer("Binary File", data.resolve("out").toFile());
    c.exportButton.doClick();
    answered(t);
    // ISO-8859-1 maps each byte to one character, so the binary can be searched as text.
    String bin = new String(Files.readAllBytes(data.resolve("out.bin")), "ISO-8859-1");
    assertTrue(bin.startsWith("CFG1") && bin.contains("Round Trip"));

    // The directory "none" does not exist, so the write fails; its error is the second recorded
    // message.
    t = answer("Text File", data.resolve("none/out").toFile(), "OK");
    c.exportButton.doClick();
    answered(t);
    assertTrue(messages.get(1).startsWith("Unable to write the file"));
  }

  @Test
  void aBadFieldShowsItsErrorAndNothingIsWritten() throws Exception {
    ConfigUpdate c = open();
    String lo = c.fwChipIdLoEdit.getText();
    // "1FF" needs nine bits; the check stops Upload Changes with a message and leaves the window
    // open.
    c.fwChipIdHiEdit.setText("1FF");
    Thread t = answer("OK");
    c.uploadButton.doClick();
    answered(t);
    assertEquals("FW Chip Id Hi must be an 8 bit number", messages.get(0));
    assertTrue(c.isShowing());
    c.fwChipIdHiEdit.setText("55");
    c.fwChipIdLoEdit.setText("ZZZZ");
    t = answer("OK");
    c.uploadButton.doClick();
    answered(t);
    assertEquals("FW Chip Id Lo must be a 32 bit number", messages.get(0));
    c.fwChipIdLoEdit.setText(lo);
    // Export runs the same field checks: the bad Preserve Sectors value stops it before any file
    // is written.
    c.PreserveSectorsEdit.setText("abc");
    t = answer("Text File", data.resolve("checked").toFile(), "OK");
    c.exportButton.doClick();
    answered(t);
    assertEquals("Preserve Sectors must be a two digit number", messages.get(1));
    assertFalse(Files.exists(data.resolve("checked.txt")));
    c.cancelButton.doClick();
    // Reopening fills the fields from the device again; the old Hi and Lo show that no rejected
    // value was uploaded.
    c = open();
    assertEquals("12", c.fwChipIdHiEdit.getText());
    assertEquals(lo, c.fwChipIdLoEdit.getText());
    c.cancelButton.doClick();
  }

  @Test
  void advancedOkStoresTheOptionsAndCancelDoesNot() throws Exception {
    ConfigUpdate c = open();
    c.advancedButton.doClick();
    Advanced a = shown(Advanced.class);
    // The Advanced window disables its parent while open, and OK enables it again.
    assertFalse(c.isEnabled());
    a.nonStdCheckBox.setSelected(true);
    a.enableBusPowerCheckBox.doClick();
    a.slumberRadioButton.doClick();
    click(a, "okButton");
    assertTrue(c.isEnabled());
    assertTrue(ConfigUpdate.getSlumberSelected());
    assertFalse(ConfigUpdate.getPartialSelected());
    c.advancedButton.doClick();
    a = shown(Advanced.class);
    assertTrue(a.nonStdCheckBox.isSelected());
    a.nonStdCheckBox.setSelected(false);
    // Cancel after these changes must keep the options stored by the earlier OK: partial stays off
    // and nonStd stays on.
    a.partialRadioButton.doClick();
    click(a, "cancelButton");
    assertFalse(ConfigUpdate.getPartialSelected());
    c.advancedButton.doClick();
    a = shown(Advanced.class);
    assertTrue(a.nonStdCheckBox.isSelected());
    assertTrue(a.slumberRadioButton.isSelected());
    click(a, "cancelButton");
    c.cancelButton.doClick();
  }

  @Test
  void advancedOkKeepsTheMaxTransferOfATypeWithoutItsCombo() throws Exception {
    // This device type's Advanced window has no max transfer combo; OK must leave the stored 5
    // alone.
    plugIn(device("Type=2", "MaxTransfer=5"));
    try {
      ConfigUpdate c = open();
      c.advancedButton.doClick();
      click(shown(Advanced.class), "okButton");
      assertEquals(5, ConfigUpdate.getMaxTransfer());
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test
  void audioDevicesGetTheAudioOptions() throws Exception {
    // Type 5 opens AudioConfig instead of Advanced; OK stores the USB HID box, and Cancel drops
    // the 1394 change.
    plugIn(device("Type=5"));
    try {
      ConfigUpdate c = open();
      c.advancedButton.doClick();
      AudioConfig a = shown(AudioConfig.class);
      a.usbHIDBox.setSelected(true);
      click(a, "okButton");
      assertTrue(c.isEnabled());
      c.advancedButton.doClick();
      a = shown(AudioConfig.class);
      assertTrue(a.usbHIDBox.isSelected());
      a.HID1394Box.setSelected(true);
      click(a, "cancelButton");
      c.advancedButton.doClick();
      a = shown(AudioConfig.class);
      assertTrue(a.usbHIDBox.isSelected());
      assertFalse(a.HID1394Box.isSelected());
      click(a, "cancelButton");
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test
  void stripingBoxStoresTheStripingQuadThatAnExportCarries() throws Exception {
    ConfigUpdate c = open();
    c.stripingButton.doClick();
    StripingBox s = shown(StripingBox.class);
    s.enableStripingBox.doClick();
    s.okButton.doClick();
    // Enabling striping sets bit 2 (value 4) of the striping quad, which the text export then
    // writes unchanged.
    assertEquals(4, ConfigUpdate.getStripingQuad() & 4);
    Thread t = answer("Text File", data.resolve("striped.txt").toFile());
    c.exportButton.doClick();
    answered(t);
    String text = Files.readString(data.resolve("striped.txt"));
    assertTrue(text.contains("StripingQuad=" + ConfigUpdate.getStripingQuad() + "\n"));
  }

  @Test
  void raidAndOrbSplittingStoreTheMiscQuad() throws Exception {
    plugIn(device("Type=16", "Name=UFS936DS"));
    try {
      ConfigUpdate c = open();
      // For this device type the striping button is relabelled and opens ConfigUpdate936.
      assertEquals("RAID and ORB Splitting", c.stripingButton.getText());
      c.stripingButton.doClick();
      ConfigUpdate936 r = shown(ConfigUpdate936.class);
      r.radio_buttons_RAID_mode[3].doClick();
      r.readEnableCheckBox.setSelected(true);
      r.readSplitCombo.setSelectedIndex(2);
      r.okButton.doClick();
      c.stripingButton.doClick();
      r = shown(ConfigUpdate936.class);
      assertTrue(r.radio_buttons_RAID_mode[3].isSelected());
      assertTrue(r.readEnableCheckBox.isSelected());
      assertEquals(2, r.readSplitCombo.getSelectedIndex());
      r.cancelButton.doClick();
      // The expected MiscQuad is 2 + 128 + 1024 = 1154.
      Thread t = answer("Text File", data.resolve("raid.txt").toFile());
      c.exportButton.doClick();
      answered(t);
      // RAID1 (10 - 8), two disks, read ORB on (bit 7), read split index 2 (bits 9-10)
      assertTrue(Files.readString(data.resolve("raid.txt")).contains("MiscQuad=" + (2 | 1 << 7 | 2 << 9) + "\n"));
    } finally {
      plugIn(device());
    }
  }

  @Test
  void aRaidModeRefusesTheDisksOptionItsRowDisables() throws Exception {
    plugIn(device("Type=18", "Name=UFS936QSE"));
    try {
      ConfigUpdate c = open();
      c.stripingButton.doClick();
      ConfigUpdate936 r = shown(ConfigUpdate936.class);
      // The RAID mode at index 5 with the default disk choice gives the mismatch message and keeps
      // the window; disk option 3 then lets OK store RAID5 with 3 disks.
      r.radio_buttons_RAID_mode[5].doClick();
      Thread t = answer("OK");
      r.okButton.doClick();
      answered(t);
      assertEquals(ConfigUpdate936.RAID_mode_no_of_disks_mismatch_dialog_str, messages.get(0));
      assertTrue(r.isShowing());
      r.radio_buttons_no_of_disks[3].doClick();
      r.okButton.doClick();
      assertEquals(ConfigUpdate936.RAID5, c.GetRAIDMode());
      assertEquals(3, c.GetNumberOfRAIDDisks());
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test
  void anUploadAfterTheUF943SERaidWindowKeepsTheNextDevicesRaid() throws Exception {
    // After the UF943SE upload, a UFS936DSE storing MiscQuad 36 (4 | 32) is uploaded and reopened;
    // its window must show that stored mode and bit, with the read enable set for the earlier
    // device left off.
    plugIn(device("Type=22", "Name=UF943SE"));
    try {
      ConfigUpdate c = open();
      c.stripingButton.doClick();
      ConfigUpdate936 r = shown(ConfigUpdate936.class);
      r.readEnableCheckBox.setSelected(true);
      r.okButton.doClick();
      upload(c);
      // RAID0 (12 - 8) with the power loss reconciliation bit (5) stored
      plugIn(device("Type=17", "Name=UFS936DSE", "MiscQuad=" + (4 | 1 << 5)));
      upload(open());
      c = open();
      c.stripingButton.doClick();
      r = shown(ConfigUpdate936.class);
      assertTrue(r.radio_buttons_RAID_mode[2].isSelected() && r.plr.isSelected());
      assertFalse(r.readEnableCheckBox.isSelected());
      r.cancelButton.doClick();
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }

  @Test
  void device1IsCheckedOnlyWhereItsFieldIsInUse() throws Exception {
    // With this device the Device 1 field is disabled, and the upload must succeed without
    // checking it.
    plugIn(device("Type=6", "Name=U921S", "Device1=-"));
    try {
      ConfigUpdate c = open();
      assertFalse(c.fwDevice1Edit.isEnabled());
      upload(c);
      c = open();
      assertEquals("Acme Storage", c.manuNameEdit.getText());
      c.cancelButton.doClick();
    } finally {
      plugIn(device());
    }
  }
}
