/*
 * Shows a Swing form for viewing and editing a device configuration that is read and written
 * through native methods: manufacturer name, IEEE1394 vendor, chip, hardware version and ID, USB
 * descriptor values and strings, device product IDs and a preserve-sectors count. instance keeps a
 * single frame. UpdateDetails clears that frame with BlankAll, fills the fields from the native
 * getters, and enables or greys each section according to whether USB and IEEE1394 data are
 * present and to the number returned by getDeviceType. Upload, export and the per-field Enter
 * handlers run the Check methods, and DoChecks must pass before SetValues copies the field text
 * back into native state. Upload then hands over to MainWin and UploadConfig, while export and
 * import go through native file routines. For device types 15 to 22, the misc config quad and the
 * static RAID flags link this form to the ConfigUpdate936 window.
 */
package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A single frame shared through instance; the constructor is private, so instance is the only way
 * to obtain it, and the fields below are reused on each refresh rather than rebuilt.
 */
public class ConfigUpdate extends JFrame {
  // Get the resource bundle
  static ResourceBundle res = ResourceBundle.getBundle("jalrenia.Res");

  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  //JFileChooser
  JFileChooser config = new JFileChooser();
  /**
   * The two choosers keep their own filter and current directory: export serves saveAConfigFile
   * and config serves importButton_actionPerformed.
   */
  JFileChooser export = new JFileChooser();
  /**
   * Written by both the import and the save dialogs; each handler reads them right after its own
   * dialog returns, so no value here carries meaning from one handler to another.
   */
  public int retVal;
  public File file;
  /**
   * The text filter is set on both choosers; the other filter is used only when a binary save is
   * chosen in saveAConfigFile.
   */
  TextFileFilter tff = new TextFileFilter();
  ExtensionFilter ef = new ExtensionFilter();

  /**
   * Set from uActive in the constructor and in UpdateDetails, but applied to uploadButton only in
   * UpdateDetails, after BlankAll has turned the button back on.
   */
  private boolean uploadButtonEnabled;

  //Buttons
  JButton uploadButton = new JButton();
  JButton cancelButton = new JButton();
  JButton importButton = new JButton();
  JButton exportButton = new JButton();
  JButton advancedButton = new JButton();
  JButton stripingButton = new JButton();

  // label declarations
  JLabel jLabel1 = new JLabel(); // Manufacturers details
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel(); //IEEE1394 details
  JLabel jLabel16 = new JLabel(); //USB details
  JLabel jLabel17 = new JLabel(); //Product ID details
  JLabel jLabel19 = new JLabel();
  JLabel jLabel20 = new JLabel();
  JLabel jLabel23 = new JLabel();
  JLabel jLabel24 = new JLabel();
  JLabel jLabel25 = new JLabel();
  /**
   * The run of spaces gives the label a width, so the grid cell it sits in reserves room; jbInit
   * places it several times.
   */
  JLabel spacing = new JLabel("                               ");

  // textfield declarations
  JTextField manuNameEdit = new JTextField();
  JTextField fwVendorIdEdit = new JTextField();
  JTextField fwChipIdHiEdit = new JTextField();
  JTextField fwChipIdLoEdit = new JTextField();
  JTextField fwHardwareVersionEdit = new JTextField();
  JTextField fwHardwareIdEdit = new JTextField();
  JTextField usbVendorIdEdit = new JTextField();
  JTextField usbProductIdEdit = new JTextField();
  JTextField usbReleaseEdit = new JTextField();
  JTextField usbProductNameEdit = new JTextField();
  JTextField usbSerialNumberEdit = new JTextField();
  JTextField usbMsIfEdit = new JTextField();
  JTextField usbConfigurationEdit = new JTextField();
  JTextField fwDevice0Edit = new JTextField();
  JTextField fwDevice1Edit = new JTextField();
  JTextField fwDevice2Edit = new JTextField();
  JTextField fwDevice3Edit = new JTextField();
  JTextField PreserveSectorsEdit = new JTextField();
  /**
   * True only after setDevice2n3Present(true); getImportedSettings and SetValues read it to decide
   * whether the Device 2 and Device 3 fields are reloaded or written back.
   */
  public boolean device2n3Enabled;

  /**
   * Static, so code outside this class can set them without a reference to the frame; in this file
   * only DoChecks reads them, and it clears was_raid_window_opened each time it handles device
   * types 15 to 22.
   */
  public static boolean was_raid_window_opened = false;
  public static boolean PLR_main_copy = false;
  public static boolean Rebuild_main_copy = false;

  /**
   * Created on the first instance call and never reset here, so later calls, including calls after
   * the frame was disposed, return the same object with its old field contents.
   */
  private static ConfigUpdate _instance = null;

  /**
   * The getters supply the text that UpdateDetails, setFWPresent, setUSBPresent and
   * getImportedSettings put into the fields, and the setters receive the edited text from
   * SetValues. Values pass as strings, except the chip ID, which arrives as a long and is split
   * into two hex parts by get1394ChipIDHi and get1394ChipIDLo.
   */
  private native String get1394VendorID();
  private native long get1394ChipID();
  private native String getPreserveSectors();
  private native String get1394HardwareVersion();
  public static native String get1394HardwareID();
  private native String getManufacturerName();
  private native String getDevice0Name();
  private native String getDevice1Name();
  private native String getDevice2Name();
  private native String getDevice3Name();
  public static native int getPIOModeEnabled();
  public static native int getDMAModeEnabled();
  public static native int getUDMAModeEnabled();
  public static native void setPIO(String mode);
  public static native void setDMA(String mode);
  public static native void setUDMA(String mode);
  public static native int getWriteUDMAModeEnabled(boolean writeMode);
  public static native void setWriteUDMAMode(boolean writeMode,int mode);
  public static native boolean getWait6sSelected();
  public static native boolean getGPIDriveDetectSelected();
  public static native boolean getExtendedDriveTestSelected();
  public static native boolean getNonStdDetectSelected();
  public static native boolean getEnable3GSelected();
  public static native boolean getSMARTMonitoringSelected();
  public static native boolean getAutoPowerSelected();
  public static native boolean getEnableBusPowerSelected();
  public static native boolean getPartialSelected();
  public static native boolean getSlumberSelected();
  public static native boolean getHostInitiatedSelected();
  public static native boolean getDeviceInitiatedSelected();
  public static native boolean getEnable22TBCapacitySelected();
  public static native boolean getDisableCacheFlushing();
  public static native boolean getHDDSerialUSBReplaceSelected();
  public static native boolean getAutoUDMAWrite();
  public static native boolean getReportReady();
  public static native void selectWait6s();
  public static native void unSelectWait6s();
  public static native void selectGPI();
  public static native void unSelectGPI();
  public static native void selectExtendedDriveTest();
  public static native void unSelectExtendedDriveTest();
  public static native void selectNonStd();
  public static native void unSelectNonStd();
  public static native void selectEnable22TBCapacity();
  public static native void unSelectEnable22TBCapacity();
  public static native void selectEnable3G();
  public static native void unSelectEnable3G();
  public static native void selectSMARTMonitoring();
  public static native void unSelectSMARTMonitoring();
  public static native void selectAutoPower();
  public static native void unSelectAutoPower();
  public static native void selectPartial();
  public static native void unSelectPartial();
  public static native void selectSlumber();
  public static native void unSelectSlumber();
  public static native void selectEnableBusPower();
  public static native void unSelectEnableBusPower();
  public static native void selectDeviceInitiated();
  public static native void unSelectDeviceInitiated();
  public static native void selectDisableFlushing();
  public static native void unSelectDisableFlushing();
  public static native void selectAutoUDMAWrite();
  public static native void unSelectAutoUDMAWrite();
  public static native void selectReportReady();
  public static native void unSelectReportReady();
  public static native int getMaxTransfer();
  public static native void selectHDDSerialUSBReplace();
  public static native void unSelectHDDSerialUSBReplace();
  public static native void setMaxTransfer(int maxTransfer);
  private native boolean USBInfoPresent();
  private native boolean FWInfoPresent();
  private native String getUSBVersion();
  private native String getUSBVendorID();
  private native String getUSBProductID();
  private native String getUSBDeviceRelease();
  private native String getUSBProductName();
  private native String getUSBSerialNumber();
  private native String getUSBInterfaceName();
  private native String getUSBHIDInterfaceName();
  private native String getUSBConfigName();
  private native void setManufacturer(String in);
  private native void setPreserveSectors(String in);
  private native void setDevice0Name(String in);
  private native void setDevice1Name(String in);
  private native void setDevice2Name(String in);
  private native void setDevice3Name(String in);
  private native void set1394Vendor(String in);
  private native void setChipID(String in);
  private native void setFWHardwareID(String in);
  private native void setFWHardwareVersion(String in);
  private native void setUSBVendor(String in);
  private native void setUSBProductID(String in);
  private native void setUSBDeviceRelease(String in);
  private native void setUSBProductName(String in);
  private native void setUSBSerialNo(String in);
  private native void setUSBInterfaceName(String in);
  private native void setUSBHIDInterfaceName(String in);
  private native void setUSBConfigName(String in);
  public static native int OnModifyConfigClose();
  private native void setDevice0Type(int device);
  /**
   * The callers treat a return of 0 as success and any other value as failure, after which
   * MainWin.getExceptionMessage supplies the error text.
   */
  private native int saveExportedFile(String filename);
  private native int saveBinaryFile(String filename);
  private native int getEditableInfoFromFile(String filename);

