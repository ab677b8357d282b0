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
}
