/*
 * Exercises firmware upload, the log, Write Image and both rescans against the default device.
 * Firmware files are written into the temporary data folder. A helper thread answers the file
 * choosers and messages each click opens. The tests wait on MainWin fields and on the progress
 * counter, because the work runs in the background. Only the first test is ordered; the others
 * share one program instance, and any that changes the device file restores the default one in a
 * finally block.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Upload firmware, View Log, Write Image and the two bus scans (device mode 3). */
@TestMethodOrder(OrderAnnotation.class)
class UploadTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device());
    mainWindow();
    waitFor(() -> MainWin.jTextArea1.getText().equals(" FW912 found on the 1394 and USB buses"));
  }

  /**
   * Writes the bytes into the temporary data folder and returns the file, so a chooser can be
   * answered with it.
   */
  static File file(String name, byte[] bytes) throws Exception {
    return Files.write(data.resolve(name), bytes).toFile();
  }

  /**
   * Opens the info box, reads its text and closes it again, so each call leaves no window behind.
   */
  static String log() throws Exception {
    MainWin.instance(false).infoButton.doClick();
    UploadInfoBox box = shown(UploadInfoBox.class);
    String text = box.theInfo.getText();
    box.okButton.doClick();
    return text;
  }

  @Test @Order(1)
  void uploadShowsTheNewFirmwareAndFillsTheLog() throws Exception {
    // Order 1 puts this before the unannotated tests, which JUnit runs afterwards, so the log is
    // still empty here.
    assertEquals("There is no information to display.", log());
    File fw = file("new_fw.bin", "FIRMWARE 3.0".getBytes());
    waitFor(() -> MainWin.uploadButton.isEnabled());
    ProgressThread.fileProgress = 0;
    Thread t = answer(fw);
    MainWin.uploadButton.doClick();
    answered(t);
    // The progress bar is sampled until the counter reaches 101. The highest value seen must fall
    // in 1..100, proving the bar moved without going past full.
    int highest = 0;
    while (ProgressThread.fileProgress != 101) {
      highest = Math.max(highest, MainWin.jProgressBar1.getValue());
      Thread.sleep(20);
    }
    assertTrue(highest > 0 && highest <= 100);
    waitFor(() -> MainWin.jTextArea3.getText().equals(" new_fw.bin"));
    waitFor(() -> MainWin.uploadButton.isEnabled() && MainWin.configButton.isEnabled());
    String log = log();
    assertTrue(log.contains("Programming flash\n"));
    assertTrue(log.contains("Firmware new_fw.bin uploaded and verified\n"));
  }

  @Test
  void cancellingTheFirmwareChooserAborts() throws Exception {
    waitFor(() -> MainWin.uploadButton.isEnabled());
    // null cancels the firmware chooser, then "OK" dismisses the abort message that follows.
    Thread t = answer(null, "OK");
    MainWin.uploadButton.doClick();
    answered(t);
    assertEquals("No firmware file was selected - Programming aborted.", messages.get(0));
    waitFor(() -> MainWin.uploadButton.isEnabled());
  }

  @Test
  void anEmptyOrOversizedFirmwareEndsInTheLibraryError() throws Exception {
    String firmware = MainWin.jTextArea3.getText();
    // Two bad inputs: zero bytes, and 512 * 1024 + 1 = 524289 bytes, which is one byte over 512
    // KiB.
    for (byte[] bytes : new byte[][] {new byte[0], new byte[512 * 1024 + 1]}) {
      waitFor(() -> MainWin.uploadButton.isEnabled());
      ProgressThread.fileProgress = 0;
      Thread t = answer(file("bad_fw.bin", bytes), "OK");
      MainWin.uploadButton.doClick();
      answered(t);
      waitFor(() -> ProgressThread.fileProgress == 101);
      assertTrue(messages.get(0).endsWith(bytes.length == 0 ? "bad_fw.bin is empty" : "bad_fw.bin is larger than the flash"));
      // A rejected file must leave the firmware shown for the device unchanged.
      assertEquals(firmware, MainWin.jTextArea3.getText());
    }
  }

  @Test
  void modeBit2AloneEnablesWriteImage() throws Exception {
    waitFor(() -> MainWin.uploadButton.isEnabled());
    Thread.sleep(600);
    assertTrue(MainWin.imageButton.isEnabled());
    assertEquals("Write Image", MainWin.imageButton.getText());
  }

  @Test
  void writeImageSelectsAFlashFirstThenWritesConfigurationAndFirmware() throws Exception {
    // Dropping the Flash line from the device makes Write Image ask for a flash first through
    // FlashSelect.
    plugIn(device("Flash=-"));
    try {
      File cfg = Files.writeString(data.resolve("image.txt"), "Manufacturer=Image Maker\n").toFile();
      File fw = file("image_fw.bin", "IMAGE FIRMWARE".getBytes());
      waitFor(() -> MainWin.imageButton.isEnabled());
      MainWin.imageButton.doClick();
      FlashSelect s = shown(FlashSelect.class);
      // Started only once FlashSelect is showing; its OK opens two file choosers in turn, answered
      // with the configuration and then the firmware.
      Thread t = answer(cfg, fw);
      s.okButton.doClick();
      answered(t);
      // The image is written in the background, so the test waits for the file before reading it.
      waitFor(() -> Files.exists(data.resolve("flash_image.bin")));
      String image = Files.readString(data.resolve("flash_image.bin"));
      assertTrue(image.startsWith("FLASH IMAGE\nFlash=Am29LV800BB\nManufacturer=Image Maker\n"));
      assertTrue(image.endsWith("END\nIMAGE FIRMWARE"));
    } finally {
      plugIn(device());
    }
  }

  @Test
  void theScansReadTheDeviceAgain() throws Exception {
    plugIn(device("Firmware=Changed FW"));
    waitFor(() -> MainWin.jTextArea3.getText().equals(" Changed FW"));
    // With the device file gone, the USB scan must report that no devices were found; plugIn then
    // restores the default device and its text.
    setDevice(null);
    waitFor(() -> MainWin.scanUsbButton.isEnabled());
    MainWin.scanUsbButton.doClick();
    waitFor(() -> MainWin.jTextArea1.getText().equals(" No devices were found."));
    plugIn(device());
    waitFor(() -> MainWin.jTextArea1.getText().equals(" FW912 found on the 1394 and USB buses"));
  }
}