  /**
   * In this file, DoChecks and uploadButton_actionPerformed use GetRAIDMode, SetPLR,
   * SetRebuildPriority, ParseMiscConfig2Quad and FormMiscConfig2Quad from this group.
   */
  public native void SetRAIDMode(int RAID_mode);
  public native int GetRAIDMode();
  public native void SetNumberOfRAIDDisks(int number_of_disks);
  public native int GetNumberOfRAIDDisks();
  public native void SetRebuildPriority(boolean rebuild_priority);
  public native boolean GetRebuildPriority();
  public native void SetPLR(boolean auto);
  public native boolean GetPLR();
  public native void FormMiscConfig2Quad();
  public native void ParseMiscConfig2Quad();
  public native void SetReadORB(boolean read);
  public native boolean GetReadORB();
  public native void SetWriteORB(boolean write);
  public native boolean GetWriteORB();
  public native void SetReadORBSplitSize(int size);
  public native int GetReadORBSplitSize();
  public native void SetWriteORBSplitSize(int size);
  public native int GetWriteORBSplitSize();
  public static native int getDeviceType();
  public static native int getAdditionalDeviceType();
  public static native boolean fastStart();
  public static native void setFastStart(boolean enable);
  public static native void setAtapiUDMA(int udmamode);
  public static native int atapiUDMA();
  public static native int getStripingQuad();
  public static native void setStripingQuad(int striping_quad);
  private native int getConfigRomFormat();
  public static native void setUsbHID(int type_of_hid);
  public static native int getUsbHID();
  public static native void set1394HID(int type_of_hid);
  public static native int get1394HID();
  private static native boolean IsStringInCurrentFirmware(String the_raid_tag);

  /**
   * Returns the one frame, building it on first use. The constructor only lays out blank fields,
   * so a caller needs newInfo true at least once to load values. With newInfo false, an existing
   * frame keeps whatever its fields hold, and uActive is not applied to the button.
   */
  public static ConfigUpdate instance(boolean uActive, boolean newInfo) {
    if (_instance == null) {
      _instance = new ConfigUpdate(uActive);
    }
    if (newInfo) {
      _instance.UpdateDetails(uActive);
    }
    return _instance;
  }


