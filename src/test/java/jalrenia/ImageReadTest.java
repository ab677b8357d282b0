/*
 * Starts the program against the simulated device rewritten as a DSE part (Mode=5, Type=8) and
 * drives Get Image end to end. The click raises a warning that a helper thread acknowledges. The
 * test then waits for the progress counter to reach 101 and checks the header of device_image.bin
 * and the info-box line naming its path.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Get Image from a DSE device whose mode has bit 4. */
class ImageReadTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device("Mode=5", "Type=8", "Name=U921DSE"));
    mainWindow();
  }

  @Test
  void getImageWarnsForDseAndReadsTheDeviceIntoAFile() throws Exception {
    assertEquals("Get Image", MainWin.imageButton.getText());
    waitFor(() -> MainWin.imageButton.isEnabled());
    // Cleared first so the wait below cannot pass on a 101 left over from an earlier run.
    ProgressThread.fileProgress = 0;
    // Started before the click because the click opens the modal warning on this thread and does
    // not return until someone presses OK.
    Thread t = answer("OK");
    MainWin.imageButton.doClick();
    answered(t);
    assertTrue(messages.get(0).startsWith("WARNING \nWhen Cloning From A DSE Part"));
    waitFor(() -> ProgressThread.fileProgress == 101);
    String image = Files.readString(data.resolve("device_image.bin"));
    assertTrue(image.startsWith("FLASH IMAGE\nFlash=SST39VF040\nManufacturer=Acme Storage\n"));
    MainWin.instance(false).infoButton.doClick();
    UploadInfoBox box = shown(UploadInfoBox.class);
    assertTrue(box.theInfo.getText().contains("Image file written: " + data.resolve("device_image.bin")));
    box.okButton.doClick();
  }
}
