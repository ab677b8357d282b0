/*
 * Starts one Uploader main window, waits until it shows the device's flash, then drives Select
 * Flash, Add Flash and Show Cmds. Helpers reach FlashAdder's fields by name through Support's
 * field and click, and read data/flash.txt to see what Add Flash wrote. Flashes added here stay in
 * that file for later tests. So checks look for the added line with contains, and only the
 * no-sectors test compares the whole file before and after.
 */
package jalrenia;

import static jalrenia.Support.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Select Flash, Add Flash and Show Cmds against data/flash.txt. */
class FlashTest {
  @BeforeAll
  static void startUploader() throws Exception {
    start(device());
    mainWindow();
    // The flash name is shown with a leading space.
    waitFor(() -> MainWin.jTextArea2.getText().equals(" SST39VF040"));
  }

  /** Select Flash on a device that has a flash: the question, the warning, then the box. */
  static FlashSelect openSelect() throws Exception {
    waitFor(() -> MainWin.flashButton.isEnabled());
    Thread t = answer("Yes", "OK");
    MainWin.flashButton.doClick();
    answered(t);
    return shown(FlashSelect.class);
  }

  static FlashAdder openAdder() throws Exception {
    // Add Flash is a button of the MainWin instance, reached through instance(false) rather than a
    // static field.
    waitFor(() -> MainWin.instance(false).addFlashButton.isEnabled());
    MainWin.instance(false).addFlashButton.doClick();
    return shown(FlashAdder.class);
  }

  static void set(FlashAdder a, String field, String text) throws Exception {
    ((JTextField) field(a, field)).setText(text);
  }

  @SuppressWarnings("rawtypes")
  static JComboBox combo(FlashAdder a, String name) throws Exception {
    return (JComboBox) field(a, name);
  }

  static void addSectors(FlashAdder a, String locations, String sectors) throws Exception {
    set(a, "locationsEdit", locations);
    set(a, "sectorsEdit", sectors);
    click(a, "addSectorsButton");
  }

  static String flashList() throws Exception {
    return Files.readString(data.resolve("flash.txt"));
  }

  @Test
  void selectFlashOkMakesItTheDeviceFlashAndCancelKeepsIt() throws Exception {
    FlashSelect s = openSelect();
    assertEquals(4, s.vendorCombo.getItemCount());
    assertEquals("Macronix", s.vendorCombo.getItemAt(3));
    s.vendorCombo.setSelectedItem("AMD");
    s.flashNameCombo.setSelectedItem("Am29LV040B");
    s.okButton.doClick();
    waitFor(() -> MainWin.jTextArea2.getText().equals(" Am29LV040B"));

    s = openSelect();
    assertEquals("AMD", s.vendorCombo.getSelectedItem());
    s.vendorCombo.setSelectedItem("ST");
    s.cancelButton.doClick();
    // Cancel changes nothing, so there is no new text to wait for; the pause gives any late update
    // time to appear before the check.
    Thread.sleep(1200);
    assertEquals(" Am29LV040B", MainWin.jTextArea2.getText());
    assertTrue(MainWin.instance(false).isEnabled());
  }

  @Test
  void aSerialDeviceSelectsFromTheSerialList() throws Exception {
    // A serial device fills the boxes from the serial list, where picking Winbond selects W25X40.
    plugIn(device("Type=20", "Name=UFS944SE", "Flash=M25P40"));
    try {
      FlashSelect s = openSelect();
      assertEquals("Clk Freq", s.speedLabel.getText());
      assertEquals("Chingistek", s.vendorCombo.getItemAt(4));
      s.vendorCombo.setSelectedItem("Winbond");
      assertEquals("W25X40", s.flashNameCombo.getSelectedItem());
      s.okButton.doClick();
      waitFor(() -> MainWin.jTextArea2.getText().equals(" W25X40"));
    } finally {
      plugIn(device());
    }
  }

  @Test
  void addedParallelAndSerialFlashesGoIntoTheListAndTheFile() throws Exception {
    FlashAdder a = openAdder();
    combo(a, "vendorCombo").setSelectedIndex(1);
    set(a, "nameEdit", "TEST-P1");
    addSectors(a, "64", "8");
    // 64 locations in 8 sectors: the label counts the 8 sectors, and the written line ends K64x8.
    assertEquals("Total Sectors added = 8", ((JLabel) field(a, "sectorsAddedLabel")).getText());
    click(a, "addFlashButton");
    assertFalse(a.isDisplayable());
    assertTrue(flashList().contains("P|SST|TEST-P1|16|0|0|70|0|0|0|0|K64x8\n"));

    a = openAdder();
    click(a, "serialRadio");
    combo(a, "vendorCombo").setSelectedIndex(3);
    set(a, "nameEdit", "TEST-S1");
    set(a, "clockFrequencyText", "50");
    set(a, "pageSizeText", "256");
    set(a, "t_ceText", "4000");
    set(a, "t_ppText", "1500");
    addSectors(a, "4", "128");
    click(a, "addFlashButton");
    // The serial fields 50, 256, 4000 and 1500 appear in the line in the order they were entered,
    // before the K4x128 sector part.
    assertTrue(flashList().contains("S|Atmel|TEST-S1|1|5|0|70|50|256|4000|1500|K4x128\n"));

    FlashSelect s = openSelect();
    s.vendorCombo.setSelectedItem("SST");
    assertTrue(s.flashTypes.contains("TEST-P1"));
    s.cancelButton.doClick();
  }