  /**
   * enableEvents lets processWindowEvent see window events without a registered listener. An
   * exception from jbInit is printed and swallowed, which can leave the frame partly built.
   */
  private ConfigUpdate(boolean uActive) {
    uploadButtonEnabled = uActive;
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Refreshes the whole form from native state. BlankAll must come first: it re-enables and
   * empties every control, so the presence checks and device-type branches below only need to
   * switch parts off and no state from an earlier device remains.
   */
  private void UpdateDetails(boolean uActive) {

    uploadButtonEnabled = uActive;

    BlankAll();    // Init Screen Display
    setUSBPresent();
    setFWPresent();

    // BlankAll has just enabled the button, so this line is what applies the caller's choice.
    uploadButton.setEnabled(uploadButtonEnabled);

    // The device type drives the heading text, which product ID fields are in use, and which extra
    // buttons are enabled.
    int typeOfDevice = getDeviceType();
    System.out.println(typeOfDevice);

    if(typeOfDevice == 15 || typeOfDevice == 16||typeOfDevice == 17|| typeOfDevice == 18 || 
	    typeOfDevice == 19|| typeOfDevice == 20 || typeOfDevice == 21 || typeOfDevice == 22)
	    stripingButton.setText("RAID and ORB Splitting");

    // The IEEE1394 heading states a unit count. Types 7 to 10 show 4 units; for other types, a
    // getConfigRomFormat result of 1 shows 2 units and any other result shows 1 unit. Without
    // IEEE1394 data the heading carries no count.
    if(FWInfoPresent()) {
      if(typeOfDevice>=7 && typeOfDevice<=10)
        jLabel15.setText("IEEE1394 Details (4 Units)");
      else
        if(getConfigRomFormat()==1)
          jLabel15.setText("IEEE1394 Details (2 Units)");
        else
    jLabel15.setText("IEEE1394 Details (1 Unit)");
    }
    else
      jLabel15.setText("IEEE1394 Details");

    // The USB heading appends the string from getUSBVersion only when USB data is present.
    if(USBInfoPresent()) {
      jLabel16.setText("USB Details " + getUSBVersion());}
    else
      jLabel16.setText("USB Details");

    // The manufacturer and Device 0 are filled for every type; Devices 1 to 3 are filled inside
    // setDevice1Present and setDevice2n3Present when those are passed true.
    manuNameEdit.setText(getManufacturerName());
    fwDevice0Edit.setText(getDevice0Name());
    PreserveSectorsEdit.setText(getPreserveSectors());
    // Type 0 turns off only Devices 2 and 3. Device 1 keeps the state BlankAll left: enabled and
    // empty. Because it is enabled, DoChecks will require 1 to 63 characters in it.
    if(typeOfDevice == 0) {
      setDevice2n3Present(false);
      }
        else if (typeOfDevice == 5 || typeOfDevice == 11) {
      // Types 5 and 11 only relabel the two IEEE1394 hardware rows; the fields beside them keep
      // their hardware version and ID content and their checks.
      jLabel5.setText("Model Number");
      jLabel6.setText("Model Name");
      setDevice1Present(false);
      setDevice2n3Present(false);
      }
    else if (typeOfDevice == 6 || typeOfDevice == 7 ||
              typeOfDevice == 8 ||	typeOfDevice == 12 ||
              typeOfDevice == 13 || typeOfDevice == 15) {
      // For types 6, 7, 8, 12, 13 and 15, Device 0 is greyed and disabled, but it still holds the
      // getDevice0Name text set above, which DoChecks checks and SetValues writes back.
      fwDevice0Edit.setBackground(SystemColor.control);
      fwDevice0Edit.setEnabled(false);
        setDevice0Present(false);
      setDevice1Present(false);
      setDevice2n3Present(false);
      }
    else if (typeOfDevice == 9 || typeOfDevice == 10) {
      // Types 9 and 10 are the only ones that put all four product ID fields in use.
      setDevice1Present(true);
      setDevice2n3Present(true);
    }
    else if (typeOfDevice == 14) {
      setDevice1Present(true);
      setDevice2n3Present(false);
    }
    else if (typeOfDevice == 16 || typeOfDevice == 17 ||
	     typeOfDevice == 18) {
      setDevice1Present(true);
      setDevice2n3Present(false);
    }
    else if (typeOfDevice == 19) {
      // Type 19 disables the Device 0 label and field directly rather than through
      // setDevice0Present, and also turns off Devices 1 to 3.
      jLabel19.setEnabled(false);
      fwDevice0Edit.setBackground(SystemColor.control);
      fwDevice0Edit.setEnabled(false);
      setDevice1Present(false);
      setDevice2n3Present(false);
    }
    else if (typeOfDevice == 20 || typeOfDevice == 21 ||
	     typeOfDevice == 22) {
      setDevice1Present(true);
      setDevice2n3Present(false);
    }
    
    else {
        // Any type not listed above, including 1 to 4 and anything above 22, lands here with
        // Device 1 in use and Devices 2 and 3 off.
        setDevice1Present(true);
      setDevice2n3Present(false);
    }

    // Additional button checks
    if (typeOfDevice == 4 ||typeOfDevice ==  6 || typeOfDevice == 7 ||
        typeOfDevice == 8 ||typeOfDevice == 9 || typeOfDevice == 10 ||
        typeOfDevice == 12) {
      // For these types, the striping button is on unless getAdditionalDeviceType returns 1. Every
      // other type starts with it off, and the checks below turn it back on for types 13, 14 and
      // 15 to 22.
      if(getAdditionalDeviceType() == 1)
  stripingButton.setEnabled(false);
      else
        stripingButton.setEnabled(true);
    }
    else
  stripingButton.setEnabled(false);

    // Only type 11 loses the Advanced button, and BlankAll re-enables it on the next refresh.
    if (typeOfDevice == 11)
      advancedButton.setEnabled(false);
    if (typeOfDevice == 13||typeOfDevice == 14) {
      stripingButton.setEnabled(true);
    }
  if(typeOfDevice == 15 || typeOfDevice == 16||typeOfDevice == 17|| typeOfDevice == 18 || 
	    typeOfDevice == 19|| typeOfDevice == 20 || typeOfDevice == 21 || typeOfDevice == 22) {
	    stripingButton.setEnabled(true);
	  }
  }
  /**
   * Builds the window once: it blanks the controls, sets the icon, size and title, wires each
   * button and Enter-key handler, then places everything on one GridBagLayout. Rows 0 to 8 hold
   * the manufacturer, the IEEE1394 column on the left and the USB column on the right. Rows 10 to
   * 17 hold the product ID fields, and rows 22 and 28 hold the buttons.
   */
  private void jbInit() throws Exception {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    this.setIconImage(icon.getImage());
    // Calls to BlankAll initialise the text fields and buttons.
    BlankAll();

    // The content pane's minimum and preferred sizes below are hints to the layout; the 600 by 600
    // frame size is what the window opens with.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setAutoscrolls(true);
    contentPane.setLayout(gridBagLayout1);
    setSize(new Dimension(600, 600));
    this.setTitle("Modify Configuration Information");
    contentPane.setMinimumSize(new Dimension(550, 600));
    contentPane.setPreferredSize(new Dimension(575, 700));

    uploadButton.setToolTipText("Upload Changes");
    uploadButton.setText("Upload Changes");
    // Each button delegates to a named method, so the handlers can be changed apart from this
    // layout code.
    uploadButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        uploadButton_actionPerformed(e);
      }
    });
    cancelButton.setMaximumSize(new Dimension(129, 27));
    cancelButton.setMinimumSize(new Dimension(100, 27));
    cancelButton.setPreferredSize(new Dimension(100, 27));
    cancelButton.setToolTipText("Cancel");
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });

    importButton.setMaximumSize(new Dimension(129, 27));
    importButton.setPreferredSize(new Dimension(93, 27));
    importButton.setToolTipText("Import File");
    importButton.setText("Import File");
    importButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        importButton_actionPerformed(e);
      }
    });
    
    exportButton.setMaximumSize(new Dimension(129, 27));
    exportButton.setPreferredSize(new Dimension(93, 27));
    exportButton.setToolTipText("Export File");
    exportButton.setText("Export File");
    exportButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportButton_actionPerformed(e);
      }
    });

    advancedButton.setMaximumSize(new Dimension(129, 27));
    advancedButton.setPreferredSize(new Dimension(93, 27));
    advancedButton.setToolTipText("Advanced");
    advancedButton.setText("Advanced");
    advancedButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        advancedButton_actionPerformed(e);
      }
    });

    stripingButton.setMaximumSize(new Dimension(129, 27));
    stripingButton.setPreferredSize(new Dimension(93, 27));
    stripingButton.setToolTipText("RAID and ORB Splitting");
    stripingButton.setText("RAID and ORB Splitting");
    stripingButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stripingButton_actionPerformed(e);
      }
    });

    // Input fields checking.

    fwVendorIdEdit.addActionListener(new ActionListener() {
      // A JTextField fires actionPerformed when Enter is pressed in it, so these handlers give
      // early feedback through the same Check methods that DoChecks runs; their boolean result is
      // dropped and only the error dialog remains.
      public void actionPerformed(ActionEvent e) {
        fwVendorIdEdit_actionPerformed(e);
      }
    });

    fwChipIdHiEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fwChipIdHiEdit_actionPerformed(e);
      }
    });

    fwChipIdLoEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fwChipIdLoEdit_actionPerformed(e);
      }
    });
    PreserveSectorsEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PreserveSectorsEdit_actionPerformed(e);
      }
    });

    fwHardwareVersionEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fwHardwareVersionEdit_actionPerformed(e);
      }
    });

    usbVendorIdEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        usbVendorIdEdit_actionPerformed(e);
      }
    });

    usbProductIdEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        usbProductIdEdit_actionPerformed(e);
      }
    });

    usbReleaseEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        usbReleaseEdit_actionPerformed(e);
      }
    });

    // jLabel declarations.

    // Manufactuerers Details
    jLabel1.setText("Manufacturer Name");

    jLabel2.setText("Vendor ID");

    jLabel3.setText("Chip ID Hi");

    jLabel4.setText("Chip ID Lo");

    jLabel5.setText("Hardware Version");

    jLabel6.setText("Hardware ID");

    // USB Details labels

    // Usb Descriptor labels

    jLabel8.setText("Vendor ID");

    jLabel9.setText("Product ID");

    jLabel10.setText("Release Version");

    jLabel11.setText("Product Name");

    jLabel12.setText("Serial Number");

    jLabel13.setText("Mass Storage I/f Name");

    jLabel14.setText("Config. Name");

    // Section headers

    jLabel15.setFont(new Font("Dialog", 1, 12)); // 1394 details heading
    // Style 1 is Font.BOLD, marking the three section headings.
    jLabel16.setFont(new Font("Dialog", 1, 12)); // USB details heading
    jLabel17.setFont(new Font("Dialog", 1, 12)); // Product ID heading

    // Product ID Details

    jLabel17.setText("Product ID");

    jLabel19.setText("Device 0");

    jLabel20.setText("Device 1");

    jLabel23.setText("Device 2");

    jLabel24.setText("Device 3");

    jLabel25.setText("Preserve Sectors");

    //textfield defaults

    manuNameEdit.setMinimumSize(new Dimension(250, 21));
    manuNameEdit.setPreferredSize(new Dimension(300, 21));
    manuNameEdit.setToolTipText("Enter Manufacturer Name");

    fwVendorIdEdit.setMinimumSize(new Dimension(80, 21));
    fwVendorIdEdit.setPreferredSize(new Dimension(80, 21));
    fwVendorIdEdit.setToolTipText("Enter Vendor ID");

    fwChipIdHiEdit.setMinimumSize(new Dimension(40, 21));
    fwChipIdHiEdit.setPreferredSize(new Dimension(40, 21));
    fwChipIdHiEdit.setToolTipText("Enter Chip ID Hi");

    fwChipIdLoEdit.setMinimumSize(new Dimension(120, 21));
    fwChipIdLoEdit.setPreferredSize(new Dimension(120, 21));
    fwChipIdLoEdit.setToolTipText("Enter Chip ID Lo");

    fwHardwareVersionEdit.setMinimumSize(new Dimension(80, 21));
    fwHardwareVersionEdit.setPreferredSize(new Dimension(80, 21));
    fwHardwareVersionEdit.setToolTipText("Enter Hardware Version");

    fwHardwareIdEdit.setMinimumSize(new Dimension(80, 21));
    fwHardwareIdEdit.setPreferredSize(new Dimension(80, 21));
    fwHardwareIdEdit.setToolTipText("Enter Hardware ID");

    usbVendorIdEdit.setMinimumSize(new Dimension(80, 21));
    usbVendorIdEdit.setPreferredSize(new Dimension(80, 21));
    usbVendorIdEdit.setToolTipText("Enter Vendor ID");

    usbProductIdEdit.setMinimumSize(new Dimension(80, 21));
    usbProductIdEdit.setPreferredSize(new Dimension(80, 21));
    usbProductIdEdit.setToolTipText("Enter Product ID");

    usbReleaseEdit.setMinimumSize(new Dimension(80, 21));
    usbReleaseEdit.setPreferredSize(new Dimension(80, 21));
    usbReleaseEdit.setToolTipText("Enter Release Version");

    usbProductNameEdit.setMinimumSize(new Dimension(130, 21));
    usbProductNameEdit.setPreferredSize(new Dimension(130, 21));
    usbProductNameEdit.setToolTipText("Enter Product Name");

    usbSerialNumberEdit.setMinimumSize(new Dimension(130, 21));
    usbSerialNumberEdit.setPreferredSize(new Dimension(130, 21));
    usbSerialNumberEdit.setToolTipText("Enter Serial Number");

    usbMsIfEdit.setMinimumSize(new Dimension(130, 21));
    usbMsIfEdit.setPreferredSize(new Dimension(130, 21));
    usbMsIfEdit.setToolTipText("Enter Mass Storage Interface Name");

    usbConfigurationEdit.setMinimumSize(new Dimension(130, 21));
    usbConfigurationEdit.setPreferredSize(new Dimension(130, 21));
    usbConfigurationEdit.setToolTipText("Enter Configuration Name");

    fwDevice0Edit.setMinimumSize(new Dimension(105, 21));
    fwDevice0Edit.setPreferredSize(new Dimension(105, 21));
    fwDevice0Edit.setToolTipText("Enter Master ID");

    fwDevice1Edit.setMinimumSize(new Dimension(85, 21));
    fwDevice1Edit.setPreferredSize(new Dimension(85, 21));
    fwDevice1Edit.setToolTipText("Enter Slave ID");

    fwDevice2Edit.setMinimumSize(new Dimension(105, 21));
    fwDevice2Edit.setPreferredSize(new Dimension(105, 21));
    fwDevice2Edit.setToolTipText("Enter Device 2 ID");

    fwDevice3Edit.setMinimumSize(new Dimension(85, 21));
    fwDevice3Edit.setPreferredSize(new Dimension(85, 21));
    fwDevice3Edit.setToolTipText("Enter Device 3 ID");
    
    PreserveSectorsEdit.setMinimumSize(new Dimension(40, 21));
    PreserveSectorsEdit.setPreferredSize(new Dimension(40, 21));
    PreserveSectorsEdit.setToolTipText("Enter Preserve Sectors");

    // Adding to the contentPane.

    // Basic ifc buttons

    contentPane.add(uploadButton, new GridBagConstraints(3, 22, 2, 1, 0.0, 0.0
							 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 5, 10, 10), 0, 0));

    // The same spacing label is added several times. A component has one place in a container, so
    // each add moves it, and only the constraints from the last add, row 19, hold.
    contentPane.add(spacing, new GridBagConstraints(0, 24, 2, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));

    contentPane.add(spacing, new GridBagConstraints(0, 26, 2, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));

    // Extended ifc buttons

    contentPane.add(cancelButton, new GridBagConstraints(3, 28, 2, 1, 0.0, 0.0
							 ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));

    // The striping button sits on row 28 beside Cancel, apart from the upload, import, export and
    // Advanced buttons on row 22.
    contentPane.add(stripingButton, new GridBagConstraints(0, 28, 2, 1, 0.0, 0.0
							   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 20, 10, 15), 0, 0));


    contentPane.add(importButton, new GridBagConstraints(0, 22, 2, 1, 0.0, 0.0
							 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 20, 10, 15), 0, 0));

    contentPane.add(advancedButton, new GridBagConstraints(2, 22, 1, 1, 0.0, 0.0
							   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 50, 10, 5), 0, 0));
									  
    contentPane.add(exportButton, new GridBagConstraints(1, 22, 2, 1, 0.0, 0.0
							 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 30, 10, 5), 0, 0));

    // Basic Manu ifc buttons

    contentPane.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 15, 0), 0, 0));

    contentPane.add(manuNameEdit, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
							 , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 15, 20), 0, 0));

    // USB Details

    contentPane.add(usbVendorIdEdit, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
							    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));

    contentPane.add(usbProductIdEdit, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
							     , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));

    contentPane.add(usbReleaseEdit, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
							   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));

    contentPane.add(usbProductNameEdit, new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0
							       , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));

    contentPane.add(usbSerialNumberEdit, new GridBagConstraints(3, 6, 2, 1, 0.0, 0.0
								, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));

    contentPane.add(usbMsIfEdit, new GridBagConstraints(3, 7, 2, 1, 0.0, 0.0
							, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));

    contentPane.add(usbConfigurationEdit, new GridBagConstraints(3, 8, 2, 1, 0.0, 0.0
								 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));

    // USB labels

    contentPane.add(jLabel8, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

    contentPane.add(jLabel9, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    contentPane.add(jLabel10, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
						     , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    contentPane.add(jLabel11, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
						     , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    contentPane.add(jLabel12, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
						     , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    contentPane.add(jLabel13, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
						     , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    contentPane.add(jLabel14, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0
						     , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

    // The two section headings share row 1: IEEE1394 spans columns 0 and 1, and USB spans columns
    // 2 and 3, above their own fields.
    contentPane.add(jLabel15, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));

    contentPane.add(jLabel16, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));

    //Firewire details

    contentPane.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

    contentPane.add(fwVendorIdEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
							   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 20), 0, 0));

    contentPane.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(fwChipIdHiEdit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
							   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 20), 0, 0));

    contentPane.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(fwChipIdLoEdit, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
							   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 20), 0, 0));

    contentPane.add(jLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(fwHardwareVersionEdit, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
								  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 20), 0, 0));

    contentPane.add(jLabel6, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(fwHardwareIdEdit, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
							     , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 20), 0, 0));
    contentPane.add(jLabel25, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
						    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(PreserveSectorsEdit, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
							     , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 20), 0, 0));
    // Product ID Details

    contentPane.add(jLabel17, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
						     , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));

    contentPane.add(jLabel19, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    // The ipadx values add internal width to the product ID cells: 80 pixels for Devices 0 and 2,
    // and 100 for Devices 1 and 3.
    contentPane.add(fwDevice0Edit, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0
							  , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));

    contentPane.add(jLabel20, new GridBagConstraints(2, 11, 2, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 30, 5, 5), 100, 0));

    contentPane.add(fwDevice1Edit, new GridBagConstraints(2, 12, 2, 1, 0.0, 0.0
							  , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 100, 0));

    contentPane.add(jLabel23, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    contentPane.add(fwDevice2Edit, new GridBagConstraints(0, 17, 2, 1, 0.0, 0.0
							  , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));

    contentPane.add(jLabel24, new GridBagConstraints(2, 16, 2, 1, 0.0, 0.0
						     , GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 30, 5, 5), 100, 0));

    contentPane.add(fwDevice3Edit, new GridBagConstraints(2, 17, 2, 1, 0.0, 0.0
							  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 100, 0));

    contentPane.add(spacing, new GridBagConstraints(0, 18, 2, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));

    contentPane.add(spacing, new GridBagConstraints(0, 19, 2, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 80, 0));
  }

  // Pads the vendor ID with leading zeros to 6 characters.
  public String formatVendorID(String vendorID) {
    // Prepends zeros until the string has 6 characters, so "A0B" becomes "000A0B". A string of 6
    // or more characters is returned as is, and a null argument throws when its length is read.
    String formattedVendorID = vendorID;
    for (int i= vendorID.length(); i < 6; i++) {
      formattedVendorID = "0".concat(formattedVendorID);
    }
    return formattedVendorID;
  }
  /**
   * The same zero padding as formatVendorID, used for the IEEE1394 hardware version; "12" becomes
   * "000012".
   */
  public String formatHardwareVersion(String hardwareVersion) {
    String formattedHardwareVersion = hardwareVersion;
    for (int i= hardwareVersion.length(); i < 6; i++) {
      formattedHardwareVersion = "0".concat(formattedHardwareVersion);
    }
    return formattedHardwareVersion;
  }

  /**
   * When USBInfoPresent is false, greys every USB label and field. Otherwise it enables them and
   * loads each one from its native getter, upper-casing vendor, product and release while showing
   * the name strings as returned. The disabled branch leaves field text as BlankAll set it, which
   * is empty during UpdateDetails.
   */
  public void setUSBPresent() {
    if(!USBInfoPresent()) {

      jLabel16.setEnabled(false);
      jLabel8.setEnabled(false);
      jLabel9.setEnabled(false);
      jLabel10.setEnabled(false);
      jLabel11.setEnabled(false);
      jLabel12.setEnabled(false);
      jLabel13.setEnabled(false);
      jLabel14.setEnabled(false);

      // SystemColor.control gives a disabled field the window background so it reads as
      // unavailable; BlankAll restores white.
      usbVendorIdEdit.setBackground(SystemColor.control);
      usbVendorIdEdit.setEnabled(false);
      usbVendorIdEdit.invalidate();
      usbVendorIdEdit.repaint();

      usbProductIdEdit.setBackground(SystemColor.control);
      usbProductIdEdit.setEnabled(false);
      usbProductIdEdit.invalidate();
      usbProductIdEdit.repaint();

      usbReleaseEdit.setBackground(SystemColor.control);
      usbReleaseEdit.setEnabled(false);
      usbReleaseEdit.invalidate();
      usbReleaseEdit.repaint();

      usbProductNameEdit.setBackground(SystemColor.control);
      usbProductNameEdit.setEnabled(false);
      usbProductNameEdit.invalidate();
      usbProductNameEdit.repaint();

      usbSerialNumberEdit.setBackground(SystemColor.control);
      usbSerialNumberEdit.setEnabled(false);
      usbSerialNumberEdit.invalidate();
      usbSerialNumberEdit.repaint();

      usbMsIfEdit.setBackground(SystemColor.control);
      usbMsIfEdit.setEnabled(false);
      usbMsIfEdit.invalidate();
      usbMsIfEdit.repaint();

      usbConfigurationEdit.setBackground(SystemColor.control);
      usbConfigurationEdit.setEnabled(false);
    }
    else if(USBInfoPresent()) {

      jLabel16.setEnabled(true);
      jLabel8.setEnabled(true);
      jLabel9.setEnabled(true);
      jLabel10.setEnabled(true);
      jLabel11.setEnabled(true);
      jLabel12.setEnabled(true);
      jLabel13.setEnabled(true);
      jLabel14.setEnabled(true);

      // This branch does not set a white background; that comes from BlankAll, which UpdateDetails
      // runs first.
      usbVendorIdEdit.setText(getUSBVendorID().toUpperCase());
      usbVendorIdEdit.setEnabled(true);
      usbVendorIdEdit.invalidate();
      usbVendorIdEdit.repaint();

      usbProductIdEdit.setText(getUSBProductID().toUpperCase());
      usbProductIdEdit.setEnabled(true);
      usbProductIdEdit.invalidate();
      usbProductIdEdit.repaint();

      usbReleaseEdit.setText(getUSBDeviceRelease().toUpperCase());
      usbReleaseEdit.setEnabled(true);
      usbReleaseEdit.invalidate();
      usbReleaseEdit.repaint();

      usbProductNameEdit.setText(getUSBProductName());
      usbProductNameEdit.setEnabled(true);
      usbProductNameEdit.invalidate();
      usbProductNameEdit.repaint();

      usbSerialNumberEdit.setText(getUSBSerialNumber());
      usbSerialNumberEdit.setEnabled(true);
      usbSerialNumberEdit.invalidate();
      usbSerialNumberEdit.repaint();

      usbMsIfEdit.setText(getUSBInterfaceName());
      usbMsIfEdit.setEnabled(true);
      usbMsIfEdit.invalidate();
      usbMsIfEdit.repaint();

      usbConfigurationEdit.setText(getUSBConfigName());
      usbConfigurationEdit.setEnabled(true);
      usbConfigurationEdit.invalidate();
      usbConfigurationEdit.repaint();
    }
  }
  /**
   * Works like setUSBPresent for the IEEE1394 section. The vendor ID and hardware version are
   * zero-padded to 6 digits, and the chip ID is split into a 2-digit high part and an 8-digit low
   * part, except that a zero chip ID shows "0" in both.
   */
  public void setFWPresent() {
    if(!FWInfoPresent()) {

      jLabel2.setEnabled(false);
      jLabel3.setEnabled(false);
      jLabel4.setEnabled(false);
      jLabel5.setEnabled(false);
      jLabel6.setEnabled(false);

      fwVendorIdEdit.setBackground(SystemColor.control);
      fwVendorIdEdit.setEnabled(false);
      fwVendorIdEdit.invalidate();
      fwVendorIdEdit.repaint();

      fwChipIdHiEdit.setBackground(SystemColor.control);
      fwChipIdHiEdit.setEnabled(false);
      fwChipIdHiEdit.invalidate();
      fwChipIdHiEdit.repaint();

      fwChipIdLoEdit.setBackground(SystemColor.control);
      fwChipIdLoEdit.setEnabled(false);
      fwChipIdLoEdit.invalidate();
      fwChipIdLoEdit.repaint();

      fwHardwareVersionEdit.setBackground(SystemColor.control);
      fwHardwareVersionEdit.setEnabled(false);
      fwHardwareVersionEdit.invalidate();
      fwHardwareVersionEdit.repaint();

      fwHardwareIdEdit.setBackground(SystemColor.control);
      fwHardwareIdEdit.setEnabled(false);
      fwHardwareIdEdit.invalidate();
      fwHardwareIdEdit.repaint();

    }
    else {

      jLabel2.setEnabled(true);
      jLabel3.setEnabled(true);
      jLabel4.setEnabled(true);
      jLabel5.setEnabled(true);
      jLabel6.setEnabled(true);
      // formatVendorID changes nothing at 6 or more characters, so the padding only affects vendor
      // IDs shorter than 6: "1F" is shown as "00001F".
      if(get1394VendorID().length() < 8)
        fwVendorIdEdit.setText(formatVendorID(get1394VendorID()).toUpperCase());
    	else
	fwVendorIdEdit.setText(get1394VendorID().toUpperCase());
      fwVendorIdEdit.setEnabled(true);
      fwVendorIdEdit.invalidate();
      fwVendorIdEdit.repaint();

      fwChipIdHiEdit.setText(get1394ChipIDHi());
      fwChipIdHiEdit.setEnabled(true);
      fwChipIdHiEdit.invalidate();
      fwChipIdHiEdit.repaint();

      fwChipIdLoEdit.setText(get1394ChipIDLo());
      fwChipIdLoEdit.setEnabled(true);
      fwChipIdLoEdit.invalidate();
      fwChipIdLoEdit.repaint();

      fwHardwareVersionEdit.setText(formatHardwareVersion(get1394HardwareVersion()).toUpperCase());
      fwHardwareVersionEdit.setEnabled(true);
      fwHardwareVersionEdit.invalidate();
      fwHardwareVersionEdit.repaint();

      fwHardwareIdEdit.setText(get1394HardwareID());
      fwHardwareIdEdit.setEnabled(true);
      fwHardwareIdEdit.invalidate();
      fwHardwareIdEdit.repaint();

    }
  }

  /**
   * Enables or disables only the Device 0 label; the caller handles the field itself, as
   * UpdateDetails does for types 6, 7, 8, 12, 13 and 15.
   */
  public void setDevice0Present(boolean device0Flag) {
    if(!device0Flag) {
      jLabel19.setEnabled(false);
      jLabel19.invalidate();
      jLabel19.repaint();
    }
    else {
      jLabel19.setEnabled(true);
      jLabel19.invalidate();
      jLabel19.repaint();
    }
  }

  /**
   * Passing true also reloads the Device 1 text from getDevice1Name and restores the white
   * background; passing false keeps whatever text the field held.
   */
  public void setDevice1Present(boolean device1Flag) {
    if(!device1Flag) {
      jLabel20.setEnabled(false);
      jLabel20.invalidate();
      jLabel20.repaint();
      fwDevice1Edit.setEnabled(false);
      fwDevice1Edit.setBackground(SystemColor.control);
      fwDevice1Edit.invalidate();
      fwDevice1Edit.repaint();
    }
    else {
      jLabel20.setEnabled(true);
      jLabel20.invalidate();
      jLabel20.repaint();
      fwDevice1Edit.setEnabled(true);
      fwDevice1Edit.setBackground(SystemColor.white);
      fwDevice1Edit.setForeground(SystemColor.black);
      fwDevice1Edit.setText(getDevice1Name());
      fwDevice1Edit.invalidate();
      fwDevice1Edit.repaint();
    }
  }

  /**
   * Besides the controls, records the choice in device2n3Enabled, which decides whether
   * getImportedSettings and SetValues touch the Device 2 and 3 fields.
   */
  public void setDevice2n3Present(boolean device2n3Flag) {
    if(!device2n3Flag) {
      device2n3Enabled = false;
      jLabel23.setEnabled(false);
      jLabel23.invalidate();
      jLabel23.repaint();
      jLabel24.setEnabled(false);
      jLabel24.invalidate();
      jLabel24.repaint();
      fwDevice2Edit.setEnabled(false);
      fwDevice2Edit.setBackground(SystemColor.control);
      fwDevice2Edit.invalidate();
      fwDevice2Edit.repaint();
      fwDevice3Edit.setEnabled(false);
      fwDevice3Edit.setBackground(SystemColor.control);
      fwDevice3Edit.invalidate();
      fwDevice3Edit.repaint();

    }
    else {
      device2n3Enabled = true;
      jLabel23.setEnabled(true);
      jLabel23.invalidate();
      jLabel23.repaint();
      jLabel24.setEnabled(true);
      jLabel24.invalidate();
      jLabel24.repaint();
      fwDevice2Edit.setEnabled(true);
      fwDevice2Edit.setBackground(SystemColor.white);
      fwDevice2Edit.setForeground(SystemColor.black);
      fwDevice2Edit.setText(getDevice2Name());
      fwDevice2Edit.invalidate();
      fwDevice2Edit.repaint();
      fwDevice3Edit.setEnabled(true);
      fwDevice3Edit.setBackground(SystemColor.white);
      fwDevice3Edit.setForeground(SystemColor.black);
      fwDevice3Edit.setText(getDevice3Name());
      fwDevice3Edit.invalidate();
      fwDevice3Edit.repaint();
    }
  }

  /**
   * Zero-pads the 64-bit chip ID to 16 hex digits and takes digits 6 and 7. For 0x1234ABCDEF the
   * padded text is "0000001234ABCDEF" and the result is "12". A chip ID of 0 yields "0" rather
   * than "00".
   */
  public String get1394ChipIDHi()  throws StringIndexOutOfBoundsException {
    // Long.toHexString treats the value as unsigned, so a negative chip ID already has 16 digits
    // and gets no padding.
    String chipIDHex = Long.toHexString(get1394ChipID()).toUpperCase();
    for(int i = chipIDHex.length(); i < 16; i++) {
      chipIDHex = "0".concat(chipIDHex);} // Padding to 16 hex chars.
    String chipIDHi;
    if(get1394ChipID() == 0)
      chipIDHi = "0";
    else
	chipIDHi = chipIDHex.substring(6, 8); // Just the 2 hex chars for the Chip ID Hi.
    return chipIDHi;
  }

  /**
   * Takes the last 8 of the 16 padded hex digits, so 0x1234ABCDEF gives "34ABCDEF". Digits 0 to 5
   * appear in neither field. A chip ID of 0 yields "0".
   */
  public String get1394ChipIDLo()  throws StringIndexOutOfBoundsException {
    String chipIDHex = Long.toHexString(get1394ChipID()).toUpperCase();
    for(int i = chipIDHex.length(); i < 16; i++) {
      chipIDHex = "0".concat(chipIDHex);} // Padding to 16 hex chars.
    String chipIDLo;
        if(get1394ChipID() == 0)
      chipIDLo = "0";
    else
        chipIDLo = chipIDHex.substring(8); // The last 8 hex chars for the Chip ID Lo.
    return chipIDLo;
  }

  /**
   * Receives events because the constructor enabled window events. On closing, the MainWin frame
   * is enabled and focused again before this frame is disposed; nothing is written to native state
   * on this path.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      this.dispose();
    }
  }

  /**
   * Asks for text or binary format, then shows a save chooser opened on the data folder under the
   * working directory. It then validates the fields, copies them into native state, and has the
   * native writer produce the file. Used by the Export button, and by Upload when MainWin reports
   * a blank device.
   */
  private void saveAConfigFile() {
    boolean text = true;
    boolean keepGoing = true;

    JFrame frame = new JFrame();
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    frame.setIconImage(icon.getImage());

    Object[] options = {"Text File",
                        "Binary File",
                        "Cancel"};

    // The three buttons return 0, 1 and 2, the same values as YES_OPTION, NO_OPTION and
    // CANCEL_OPTION, which the tests below rely on.
    int n = JOptionPane.showOptionDialog(frame,
                                         "Would you like to save the file as text or binary?","Save File As",
                                         JOptionPane.YES_NO_CANCEL_OPTION,
                                         JOptionPane.QUESTION_MESSAGE,
                                         null, options, options[2]);

    // Closing the dialog returns CLOSED_OPTION, which matches none of these tests, so text and
    // keepGoing stay true and a text save goes ahead.
    if(n == JOptionPane.YES_OPTION )
      text = true;
    else if (n == JOptionPane.NO_OPTION)
      text = false;
    else if (n == JOptionPane.CANCEL_OPTION)
      keepGoing = false;

    if(keepGoing) {
      // The filter only shapes the chooser's listing; the file extension is enforced separately
      // after the dialog.
      if(text)
        export.setFileFilter(tff);
      else
        export.setFileFilter(ef);
      // Builds the start folder from the user.dir property, the platform separator and "data".
      File usrdir = new File(System.getProperty("user.dir"));
      String bitFile = usrdir.toString();
      String fileBit = System.getProperty("file.separator");
      String endBit = "data";
      String fullFile = bitFile.concat(fileBit.concat(endBit));
      File path = new File(fullFile);
      this.export.setCurrentDirectory(path);
      // file is read whatever the user chose, but it is only used when the dialog was approved.
      retVal = export.showSaveDialog(this);
      file = export.getSelectedFile();
      if(retVal == JFileChooser.APPROVE_OPTION) {
        try {

          // The native writers serialise native state, so the edited fields are copied into it
          // first. When DoChecks fails, no file is written.
          if( !saveExportSettings() )
            return;
          if(text) {
            String theFile = file.toString();
            // Compares the last four characters without regard to case, so "setup.TXT" is kept and
            // "setup" becomes "setup.txt". A name shorter than four characters gives a negative
            // offset, regionMatches returns false, and the extension is appended.
            if ( !theFile.regionMatches( true, theFile.length()-4, ".txt", 0, 4 ) )
              theFile = theFile.concat(".txt");
            // Throwing routes a non-zero native result into the shared catch block below, which
            // shows the native error text.
            if( saveExportedFile(theFile) != 0 )
              throw new Exception();
          }
          else {
            String theFile = file.toString();
            if ( !theFile.regionMatches( true, theFile.length()-4, ".bin", 0, 4 ) )
              theFile = theFile.concat(".bin");
            if( saveBinaryFile(theFile) != 0 )
              throw new Exception();
            }
          }
        catch(Exception ex) {
          JFrame frame1 = new JFrame();
          try {
            icon = new ImageIcon(getClass().getResource("uploader.GIF"));
            frame1.setIconImage(icon.getImage());
          }
          catch(Exception ee) {}
          // A failed write lands here too. The error text comes from MainWin. An empty message
          // shows no dialog.
          String exceptionMessage = MainWin.getExceptionMessage();
          if (exceptionMessage.length() != 0)
            JOptionPane.showMessageDialog(frame1,exceptionMessage, "Uploader Error", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
  }

  // optionPane error display for incorrect details.
  public boolean checkStringPassed(String itemToCheck, String displayString ) {
    // Measures length in bytes of the platform default charset, not in characters, and accepts 1
    // to 63 bytes. "ABC" passes with 3 bytes and an empty string fails; text whose characters
    // encode to several bytes each can fail with fewer than 63 characters. displayString only
    // names the field in the error.
    boolean passed = false;
    int len = itemToCheck.getBytes().length;
    if (len > 0 && len < 64)
      passed = true;
    else {
      JFrame frame = new JFrame();
      ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
      frame.setIconImage(icon.getImage());

      JOptionPane.showMessageDialog(frame, "Invalid entry: " + displayString + " must be between 1 and 63 characters long.", "Uploader Error", JOptionPane.ERROR_MESSAGE);
      }
    return passed;
   }

   /**
    * Parses the text as hex and accepts values up to 0xFF, so "FF" passes and "1FF" (511) shows an
    * error. Non-hex text makes Integer.parseInt throw NumberFormatException, which is not caught
    * here.
    */
   public boolean eightBitCheckPassed(String numberToCheck) {
   boolean passed = false;
   int number = Integer.parseInt(numberToCheck,16);
   if (number <= 0xFF)
     passed = true;
   else  {
   JFrame frame = new JFrame();
   ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
   frame.setIconImage(icon.getImage());

   JOptionPane.showMessageDialog(frame, "Invalid entry: ." + numberToCheck + "\n8 bit number required", "Uploader Error", JOptionPane.ERROR_MESSAGE);
     }
   return passed;
 }

 /**
  * The same as eightBitCheckPassed with a limit of 0xFFFF: "FFFF" passes and "10000" fails.
  */
 public boolean sixteenBitCheckPassed(String numberToCheck) {
   boolean passed = false;
   int number = Integer.parseInt(numberToCheck,16);
   if (number <= 0xFFFF)
     passed = true;
   else  {
   JFrame frame = new JFrame();
   ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
   frame.setIconImage(icon.getImage());

   JOptionPane.showMessageDialog(frame, "Invalid entry: ." + numberToCheck + "\n16 bit number required", "Uploader Error", JOptionPane.ERROR_MESSAGE);
     }
   return passed;
 }

  /**
   * The same pattern with a limit of 0xFFFFFF: "FFFFFF" passes and "1000000" fails.
   */
  public boolean twenty4BitCheckPassed(String numberToCheck) {
    boolean passed = false;
    int number = Integer.parseInt(numberToCheck,16);
    if (number <= 0xFFFFFF)
      passed = true;
    else  {
      JFrame frame = new JFrame();
      ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
      frame.setIconImage(icon.getImage());

      JOptionPane.showMessageDialog(frame, "Invalid entry: ." + numberToCheck + "\n24 bit number required", "Uploader Error", JOptionPane.ERROR_MESSAGE);
    }
    return passed;
  }

  /**
   * Copies native values into the fields after a successful import, without changing which fields
   * are enabled. The IEEE1394 and USB blocks are refreshed only when that data is present. Device
   * 1 is always refreshed, and Devices 2 and 3 only when device2n3Enabled is set.
   */
  private void getImportedSettings() {
    manuNameEdit.setText(getManufacturerName());
    manuNameEdit.invalidate();
    manuNameEdit.repaint();

    PreserveSectorsEdit.setText(getPreserveSectors());
    PreserveSectorsEdit.invalidate();
    PreserveSectorsEdit.repaint();

    if(FWInfoPresent()) {
      // Here formatVendorID is applied at any length; it leaves strings of 6 or more characters
      // unchanged.
      fwVendorIdEdit.setText(formatVendorID(get1394VendorID()).toUpperCase());
      fwVendorIdEdit.invalidate();
      fwVendorIdEdit.repaint();

      fwChipIdHiEdit.setText(get1394ChipIDHi());
      fwChipIdHiEdit.invalidate();
      fwChipIdHiEdit.repaint();

      fwChipIdLoEdit.setText(get1394ChipIDLo());
      fwChipIdLoEdit.invalidate();
      fwChipIdLoEdit.repaint();

      fwHardwareVersionEdit.setText(formatHardwareVersion(get1394HardwareVersion()).toUpperCase());
      fwHardwareVersionEdit.invalidate();
      fwHardwareVersionEdit.repaint();

      fwHardwareIdEdit.setText(get1394HardwareID());
      fwHardwareIdEdit.invalidate();
      fwHardwareIdEdit.repaint();

      // Device 0 is refreshed only inside the IEEE1394 block, so with no IEEE1394 data it keeps
      // its earlier text.
      fwDevice0Edit.setText(getDevice0Name());
      fwDevice0Edit.invalidate();
      fwDevice0Edit.repaint();
    }
    if(USBInfoPresent()) {
      usbVendorIdEdit.setText(getUSBVendorID().toUpperCase());
      usbVendorIdEdit.invalidate();
      usbVendorIdEdit.repaint();

      usbProductIdEdit.setText(getUSBProductID().toUpperCase());
      usbProductIdEdit.invalidate();
      usbProductIdEdit.repaint();

      usbReleaseEdit.setText(getUSBDeviceRelease().toUpperCase());
      usbReleaseEdit.invalidate();
      usbReleaseEdit.repaint();

      usbProductNameEdit.setText(getUSBProductName());
      usbProductNameEdit.invalidate();
      usbProductNameEdit.repaint();

      usbSerialNumberEdit.setText(getUSBSerialNumber());
      usbSerialNumberEdit.invalidate();
      usbSerialNumberEdit.repaint();

      usbMsIfEdit.setText(getUSBInterfaceName());
      usbMsIfEdit.invalidate();
      usbMsIfEdit.repaint();

      usbConfigurationEdit.setText(getUSBConfigName());
      usbConfigurationEdit.invalidate();
      usbConfigurationEdit.repaint();
    }
    fwDevice1Edit.setText(getDevice1Name());
    fwDevice1Edit.invalidate();
    fwDevice1Edit.repaint();

    if(device2n3Enabled) {
      fwDevice2Edit.setText(getDevice2Name());

      fwDevice3Edit.setText(getDevice3Name());
    }
  }

  /**
   * Leaves native state untouched when any check fails, because SetValues runs only after DoChecks
   * returns true.
   */
  private boolean saveExportSettings() {
    boolean passed = DoChecks();
    if( passed )
      SetValues();
    return passed;
    }

  /**
   * Validates every field that is in use and returns true only if all checks pass. For device
   * types 15 to 22 it also rebuilds the misc config quad. If the RAID window was not opened since
   * the last check, the quad is parsed first, so FormMiscConfig2Quad repacks the current values.
   * If it was opened and the RAID mode is None, Spanning or RAID0, PLR and rebuild priority are
   * put back from the static copies. The flag is cleared, so the next call parses again. This also
   * runs on export, through saveExportSettings.
   */
  boolean DoChecks() {
    int temp_device_type;
    boolean retVal = true;

    temp_device_type = getDeviceType();
    if(temp_device_type >= 15 && temp_device_type <= 22) {
      if(was_raid_window_opened) {
        int temp_raid_mode = GetRAIDMode();

        if(temp_raid_mode == ConfigUpdate936.NONE || temp_raid_mode == ConfigUpdate936.SPANNING
           || temp_raid_mode == ConfigUpdate936.RAID0) {
          // Put back copies of parameters previously set.
          SetPLR(PLR_main_copy);
          SetRebuildPriority(Rebuild_main_copy);
        }
      }

      if(!was_raid_window_opened)
        ParseMiscConfig2Quad();
      was_raid_window_opened = false;
      FormMiscConfig2Quad();
    }

    // Each block chains its checks with &&, so within a block only the first failing field shows a
    // dialog. The IEEE1394, USB and preserve-sector blocks all still run, so one call can show up
    // to three dialogs.
    if(FWInfoPresent())
      {
	// The manufacturer name is checked only in this block, so with no IEEE1394 data it goes
	// unchecked, though SetValues still writes it.
	if ( (checkStringPassed(manuNameEdit.getText(), "Manufacturer Name") &&
	      CheckFwVendor() && CheckFwChipHi() && CheckFwChipLo() && CheckFwHardware() && checkStringPassed(this.fwHardwareIdEdit.getText(), "Hardware ID")) ==  true)
	{
	  // Types 5 and 11 skip the product ID checks. Type 16 checks device 0 only. All other types
	  // check device 0, and device 1 where UpdateDetails leaves its field in use. Devices 2 and 3
	  // are never checked here.
	  if( getDeviceType() != 5 && getDeviceType() != 11  && getDeviceType() != 16) {
	      if( (checkStringPassed(this.fwDevice0Edit.getText(), "Device 0 Product ID") &&
		   (!fwDevice1Edit.isEnabled() || checkStringPassed(this.fwDevice1Edit.getText(), "Device 1 Product ID"))) ==  true)
		retVal = true;
	      else
		retVal = false;
	  } else {
	    if(getDeviceType() == 16) {
	      // Only device 0 is checked for this device type.
	      if(checkStringPassed(this.fwDevice0Edit.getText(), "Device 0 Product ID"))
		retVal = true;
	      else
		retVal = false;
	    } else
	      retVal = true;
	  }
	} else
	  retVal = false;
      }
    // retVal is only ever lowered after the IEEE1394 block, so a passing USB block cannot undo an
    // earlier failure.
    if(USBInfoPresent()) {
      if( (CheckUsbVendor() && CheckUsbProduct() && CheckUsbRelease() && checkStringPassed(this.usbProductNameEdit.getText(), "Product Name")
           && checkStringPassed(this.usbSerialNumberEdit.getText(), "Serial Number") &&
           checkStringPassed(this.usbMsIfEdit.getText(), "Mass Storage I/f Name") &&
           checkStringPassed(this.usbConfigurationEdit.getText(), "Config. Name")) != true)
        retVal = false;
    }
    // Preserve sectors is checked for every device, whatever USB or IEEE1394 data is present.
    if( CheckPreserveSectors() != true)
    {
        retVal = false;
    }
    return retVal;
  }

  /**
   * Asks for confirmation when the mirroring bit from getStripingQuad disagrees with whether
   * IsStringInCurrentFirmware finds the "RAID1_fw" tag. It returns false only when the user
   * answers No; closing the dialog or a blank device returns true. For a quad of 6 (binary 110),
   * bit 1 is set, so the first warning appears when the tag is missing.
   */
  boolean DoRaidChecks() {
    if(MainWin.deviceBlank == false) {
      boolean raid1TagPresentInFirmware = IsStringInCurrentFirmware("RAID1_fw");
      if(!raid1TagPresentInFirmware) {
        int stripingQuad = getStripingQuad();
        // Bit 1 of the striping quad is the mirroring flag.
        if((stripingQuad & 2) == 2) {
          int value = JOptionPane.showConfirmDialog(this,
  	 "Mirroring has been enabled, but the RAID1 tag was not found in the current firmware.\n" + 
  	 "Do you want to continue uploading changes anyway?","Uploader",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        switch (value) {
  	case JOptionPane.YES_OPTION:
  	  break;
  	case JOptionPane.NO_OPTION:
  	  return false;
  	}
        }
      } else {
        int stripingQuad = getStripingQuad();
        if((stripingQuad & 2) != 2) {
  	int value = JOptionPane.showConfirmDialog
  	  (this,"Mirroring has not been enabled, but the RAID1 tag was  found in the current firmware.\n" + 
  	   "Do you want to continue uploading changes anyway?","Uploader",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
  	switch (value) {
  	case JOptionPane.YES_OPTION:
  	  break;
  	case JOptionPane.NO_OPTION:
  	  return false;
  	}
        }
      }
    }
    return true;
  }

  /**
   * Copies the field text into native state. The chip ID is sent as one string: the high field
   * followed by the low field padded to 8 digits, so "12" and "ABCD" become "120000ABCD". Devices
   * 0 and 1 are written whatever their enabled state; Devices 2 and 3 only when device2n3Enabled
   * is set.
   */
  void SetValues() {
    setManufacturer(manuNameEdit.getText());
    
    setPreserveSectors(PreserveSectorsEdit.getText());

    if(FWInfoPresent()) {
      set1394Vendor(fwVendorIdEdit.getText());
      	String chipIdLo = fwChipIdLoEdit.getText();
      	for (int i = chipIdLo.length(); i < 8; i++) {
	    chipIdLo = "0".concat(chipIdLo);
      	}

      setChipID(fwChipIdHiEdit.getText().concat(chipIdLo));
      setFWHardwareVersion(fwHardwareVersionEdit.getText());
      setFWHardwareID(fwHardwareIdEdit.getText());
    }
    if(USBInfoPresent()) {
      setUSBVendor(usbVendorIdEdit.getText());
      setUSBProductID(usbProductIdEdit.getText());
      setUSBDeviceRelease(usbReleaseEdit.getText());
      setUSBProductName(usbProductNameEdit.getText());
      setUSBSerialNo(usbSerialNumberEdit.getText());
      setUSBInterfaceName(usbMsIfEdit.getText());
      setUSBConfigName(usbConfigurationEdit.getText());
    }
    setDevice0Name(fwDevice0Edit.getText());

    setDevice1Name(fwDevice1Edit.getText());
    if (device2n3Enabled) {
      setDevice2Name(fwDevice2Edit.getText());
      setDevice3Name(fwDevice3Edit.getText());
      }

  }

  /**
   * With a connected device, validates the fields, stores them and starts the upload. When
   * MainWin.deviceBlank is set, it saves to a file instead and closes. If DoChecks fails, the
   * frame stays open so the fields can be corrected.
   */
  void uploadButton_actionPerformed(ActionEvent e) {

    int typeOfDevice = getDeviceType();
    if (!MainWin.deviceBlank) {
      // Parsing here loads the native misc config fields from the current quad before DoChecks,
      // which for these types may parse again and then form the quad. Types 19 to 22 also parse
      // the encryption config quad through MainWin.
      if(typeOfDevice == 15 || typeOfDevice == 16||typeOfDevice == 17|| typeOfDevice == 18) {
	  ParseMiscConfig2Quad();
      }
      if(typeOfDevice == 19|| typeOfDevice == 20 || typeOfDevice == 21 || typeOfDevice == 22) {
	  ParseMiscConfig2Quad();
	  MainWin.ParseEncryptionConfigQuad();
      } 

      if( DoChecks()) {
        SetValues();

        // MainWin is re-enabled and its config button disabled, then this frame is disposed.
        // Progress is reset and the upload timer started before uploadConfig.start() is called.
        MainWin.instance(false).setEnabled(true);
        MainWin.configButton.setEnabled(false);
        MainWin.jProgressBar1.setStringPainted(true);
        MainWin.createNewUploadTimer();
        MainWin.instance(false).requestFocus();
        this.dispose();
        UploadConfig uploadConfig = new UploadConfig();
        MainWin.resetProgress();
        MainWin.startUploadTimer();
        uploadConfig.start();
        }

    } else {
      // The blank-device path goes through saveAConfigFile, which runs DoChecks itself; the frame
      // closes whether the save went ahead, was cancelled or failed.
      saveAConfigFile();
      MainWin.instance(false).setEnabled(true);
         MainWin.instance(false).requestFocus();
         this.dispose();
    }

  }

  /**
   * Closes without calling SetValues, so edits remain only in this shared frame's fields and are
   * cleared the next time UpdateDetails runs.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    MainWin.instance(false).setEnabled(true);
    MainWin.jProgressBar1.setStringPainted(false);
    MainWin.instance(false).requestFocus();
    this.dispose();
  }


  void stripingButton_actionPerformed(ActionEvent e)
  {

    // Types 15 to 22 open ConfigUpdate936 and all other types open StripingBox; this frame is
    // disabled before the new window is shown.
    int temp_device_type = getDeviceType();
    System.out.print(temp_device_type);
    
    if(temp_device_type == 15 || temp_device_type == 16||temp_device_type == 17|| temp_device_type == 18 ||
	    temp_device_type == 19|| temp_device_type == 20 || temp_device_type == 21 || temp_device_type == 22) {
      // Centres the new window, clamping a frame larger than the screen to the screen size for the
      // position calculation. A 600 by 600 frame on a 1280 by 1024 screen lands at (340, 212).
      // Only the Dimension copy from getSize is clamped, so the frame's own size is unchanged.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      ConfigUpdate936 frame = new ConfigUpdate936();
      Dimension frameSize = frame.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setEnabled(false);
      frame.setVisible(true);
    }
    else {
      StripingBox frame = new StripingBox();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setEnabled(false);

      frame.setVisible(true);
    }
  }

  /**
   * Loads a configuration file chosen from the data folder through the native reader. On success,
   * getImportedSettings refreshes the fields. On failure, the native error text from MainWin is
   * shown, and nothing is shown if that text is empty.
   */
  void importButton_actionPerformed(ActionEvent e) {
    // Only the text filter is set on this chooser.
    config.setFileFilter(tff);
    File usrdir = new File(System.getProperty("user.dir"));
    String bitFile = usrdir.toString();
    String fileBit = System.getProperty("file.separator");
    String endBit = "data";
    String fullFile = bitFile.concat(fileBit.concat(endBit));
    File path = new File(fullFile);
    this.config.setCurrentDirectory(path);
    retVal = this.config.showOpenDialog(this);
    if(retVal == JFileChooser.APPROVE_OPTION) {
      file = config.getSelectedFile();
      // The success dialog is shown before the fields are refreshed.
      if (getEditableInfoFromFile(file.toString()) == 0) {
        JFrame frame1 = new JFrame();
        try {
          ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
          frame1.setIconImage(icon.getImage());
        } catch (Exception ee) {}
        JOptionPane.showMessageDialog(frame1, "Configuration file loaded successfully.", "Uploader", JOptionPane.INFORMATION_MESSAGE);
        getImportedSettings();
      } else {
        JFrame frame2 = new JFrame();
        try {
          ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
          frame2.setIconImage(icon.getImage());
        } catch (Exception ee) {}
        String exceptionMessage = MainWin.getExceptionMessage();
        if (exceptionMessage.length() != 0)
          JOptionPane.showMessageDialog(frame2,exceptionMessage, "Uploader Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
    
    
  /**
   * Export shares the save path that Upload uses for a blank device.
   */
  void exportButton_actionPerformed(ActionEvent e) {
    saveAConfigFile();

  }

  /**
   * Types 5 and 11 open AudioConfig and other types open Advanced, centred like the striping
   * windows, with this frame disabled. packFrame is false, so validate runs instead of pack and
   * each frame keeps its own size.
   */
  void advancedButton_actionPerformed(ActionEvent e) {

    boolean packFrame = false;
	    if(getDeviceType() == 5   || getDeviceType() == 11) {
		    AudioConfig frame = new AudioConfig();
		    if (packFrame) {
			    frame.pack();
    }
    else {
	    frame.validate();
    }

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setEnabled(false);
      frame.setVisible(true);
    }
    else {
      Advanced frame = new Advanced();
      if (packFrame) {
        frame.pack();
      }
      else {
    frame.validate();
  }

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();
      if (frameSize.height > screenSize.height) {
    frameSize.height = screenSize.height;
  }
      if (frameSize.width > screenSize.width) {
    frameSize.width = screenSize.width;
  }
      frame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setEnabled(false);
      frame.setVisible(true);
    }
  }

  void fwVendorIdEdit_actionPerformed(ActionEvent e) {
    CheckFwVendor();
  }
  /**
   * Parses the vendor field as hex and allows at most 0xFFFFFF. "FFFFFF" passes, while "1000000"
   * and non-hex text such as "XYZ" show the 24-bit error and return false.
   */
  private boolean CheckFwVendor() {
    int number;
    try{
      number = Integer.parseInt(fwVendorIdEdit.getText(),16);}
    catch(NumberFormatException err) {
      DisplayError("FW Vendor Id","24 bit");
      return false;
    }
    if(number > 0xFFFFFF) {
      DisplayError("FW Vendor Id" , "24 bit");
      return false;
    }
    return true;
  }
  void fwChipIdHiEdit_actionPerformed(ActionEvent e) {
    CheckFwChipHi();
  }
  /**
   * Hex, at most 0xFF: "FF" passes and "100" fails; an empty field fails through
   * NumberFormatException.
   */
  private boolean CheckFwChipHi() {
    int number;
    try{
      number = Integer.parseInt(fwChipIdHiEdit.getText(),16);
    }
    catch(NumberFormatException err) {
      DisplayError("FW Chip Id Hi","8 bit");
      return false;
    }
    if (number > 0xFF) {
      DisplayError("FW Chip Id Hi","8 bit");
      return false;
    }
    return true;
  }
  void PreserveSectorsEdit_actionPerformed(ActionEvent e)
  {
      CheckPreserveSectors();
  }
  
  /**
   * Parses the field as a decimal number and rejects values above 99; non-numeric or empty text
   * shows the same two-digit error.
   */
  private boolean CheckPreserveSectors() {
    int number;
    try{
      number = Integer.parseInt(PreserveSectorsEdit.getText(),10);}
    catch(NumberFormatException err) {
      DisplayError("Preserve Sectors","two digit");
      return false;
    }
    if(number > 99) {
      DisplayError("Preserve Sectors" , "two digit");
      return false;
    }
    return true;
  }
  
  void fwChipIdLoEdit_actionPerformed(ActionEvent e) {
    CheckFwChipLo();
  }
  /**
   * Parsed as hex and accepts 1 to 8 digits, the width to which SetValues pads Chip ID Lo.
   */
  private boolean CheckFwChipLo() {
    int chipIdLoLength;
    try{
      String chipIdLo = fwChipIdLoEdit.getText();
      // The parse only confirms the text is hex, and its value is discarded; the digit count
      // decides the range. "00000001" passes with 8 digits, while "123456789" fails with 9.
      Long.parseLong(chipIdLo,16);
      chipIdLoLength = chipIdLo.length();
    }
    catch(NumberFormatException err) {
      DisplayError("FW Chip Id Lo","32 bit");
      return false;
    }
		if(chipIdLoLength > 8 || chipIdLoLength < 1 ) {
            DisplayError("FW Chip Id Lo", "32 bit");
      return false;
    }

    return true;
  }

  void fwHardwareVersionEdit_actionPerformed(ActionEvent e) {
    CheckFwHardware();
  }
  /**
   * Hex up to 0xFFFFFF, the same 6-digit width that formatHardwareVersion pads to.
   */
  private boolean CheckFwHardware() {
    int number;
    try{
      number = Integer.parseInt(fwHardwareVersionEdit.getText(),16);}
    catch(NumberFormatException err) {
      DisplayError("FW Hardware Version","24 bit");
      return false;
    }
    if(number > 0xFFFFFF) {
      DisplayError("FW Hardware Version","24 bit");
      return false;
    }
    return true;
  }
  void usbVendorIdEdit_actionPerformed(ActionEvent e) {
    CheckUsbVendor();
  }
  /**
   * The USB vendor, product and release checks each limit the hex value to 16 bits: "FFFF" passes
   * and "10000" fails.
   */
  private boolean CheckUsbVendor() {
    int number;
    try{
      number = Integer.parseInt(usbVendorIdEdit.getText(),16);}
    catch(NumberFormatException err) {
      DisplayError("USB Vendor Id","16 bit");
      return false;
    }
    if(number > 0xFFFF) {
      DisplayError("USB Vendor Id","16 bit");
      return false;
    }
    return true;
  }
  void usbProductIdEdit_actionPerformed(ActionEvent e) {
    CheckUsbProduct();
  }
  private boolean CheckUsbProduct() {
    int number;
    try{
      number = Integer.parseInt(usbProductIdEdit.getText(),16);}
    catch(NumberFormatException err) {
      DisplayError("USB Product Id","16 bit");
      return false;
    }
    if(number > 0xFFFF) {
      DisplayError("USB Product Id","16 bit");
      return false;
    }
    return true;
  }

  void usbReleaseEdit_actionPerformed(ActionEvent e) {
    CheckUsbRelease();
  }
  private boolean CheckUsbRelease() {
    int number;
    try{
      number = Integer.parseInt(usbReleaseEdit.getText(),16);}
    catch(NumberFormatException err) {
      DisplayError("USB Release Version","16 bit");
      return false;
    }
    if(number > 0xFFFF) {
      DisplayError("USB Release Version","16 bit");
      return false;
    }
    return true;
  }

  /**
   * Builds the message from the field name, "must be a", the size and "number", for example "FW
   * Vendor Id must be a 24 bit number". A new JFrame is made only to carry the icon for the
   * dialog.
   */
  private void DisplayError(String identifier, String size){
    JFrame frame2 = new JFrame ();
    try {
      ImageIcon icon = new ImageIcon
      (getClass ().getResource ("uploader.GIF"));
      frame2.setIconImage (icon.getImage ());
    } catch (Exception ee) {}
    String displayString = identifier + " must be a";
    // The callers pass string literals, and equal literals are the same String object in Java, so
    // "8 bit" from CheckFwChipHi matches here and the text reads "an 8 bit number".
    if (size == "8 bit")
      displayString = displayString + "n";
    displayString = displayString + " " + size + " number";
    JOptionPane.showMessageDialog(frame2, displayString, "Uploader Error", JOptionPane.ERROR_MESSAGE);

  }

  /**
   * Returns every button, label and field to enabled and visible, and sets fields to empty text
   * with a white background and black text. jbInit calls it before layout, and UpdateDetails calls
   * it at the start of each refresh, so later code only needs to switch parts off.
   */
  private void BlankAll()
                        {
  uploadButton.setEnabled(true);
  uploadButton.setVisible(true);
  cancelButton.setEnabled(true);
  cancelButton.setVisible(true);
  importButton.setEnabled(true);
  importButton.setVisible(true);
  exportButton.setEnabled(true);
  exportButton.setVisible(true);
  advancedButton.setEnabled(true);
  advancedButton.setVisible(true);
  stripingButton.setEnabled(true);
  stripingButton.setVisible(true);

  // label declarations
  jLabel1.setEnabled(true); // Manufacturers details
  jLabel1.setVisible(true);
  jLabel2.setEnabled(true);
  jLabel2.setVisible(true);
  jLabel3.setEnabled(true);
  jLabel3.setVisible(true);
  jLabel4.setEnabled(true);
  jLabel4.setVisible(true);
  jLabel5.setEnabled(true);
  jLabel5.setVisible(true);
  jLabel6.setEnabled(true);
  jLabel6.setVisible(true);
  jLabel8.setEnabled(true);
  jLabel8.setVisible(true);
  jLabel9.setEnabled(true);
  jLabel9.setVisible(true);
  jLabel10.setEnabled(true);
  jLabel10.setVisible(true);
  jLabel11.setEnabled(true);
  jLabel11.setVisible(true);
  jLabel12.setEnabled(true);
  jLabel12.setVisible(true);
  jLabel13.setEnabled(true);
  jLabel13.setVisible(true);
  jLabel14.setEnabled(true);
  jLabel14.setVisible(true);
  jLabel15.setEnabled(true);
  jLabel15.setVisible(true);
  jLabel16.setEnabled(true);
  jLabel16.setVisible(true);
  jLabel19.setEnabled(true);
  jLabel19.setVisible(true);
  jLabel20.setEnabled(true);
  jLabel20.setVisible(true);
  jLabel23.setEnabled(true);
  jLabel23.setVisible(true);
  jLabel24.setEnabled(true);
  jLabel24.setVisible(true);
  // jLabel25 is only made visible and jLabel17 is not touched here; neither label is disabled
  // anywhere in this class.
  jLabel25.setVisible(true);

  manuNameEdit.setEnabled(true);
  manuNameEdit.setVisible(true);
  manuNameEdit.setText("");

  fwVendorIdEdit.setEnabled(true);
  fwVendorIdEdit.setVisible(true);
  fwVendorIdEdit.setText("");
  fwVendorIdEdit.setBackground(SystemColor.white);
  fwVendorIdEdit.setForeground(SystemColor.black);

  fwChipIdHiEdit.setEnabled(true);
  fwChipIdHiEdit.setVisible(true);
  fwChipIdHiEdit.setText("");
  fwChipIdHiEdit.setBackground(SystemColor.white);
  fwChipIdHiEdit.setForeground(SystemColor.black);

  fwChipIdLoEdit.setEnabled(true);
  fwChipIdLoEdit.setVisible(true);
  fwChipIdLoEdit.setText("");
  fwChipIdLoEdit.setBackground(SystemColor.white);
  fwChipIdLoEdit.setForeground(SystemColor.black);

  fwHardwareVersionEdit.setEnabled(true);
  fwHardwareVersionEdit.setVisible(true);
  fwHardwareVersionEdit.setText("");
  fwHardwareVersionEdit.setBackground(SystemColor.white);
  fwHardwareVersionEdit.setForeground(SystemColor.black);

  fwHardwareIdEdit.setEnabled(true);
  fwHardwareIdEdit.setVisible(true);
  fwHardwareIdEdit.setText("");
  fwHardwareIdEdit.setBackground(SystemColor.white);
  fwHardwareIdEdit.setForeground(SystemColor.black);

  usbVendorIdEdit.setEnabled(true);
  usbVendorIdEdit.setVisible(true);
  usbVendorIdEdit.setText("");
  usbVendorIdEdit.setBackground(SystemColor.white);
  usbVendorIdEdit.setForeground(SystemColor.black);

  usbProductIdEdit.setEnabled(true);
  usbProductIdEdit.setVisible(true);
  usbProductIdEdit.setText("");
  usbProductIdEdit.setBackground(SystemColor.white);
  usbProductIdEdit.setForeground(SystemColor.black);

  usbReleaseEdit.setEnabled(true);
  usbReleaseEdit.setVisible(true);
  usbReleaseEdit.setText("");
  usbReleaseEdit.setBackground(SystemColor.white);
  usbReleaseEdit.setForeground(SystemColor.black);

  usbProductNameEdit.setEnabled(true);
  usbProductNameEdit.setVisible(true);
  usbProductNameEdit.setText("");
  usbProductNameEdit.setBackground(SystemColor.white);
  usbProductNameEdit.setForeground(SystemColor.black);

  usbSerialNumberEdit.setEnabled(true);
  usbSerialNumberEdit.setVisible(true);
  usbSerialNumberEdit.setText("");
  usbSerialNumberEdit.setBackground(SystemColor.white);
  usbSerialNumberEdit.setForeground(SystemColor.black);

  usbMsIfEdit.setEnabled(true);
  usbMsIfEdit.setVisible(true);
  usbMsIfEdit.setText("");
  usbMsIfEdit.setBackground(SystemColor.white);
  usbMsIfEdit.setForeground(SystemColor.black);

  usbConfigurationEdit.setEnabled(true);
  usbConfigurationEdit.setVisible(true);
  usbConfigurationEdit.setText("");
  usbConfigurationEdit.setBackground(SystemColor.white);
  usbConfigurationEdit.setForeground(SystemColor.black);

  fwDevice0Edit.setEnabled(true);
  fwDevice0Edit.setVisible(true);
  fwDevice0Edit.setText("");
  fwDevice0Edit.setBackground(SystemColor.white);
  fwDevice0Edit.setForeground(SystemColor.black);

  fwDevice1Edit.setEnabled(true);
  fwDevice1Edit.setVisible(true);
  fwDevice1Edit.setText("");
  fwDevice1Edit.setBackground(SystemColor.white);
  fwDevice1Edit.setForeground(SystemColor.black);

  fwDevice2Edit.setEnabled(true);
  fwDevice2Edit.setVisible(true);
  fwDevice2Edit.setText("");
  fwDevice2Edit.setBackground(SystemColor.white);
  fwDevice2Edit.setForeground(SystemColor.black);

  fwDevice3Edit.setEnabled(true);
  fwDevice3Edit.setVisible(true);
  fwDevice3Edit.setText("");
  fwDevice3Edit.setBackground(SystemColor.white);
  fwDevice3Edit.setForeground(SystemColor.black);
  
  PreserveSectorsEdit.setEnabled(true);
  PreserveSectorsEdit.setVisible(true);
  PreserveSectorsEdit.setText("");
  PreserveSectorsEdit.setBackground(SystemColor.white);
  PreserveSectorsEdit.setForeground(SystemColor.black);
  }
}
