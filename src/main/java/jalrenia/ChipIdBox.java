package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a popup dialog that provides the user with a way
 * of entering a starting chip id or USB Serial Number value before
 * cloning starts.  If the clone operation needs more than one
 * target device if will increment the value each time.
 */

public class ChipIdBox extends JFrame
{
  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  JLabel line0 = new JLabel( "If the devices to be programmed are capable of 1394 connectivity then," );
  JLabel line1 = new JLabel( "the next device to be programmed will be given the Chip ID High and Low values" );
  JLabel line2 = new JLabel( "set below. The value will then be incremented by one for each subsequent device." );

  JLabel hiLabel  = new JLabel( "Start Chip ID High (2 digit Hex)" );
  JLabel loLabel  = new JLabel( "Start Chip ID Low  (8 digit Hex)" );
  JLabel usbSerialLabel  = new JLabel( "Start USB Serial Number" );

  JLabel line3 = new JLabel( "If the devices to be programmed are capable of USB connectivity then," );
  JLabel line4 = new JLabel( "the next device to be programmed will be given the Serial Number set below." );
  JLabel line5 = new JLabel( "The numerical part of the Serial number will then be incremented by one." );

  /**
   * The length limits are compile-time static constants, so this instance field can use them even
   * though they are declared further down.
   */
  JLabel line6 = new JLabel( "The number must have between "+Integer.toString(minUsbSerialNumberLength)+" and "+Integer.toString(maxUsbSerialNumberLength)+" characters and the last 8 characters ");
  JLabel line7 = new JLabel( "must be 0-9." );

  JTextField hiEdit = new JTextField();
  JTextField loEdit = new JTextField();
  JTextField usbSerialEdit = new JTextField();

  JCheckBox autoInc1394CheckBox = new JCheckBox();
  JCheckBox autoIncUSBCheckBox = new JCheckBox();

  JButton okButton     = new JButton( "OK" );
  JButton cancelButton = new JButton( "Cancel" );

  /**
   * The last accepted values. Each Check method restores its field to these when the input is
   * rejected.
   */
  long lastHi;
  long lastLo;
  String lastUsbSerial;

  static final int minUsbSerialNumberLength = 12;
  static final int maxUsbSerialNumberLength = 32;
  static final String usbSerialNumberRules = "between "+Integer.toString(minUsbSerialNumberLength)+" and "+Integer.toString(maxUsbSerialNumberLength)+" characters and the last 8 characters must be 0-9";
  static final String usbSerialNumberExample = "ABCD12345678";