  @Test
  void badSectorNumbersRevertAndNoFlashIsAddedWithoutSectors() throws Exception {
    String before = flashList();
    FlashAdder a = openAdder();
    set(a, "nameEdit", "NO-SECTORS");
    Thread t = answer("OK", "OK");
    // "abc" is not a number and 1048576 is one above the 1048575 limit, so each gives its message,
    // and the fields fall back to 0 and 1.
    addSectors(a, "abc", "1048576");
    answered(t);
    assertEquals("Number of Locations must be in the range 1..1048575", messages.get(0));
    assertEquals("Number of Sectors must be in the range 1..1048575", messages.get(1));
    assertEquals("0", ((JTextField) field(a, "locationsEdit")).getText());
    assertEquals("1", ((JTextField) field(a, "sectorsEdit")).getText());

    t = answer("OK");
    // With no sectors added, Add Flash refuses with a message and keeps the window; Cancel then
    // leaves the file as it was.
    click(a, "addFlashButton");
    answered(t);
    assertTrue(messages.get(0).startsWith("You must enter some sector information"));
    assertTrue(a.isShowing());
    click(a, "cancelButton");
    assertEquals(before, flashList());
  }

  @Test
  void switchingModesHandsTheShownValuesToTheLibrary() throws Exception {
    FlashAdder a = openAdder();
    combo(a, "vendorCombo").setSelectedIndex(1);
    combo(a, "commandCombo").setSelectedIndex(3);
    click(a, "serialRadio");
    set(a, "nameEdit", "SWITCH-S");
    for (String f : new String[] {"clockFrequencyText", "pageSizeText", "t_ceText", "t_ppText"}) set(a, f, "1");
    addSectors(a, "4", "2");
    click(a, "addFlashButton");
    // Vendor index 1 was picked in parallel mode, where it is SST; after the switch to serial the
    // written line carries ST.
    assertTrue(flashList().contains("S|ST|SWITCH-S|1|0|"));

    a = openAdder();
    combo(a, "vendorCombo").setSelectedIndex(2);
    combo(a, "commandCombo").setSelectedIndex(3);
    // Width 8 and AMD survive a round trip through serial mode and back, as the 8 after the name
    // shows.
    click(a, "widthRadio8");
    click(a, "serialRadio");
    click(a, "parallelRadio");
    set(a, "nameEdit", "SWITCH-P");
    addSectors(a, "4", "2");
    click(a, "addFlashButton");
    assertTrue(flashList().contains("P|AMD|SWITCH-P|8|0|"));
  }

  @Test
  void showCmdsShowsTheParallelAndTheSerialCommands() throws Exception {
    FlashAdder a = openAdder();
    // Command set 2 is Ext Normal; its Program row puts the first cycle, AAA/AA, in columns 1 and
    // 2 and the fourth, PA/PD, in columns 7 and 8, so column 8 holds PD.
    combo(a, "commandCombo").setSelectedIndex(2);
    click(a, "showSeqButton");
    Sequences p = shown(Sequences.class);
    assertEquals("Ext Normal", ((JLabel) field(p, "titleLabel")).getText());
    assertEquals("Program", p.model.getValueAt(0, 0));
    assertEquals("AAA", p.model.getValueAt(0, 1));
    assertEquals("AA", p.model.getValueAt(0, 2));
    assertEquals("PD", p.model.getValueAt(0, 8));
    click(p, "okButton");
    assertFalse(p.isDisplayable());

    // In serial mode Show Cmds opens SerialSequence instead of Sequences.
    click(a, "serialRadio");
    combo(a, "vendorCombo").setSelectedIndex(1);
    combo(a, "commandCombo").setSelectedIndex(1);
    click(a, "showSeqButton");
    SerialSequence s = shown(SerialSequence.class);
    assertEquals("Auto Address Increment double bytes", ((JLabel) field(s, "titleLabel")).getText());
    click(s, "okButton");
    click(a, "cancelButton");
  }
}