  public ChipIdBox()
  {
    // Enable window killing
    enableEvents( AWTEvent.WINDOW_EVENT_MASK );

    try {
      // Any exception in jbInit, for example a missing icon resource, stops the rest of the
      // layout. Here it is only printed.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    ImageIcon programmer = new ImageIcon( getClass().getResource("uploader.GIF") );
    this.setIconImage( programmer.getImage() );
    contentPane = (JPanel) this.getContentPane();
    contentPane.setMinimumSize( new Dimension( 100, 50 ) );
    contentPane.setPreferredSize( new Dimension( 200, 50 ) );
    contentPane.setLayout( gridBagLayout1 );
    this.setSize( new Dimension( 550, 380 ) );
    this.setTitle( "Set Start Chip ID/USB Serial Number" );

    // set up the buttons
    okButton.setText( "OK" );
    cancelButton.setText( "Cancel" );

    okButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        okButton_actionPerformed(e);
      }
    } );

    cancelButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        cancelButton_actionPerformed(e);
      }
    } );

    // set up the text boxes
    loEdit.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        loEdit_actionPerformed();
      }
    } );
    hiEdit.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        hiEdit_actionPerformed();
      }
    } );
    usbSerialEdit.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        usbSerialEdit_actionPerformed();
      }
    } );

    // set up the check boxes
    autoInc1394CheckBox.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        AutoInc1394_actionPerformed();
      }
    } );

    autoIncUSBCheckBox.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        AutoIncUSB_actionPerformed();
      }
    } );

    // set up the various sizes inside the window
    okButton.setMaximumSize( new Dimension( 100, 27 ) );
    okButton.setMinimumSize( new Dimension( 100, 27 ) );
    okButton.setPreferredSize( new Dimension( 100, 27 ) );
    cancelButton.setMaximumSize( new Dimension( 100, 27 ) );
    cancelButton.setMinimumSize( new Dimension( 100, 27 ) );
    cancelButton.setPreferredSize( new Dimension( 100, 27 ) );

    hiEdit.setMinimumSize( new Dimension( 40, 21 ) );
    hiEdit.setPreferredSize( new Dimension( 40, 21 ) );
    loEdit.setMinimumSize( new Dimension( 60, 21 ) );
    loEdit.setPreferredSize( new Dimension( 60, 21 ) );
    usbSerialEdit.setMinimumSize( new Dimension( 140, 21 ) );
    usbSerialEdit.setPreferredSize( new Dimension( 140, 21 ) );
    usbSerialEdit.setAlignmentX((float)1.0);
    
    // show/hide the check boxes
    autoInc1394CheckBox.setText( "Auto Increment 1394 Chip ID" );
    // Neither check box is ever made visible in this class. Their state comes only from MainWin in
    // GetValues.
    autoInc1394CheckBox.setVisible( false );
    autoIncUSBCheckBox.setText( "Auto Increment USB Serial Number" );
    autoIncUSBCheckBox.setVisible( false );
    
    // Add everything the window
    contentPane.add( line0, new GridBagConstraints( 0, 0, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line1, new GridBagConstraints( 0, 1, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line2, new GridBagConstraints( 0, 2, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 20, 0 ), 0, 0 ) );

    contentPane.add( hiLabel, new GridBagConstraints( 0, 4, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( loLabel, new GridBagConstraints( 0, 5, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    contentPane.add( hiEdit, new GridBagConstraints( 1, 4, 1, 1, 0, 0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( loEdit, new GridBagConstraints( 1, 5, 1, 1, 0, 0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    contentPane.add( autoInc1394CheckBox, new GridBagConstraints( 0, 6, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 20, 0 ), 0, 0 ) );

    contentPane.add( line3, new GridBagConstraints( 0, 8, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 30, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line4, new GridBagConstraints( 0, 9, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line5, new GridBagConstraints( 0, 10, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line6, new GridBagConstraints( 0, 11, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( line7, new GridBagConstraints( 0, 12, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 20, 0 ), 0, 0 ) );

    contentPane.add( usbSerialLabel, new GridBagConstraints( 0, 13, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    contentPane.add( usbSerialEdit, new GridBagConstraints( 1, 13, 1, 1, 0, 0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    contentPane.add( autoIncUSBCheckBox, new GridBagConstraints( 0, 12, 2, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 20, 0 ), 0, 0 ) );

    contentPane.add( okButton,     new GridBagConstraints( 1, 15, 1, 1, 0, 0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 40, 0, 0, 0 ), 0, 0 ) );
    contentPane.add( cancelButton, new GridBagConstraints( 0, 15, 1, 1, 0, 0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 40, 0, 0, 0 ), 0, 0 ) );

    // get values from the MainWin
    GetValues();
  }

  //------------------------------------------------------------------------
  // Enable the titlebar exit button
  protected void processWindowEvent( WindowEvent e )
  {
    // processWindowEvent only gets window events because the constructor enabled
    // WINDOW_EVENT_MASK.
    super.processWindowEvent( e );

    if( e.getID() == WindowEvent.WINDOW_CLOSING )
    {
      // Closing from the title bar does not store values, just like Cancel.
      MainWin.instance(false).setEnabled( true );
      MainWin.instance(false).requestFocus( );
      this.dispose();
    }
  }

  //------------------------------------------------------------------------
  // take value passed and store them in the MainWin
  void okButton_actionPerformed( ActionEvent e )
  {
    boolean okToExit = true;

    // if the user has selected an auto-increment 1394 option the validate the values
    if( autoInc1394CheckBox.isSelected() )
    {
      // Both checks run even if the first one fails. Each rewrites its own field, and both error
      // dialogs can appear.
      if( CheckHiValue() )
      {
        okToExit = false;
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog( frame, "The Chip ID high value must be a 2 digit hex number", "Cloner Error", JOptionPane.ERROR_MESSAGE );
      }

      if( CheckLoValue() )
      {
        okToExit = false;
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog( frame, "The Chip ID Low value must be a 8 digit hex number", "Cloner Error", JOptionPane.ERROR_MESSAGE );
      }
    }

    // if the user has selected an auto-increment USB option the validate the string
    if( autoIncUSBCheckBox.isSelected() && MainWin.GetEnabledAutoIncUSB() )
    {
      // USB validation needs the check box ticked and MainWin.GetEnabledAutoIncUSB() true. The
      // 1394 checks above depend only on the check box.
      if( CheckusbSerialValue() )
      {
        okToExit = false;
        JFrame frame = new JFrame();
        JOptionPane.showMessageDialog( frame, "The USB Serial number must have "+usbSerialNumberRules+" eg. "+usbSerialNumberExample , "Cloner Error", JOptionPane.ERROR_MESSAGE );
      }
    }

    // if OK then set the cloning values in MainWin
    if( okToExit )
    {
      // Only reached once every enabled check has passed. If a check fails, nothing is written to
      // MainWin and the window stays open.
      long newId = lastHi & 0xff;
      // Packs the ID with the high byte in bits 39..32 and the low word in bits 31..0. For
      // example, hi 0x12 and lo 0x3456789A give 0x123456789A. GetValues splits the value back the
      // same way.
      newId = (newId<<32) + (lastLo & 0xFFFFFFFF);
      MainWin.SetCloningChipId( newId );
      // The field text is stored as it is. It was only validated above if USB auto-increment was
      // selected and enabled.
      MainWin.SetClonerUSBSerial( usbSerialEdit.getText() );
      MainWin.SetAutoInc1394( autoInc1394CheckBox.isSelected() );
      MainWin.SetAutoIncUSB( autoIncUSBCheckBox.isSelected() );
      // The same three steps end the dialog on Cancel and on the close button, so MainWin is
      // always enabled again.
      MainWin.instance(false).setEnabled( true );
      MainWin.instance(false).requestFocus( );
      this.dispose();
    }
  }

  //------------------------------------------------------------------------
  // cancelButton pressed, so exit without updating values in MainWin
  void cancelButton_actionPerformed( ActionEvent e )
  {
    // Nothing is written to MainWin, so the previous cloning values stay in effect.
    MainWin.instance(false).setEnabled( true );
    MainWin.instance(false).requestFocus( );
    this.dispose();
  }

  //------------------------------------------------------------------------
  // validate the lowId box
  boolean CheckLoValue()
  {
    // read the value and parse the string looking for hex characters
    String newString = loEdit.getText();
    long newValue = 0;
    int hexLength = 0;
    long parsedValue = 0;
    boolean notNumber = false;
    try {
      // Any text that Long.parseLong can't read in base 16 is rejected, including empty text.
      parsedValue = Long.parseLong( newString, 16 );
      // keep bits 31..0; a longer value fails the length check below
      newValue = parsedValue & 0xFFFFFFFFL;
      // The length check uses the parsed value, not the typed text, so leading zeros don't count.
      // "00000001" passes with length 1. A negative input such as "-1" prints as 16 hex digits and
      // is rejected.
      hexLength = Long.toHexString( parsedValue ).length();
    }
    catch( NumberFormatException err ) {
      notNumber = true;
    }

    // check and save the value
    // check for too long a string as well
    if( notNumber || hexLength > 8 || hexLength < 0 )
    {
      notNumber = true;
    }
    else
    {
      // lastLo changes only on valid input. On failure the field is rewritten below with the
      // previous valid value.
      lastLo = newValue;
    }

    // display it as a Hex string with leading 0s as required
    String loString = Long.toHexString( lastLo );
    while( loString.length() < 8 ) loString = "0" + loString;

    // Shown zero-padded to 8 lowercase hex digits. For example, 0x1f shows as "0000001f".
    loEdit.setText( loString );

    // Returns true when the input was invalid. Callers treat true as failure.
    return( notNumber );
  }

  //------------------------------------------------------------------------
  // validate the HiId box
  boolean CheckHiValue()
  {
    String newString = hiEdit.getText();
    int newValue = 0;
    boolean notNumber = false;
    try {
      newValue = Integer.parseInt( newString, 16 );
    }
    catch( NumberFormatException err ) {
      notNumber = true;
    }

    // check and save the value
    // check for too long a string as well
    if( notNumber || newValue > 255 || newValue < 0 )
    {
      notNumber = true;
    }
    else
    {
      lastHi = newValue;
    }

    // display it as a Hex string with leading 0s as required
    String hiString  = Long.toHexString( lastHi );
    while( hiString.length() < 2 ) hiString  = "0" + hiString;

    // Padded to 2 digits, so 0xa shows as "0a". The box always ends up showing the last valid
    // value.
    hiEdit.setText( hiString );

    // Returns true when invalid, as CheckLoValue does.
    return( notNumber );
  }

  //------------------------------------------------------------------------
  // validate the usbSerial string
  boolean CheckusbSerialValue()
  {
    // if the string length is not within the range don't even try anything else
    String newString = usbSerialEdit.getText();
    // Only 12 to 32 characters are accepted. That minimum of 12 also keeps the 8-character
    // substring below from going out of range. Empty text takes the else branch.
    if( newString.length()>=minUsbSerialNumberLength && newString.length()<=maxUsbSerialNumberLength )
    {
      String temp = newString.substring( newString.length()-8 );

      int newValue = 0;
      boolean notNumber = false;
      try {
        // The last 8 characters are read as base 10, and a leading sign is refused. Eight digits
        // peak at 99999999, which fits in an int.
        if( !Character.isDigit( temp.charAt( 0 ) ) ) throw new NumberFormatException();
        newValue = Integer.parseInt( temp, 10 );
      }
      catch( NumberFormatException err ) {
        notNumber = true;
      }

      // if it's not a number at the end of the string, then we're not interested
      if( notNumber == false )
      {
        // Only a string whose tail parses is kept. Otherwise the box reverts to the previous
        // serial.
        lastUsbSerial = newString;
      }

      // show the last valid serial
      usbSerialEdit.setText( lastUsbSerial );

      return( notNumber );
    }
    else
    {
      // if the string is not within the range, don't even try to validate it
      // show the last valid serial
      usbSerialEdit.setText( lastUsbSerial );

      // Returns true for a length outside the range. That counts as invalid, the same as a
      // non-numeric tail.
      return( true );
    }
  }

  //------------------------------------------------------------------------
  // call the loEdit validation
  void loEdit_actionPerformed()
  {
    // Pressing Enter in a box validates it and reformats it straight away. The returned flag is
    // ignored here.
    CheckLoValue();
  }

  //------------------------------------------------------------------------
  // call the hiEdit validation
  void hiEdit_actionPerformed()
  {
    CheckHiValue();
  }

  //------------------------------------------------------------------------
  // call the usbSerialEdit validation
  void usbSerialEdit_actionPerformed()
  {
    CheckusbSerialValue();
  }

  //----------------------------------------------------
  // handle the auto increment checkbox being pressed
  void AutoInc1394_actionPerformed()
  {
    boolean flag = autoInc1394CheckBox.isSelected();

    // update boxes on screen - values are stored by CheckXXvalue()
    loEdit.setEnabled( flag );
    loEdit.setEditable( flag );
    hiEdit.setEnabled( flag );
    hiEdit.setEditable( flag );

    if( flag )
    {
      // when checkbox ticked set background to white and text to black
      loEdit.setBackground( SystemColor.white );
      loEdit.setForeground( SystemColor.black );
      hiEdit.setBackground( SystemColor.white );
      hiEdit.setForeground( SystemColor.black );
    }
    else
    {
      // The disabled look uses the system control colour. The invalidate and repaint calls make
      // the change show immediately.
      loEdit.setBackground( SystemColor.control );
      loEdit.invalidate();
      loEdit.repaint();
      hiEdit.setBackground( SystemColor.control );
      hiEdit.invalidate();
      hiEdit.repaint();
    }
 }

  //----------------------------------------------------
  // handle the auto increment checkbox being pressed
  void AutoIncUSB_actionPerformed()
  {
    boolean flag = autoIncUSBCheckBox.isSelected();

    // update boxes on screen - values are stored by CheckXXvalue()
    usbSerialEdit.setEnabled( flag );
    usbSerialEdit.setEditable( flag );

    if( flag )
    {
      // when checkbox ticked set background to white and text to black
      usbSerialEdit.setBackground( SystemColor.white );
      usbSerialEdit.setForeground( SystemColor.black );
    }
    else
    {
      usbSerialEdit.setBackground( SystemColor.control );
      usbSerialEdit.invalidate();
      usbSerialEdit.repaint();
    }
  }

  
  //----------------------------------------------------
  // get values from MainWin
  void GetValues()
  {
    // get values from the main window
    long currentId = MainWin.GetCloningChipId();

    // pass the values to the fields and display them
    lastHi = (currentId>>32) & 0xFF;
    // The low word is bits 31..0 of the stored ID. For example, 0x123456789A gives lastHi 0x12 and
    // lastLo 0x3456789A. lastLo holds at most 32 bits, so it always fits the 8-digit display.
    lastLo = currentId & 0xFFFFFFFFL;

    String hiString  = Long.toHexString( lastHi );
    while( hiString.length() < 2 ) hiString  = "0" + hiString;
    hiEdit.setText( hiString );

    String loString  = Long.toHexString( lastLo );
    while( loString.length() < 8 ) loString  = "0" + loString;
    loEdit.setText( loString );

    // get the current serial from the MainWin and display it
    String serial = MainWin.GetClonerUSBSerial();
    // Seeds the fallback so that an invalid entry reverts to MainWin's serial.
    lastUsbSerial = serial;
    usbSerialEdit.setText( serial );

    // check any check boxes from MainWin and show them
    autoInc1394CheckBox.setSelected( MainWin.GetAutoInc1394() );
    // The selection is restored even when the feature is disabled below. A selected but disabled
    // 1394 box still triggers 1394 validation on OK.
    autoIncUSBCheckBox.setSelected( MainWin.GetAutoIncUSB() );

    // if the device doesn't support the auto increment, grey out unusable items
    if( MainWin.GetEnabledAutoInc1394() == false )
    {
      // Greys out the box and both ID fields when the device lacks 1394 auto-increment. The stored
      // values are still shown.
      autoInc1394CheckBox.setEnabled( false );
      loEdit.setEnabled( false );
      loEdit.setEditable( false );
      hiEdit.setEnabled( false );
      hiEdit.setEditable( false );
      loEdit.setBackground( SystemColor.control );
      loEdit.invalidate();
      loEdit.repaint();
      hiEdit.setBackground( SystemColor.control );
      hiEdit.invalidate();
      hiEdit.repaint();
    }

    if( MainWin.GetEnabledAutoIncUSB() == false )
    {
      // Same as above for USB. In this case OK also skips the serial check, because it tests
      // GetEnabledAutoIncUSB.
      autoIncUSBCheckBox.setEnabled( false );
      usbSerialEdit.setEnabled( false );
      usbSerialEdit.setEditable( false );
      usbSerialEdit.setBackground( SystemColor.control );
      usbSerialEdit.invalidate();
      usbSerialEdit.repaint();
    }
  }
}
