/*
 * Lets the user view and edit one packed integer, read from ConfigUpdate.getStripingQuad and
 * written back through ConfigUpdate.setStripingQuad, that holds spanning, mirroring, striping,
 * stripe-size and read/write ORB split settings. Construction builds a two-column GridBag form and
 * disables the controls that don't apply to the device type ConfigUpdate reports.
 * ShowCurrentSettings then unpacks the integer into the controls and replays the checkbox handlers
 * so the enabled states match the loaded selections. While the frame is open, the handlers keep
 * related boxes consistent; spanning and striping, for instance, exclude each other. OK packs the
 * controls into a fresh integer with SetCurrentSettings, and OK, Cancel and closing the window all
 * re-enable and focus the ConfigUpdate window before disposing this frame.
 */
package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StripingBox extends JFrame
{
  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Entries are powers of two whose exponent is kept in bits 5 to 8 of the settings value;
   * ShowCurrentSettings picks the entry by its text, so a stored exponent with no listed entry,
   * such as 3 for 8, leaves the non-editable combo on its current item.
   */
  String[] stripeSize = {"4", "32", "64", "128", "256", "512", "1024", "2048", "4096"};
  /**
   * The settings value stores a two-bit position in this array rather than the size itself: index
   * 0 is 256 and index 3 is 32, and both split combos use this same order.
   */
  String[] splitSize = {"256", "128", "64", "32"};
  JLabel stripeSpanLabel = new JLabel("Striping and Spanning");
  JCheckBox enableSpanningBox = new JCheckBox("Enable Spanning", false);
  JCheckBox enableStripingBox = new JCheckBox("Enable Striping", false);
  JCheckBox gpioCheckBox = new JCheckBox("GPIO controls striping", false);
  JLabel stripeSizeLabel = new JLabel("Stripe size in sectors");
  JComboBox stripeSizeCombo = new JComboBox(stripeSize);
  /**
   * Blank label that only pads an empty grid row spanning both columns.
   */
  JLabel spacing1 = new JLabel("                               ");

  JLabel readOrbLabel = new JLabel("          Read ORB Splitting          ");
  JLabel writeOrbLabel = new JLabel("Write ORB Splitting");
  JCheckBox readEnableCheckBox = new JCheckBox("Enable", false);
  JCheckBox writeEnableCheckBox = new JCheckBox("Enable", false);
  JCheckBox readAutoCheckBox = new JCheckBox("Auto detect", false);
  JCheckBox writeAutoCheckBox = new JCheckBox("Auto detect", false);
  JLabel readSplitLabel = new JLabel("Split size in sectors");
  JLabel writeSplitLabel = new JLabel("Split size in sectors");
  JComboBox readSplitCombo = new JComboBox(splitSize);
  JComboBox writeSplitCombo = new JComboBox(splitSize);
  JLabel spacing2 = new JLabel("                               ");
  JCheckBox span4CheckBox = new JCheckBox("Span/stripe 4 Disks");
  JCheckBox enableMirrorBox = new JCheckBox("Enable Mirroring");

  /**
   * Hidden by jbInit, yet SetCurrentSettings still reads its selection for device types 7 to 10.
   */
  JCheckBox MSSDualSataBox = new JCheckBox("Mirror/Span/stripe across Dual Sata");
  JCheckBox powerlossReconciliationBox = new JCheckBox("Power-loss reconciliation");
  
  JButton okButton = new JButton("OK");
  JButton cancelButton = new JButton("Cancel");
  
  boolean setupDone = false;

  public StripingBox()
  {
    // Needed so processWindowEvent below receives window events, since no WindowListener is ever
    // added.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // Any exception from jbInit is only printed, so the constructor still returns a frame
      // holding whatever setup finished before the failure.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());
	// The device type is read once here to choose the title and the initial disabled controls; the
	// checkbox handlers query it again on every call.
	int thisDeviceType = ConfigUpdate.getDeviceType();
	
    contentPane = (JPanel) this.getContentPane();
    contentPane = (JPanel) this.getContentPane();
    contentPane.setAutoscrolls(true);
    contentPane.setLayout(gridBagLayout1);
    // All cells below use zero weights, so when the frame is larger than the form the components
    // keep their preferred sizes and cluster in the middle.
    this.setSize(new Dimension(550, 400));
    // Device types 6 and 12 start with every spanning, striping, mirroring, GPIO, dual-SATA and
    // power-loss control disabled; the handlers replayed in ShowCurrentSettings can still enable
    // span4CheckBox and the combos afterwards.
    if (thisDeviceType == 6)
    {
      this.setTitle("Additional U921S Configuration");

      gpioCheckBox.setEnabled(false);
      readAutoCheckBox.setEnabled(false);
      writeAutoCheckBox.setEnabled(false);
      
      enableStripingBox.setEnabled(false);
      enableSpanningBox.setEnabled(false);
      span4CheckBox.setEnabled(false);
      enableMirrorBox.setEnabled(false);

      MSSDualSataBox.setEnabled(false);
      powerlossReconciliationBox.setEnabled(false);
      
    }
    else if (thisDeviceType == 12)
    {
      this.setTitle("Additional U931SF Configuration");

      gpioCheckBox.setEnabled(false);
      readAutoCheckBox.setEnabled(false);
      writeAutoCheckBox.setEnabled(false);
      
      enableStripingBox.setEnabled(false);
      enableSpanningBox.setEnabled(false);
      span4CheckBox.setEnabled(false);
      enableMirrorBox.setEnabled(false);

      MSSDualSataBox.setEnabled(false);
      powerlossReconciliationBox.setEnabled(false);
      
    }    
    else if (thisDeviceType == 7 || thisDeviceType == 8 || thisDeviceType == 9 || thisDeviceType == 10)
    {
      // Types 7 to 10 differ only in title; they keep spanning, striping, span4 and mirroring,
      // while power-loss starts disabled until mirroring is on.
      if (thisDeviceType == 7)
      {
        this.setTitle("Additional U921DS Configuration");
      }
      else if (thisDeviceType == 8)
      {
        this.setTitle("Additional U921DSE Configuration");
      }
      else if (thisDeviceType == 9)
      {
        this.setTitle("Additional UF924DS Configuration");
      }
      else
      {
        this.setTitle("Additional UF924DSE Configuration");
      }

      gpioCheckBox.setEnabled(false);
      readAutoCheckBox.setEnabled(false);
      writeAutoCheckBox.setEnabled(false);
      
      MSSDualSataBox.setEnabled(false);
      powerlossReconciliationBox.setEnabled(false);
      
    }    
    else if (thisDeviceType == 13 || thisDeviceType == 14)
    {
    	// U931DS, UF934DS
        if (thisDeviceType == 13)
        {
          // Types 13 and 14 start with the stripe-size and both split combos disabled, though the
          // replayed handlers set those combos' enabled state again from the loaded selections.
          this.setTitle("Additional U931DS Configuration");
        }
        else
        {
          this.setTitle("Additional UF934DS Configuration");
        }

        gpioCheckBox.setEnabled(false);
        readAutoCheckBox.setEnabled(false);
        writeAutoCheckBox.setEnabled(false);

        span4CheckBox.setEnabled(false);
        enableMirrorBox.setEnabled(false);
        powerlossReconciliationBox.setEnabled(false);

        stripeSizeCombo.setEnabled(false);
        readSplitCombo.setEnabled(false);
        writeSplitCombo.setEnabled(false);
    }
    else
    {
      // Any other type value, including those below 6 and 11, keeps GPIO and auto-detect but
      // starts without span4, mirroring, dual-SATA and power-loss.
      this.setTitle("Additional FW912 Configuration");

      span4CheckBox.setEnabled(false);
      enableMirrorBox.setEnabled(false);
      MSSDualSataBox.setEnabled(false);
      powerlossReconciliationBox.setEnabled(false);
    }


    okButton.setText("OK");
    cancelButton.setText("Cancel");
    // Each listener forwards to a handler method; the checkbox handlers take no event so
    // ShowCurrentSettings can call them directly.
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        okButton_actionPerformed(e);
      }
    });
    this.cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cancelButton_actionPerformed(e);
      }
    });
    this.enableStripingBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableStripingBox_actionPerformed();
      }
    });
    this.enableSpanningBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableSpanningBox_actionPerformed();
      }
    });
    this.enableMirrorBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        enableMirrorBox_actionPerformed();
      }
    });
    this.readEnableCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        readEnableCheckBox_actionPerformed();
      }
    });
    this.writeEnableCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        writeEnableCheckBox_actionPerformed();
      }
    });
    this.readAutoCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        readAutoCheckBox_actionPerformed();
      }
    });
    this.writeAutoCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        writeAutoCheckBox_actionPerformed();
      }
    });


    // Minimum, maximum and preferred are set to the same size so GridBagLayout can't stretch or
    // shrink the buttons.
    okButton.setMaximumSize(new Dimension(100, 27));
    okButton.setMinimumSize(new Dimension(100, 27));
    okButton.setPreferredSize(new Dimension(100, 27));
    
    cancelButton.setMaximumSize(new Dimension(100, 27));
    cancelButton.setMinimumSize(new Dimension(100, 27));
    cancelButton.setPreferredSize(new Dimension(100, 27));

    // Column 0 holds spanning, striping, GPIO and the read ORB group; column 1 holds span4,
    // mirroring, dual-SATA, power-loss, stripe size and the write ORB group; headings and spacers
    // span both.
    contentPane.add(stripeSpanLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(enableSpanningBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));    
    contentPane.add(span4CheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(enableMirrorBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(enableStripingBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    contentPane.add(MSSDualSataBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(powerlossReconciliationBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    contentPane.add(gpioCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(stripeSizeLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(stripeSizeCombo, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(spacing1, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(readOrbLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(readEnableCheckBox, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(readAutoCheckBox, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(readSplitLabel, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(readSplitCombo, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    contentPane.add(writeOrbLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(writeEnableCheckBox, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(writeAutoCheckBox, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(writeSplitLabel, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(writeSplitCombo, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    contentPane.add(spacing2, new GridBagConstraints(0, 14, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // OK sits in the right column and Cancel in the left, on the same row.
    contentPane.add(okButton, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(cancelButton, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Style 1 is Font.BOLD, marking the three section headings.
    this.stripeSpanLabel.setFont(new Font("Dialog", 1, 12));
    this.writeOrbLabel.setFont(new Font("Dialog", 1, 12));
    this.readOrbLabel.setFont(new Font("Dialog", 1, 12));
    MSSDualSataBox.setVisible(false);
    
    // Runs after the per-type disabling above, so the handlers it replays overwrite the enabled
    // state of every control they touch.
    ShowCurrentSettings();
    setupDone = true;
  }

  /**
   * Closing from the title bar acts like Cancel: nothing is written back.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      ConfigUpdate.instance(false, false).setEnabled(true);
      ConfigUpdate.instance(false, false).requestFocus();
      this.dispose();
    }
  }


  void okButton_actionPerformed(ActionEvent e)
  {
    // The new value is stored before the ConfigUpdate window is enabled again.
    SetCurrentSettings();
    ConfigUpdate.instance(false, false).setEnabled(true);
    ConfigUpdate.instance(false, false).requestFocus();
    this.dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e)
  {
    ConfigUpdate.instance(false, false).setEnabled(true);
    ConfigUpdate.instance(false, false).requestFocus();
    this.dispose();
  }

  /**
   * Ticking striping enables GPIO and the stripe size and disables spanning. For type 6 with
   * striping ticked, span4 becomes enabled while GPIO, spanning and striping itself end up
   * disabled, freezing the loaded choice; for types 7 to 10 mirroring is offered only while
   * striping is off.
   */
  void enableStripingBox_actionPerformed()
  {
    boolean newSetting = enableStripingBox.isSelected();
    gpioCheckBox.setEnabled(newSetting);
    stripeSizeCombo.setEnabled(newSetting);
    enableSpanningBox.setEnabled(!newSetting);
    if (ConfigUpdate.getDeviceType() == 6) 
    {
      span4CheckBox.setEnabled(newSetting);
      gpioCheckBox.setEnabled(false);
      enableSpanningBox.setEnabled(false);
      enableStripingBox.setEnabled(false);
    }
    if (ConfigUpdate.getDeviceType() == 7 || ConfigUpdate.getDeviceType() == 8 || ConfigUpdate.getDeviceType() == 9 || ConfigUpdate.getDeviceType() == 10) 
    {
      gpioCheckBox.setEnabled(false);
      enableMirrorBox.setEnabled(!newSetting);
      MSSDualSataBox.setEnabled(false);
    }
  }

  /**
   * Ticking spanning disables striping. For types 6 and 12 span4 follows spanning and both main
   * boxes end up disabled; for types 7 to 10 mirroring is offered only while spanning is off.
   */
  void enableSpanningBox_actionPerformed()
  {
    boolean newSetting = enableSpanningBox.isSelected();
    enableStripingBox.setEnabled(!newSetting);
    if (ConfigUpdate.getDeviceType() == 6 || ConfigUpdate.getDeviceType() == 12) 
    {
      span4CheckBox.setEnabled(newSetting);
      enableSpanningBox.setEnabled(false);
      enableStripingBox.setEnabled(false);
    }
    if (ConfigUpdate.getDeviceType() == 7 || ConfigUpdate.getDeviceType() == 8 || ConfigUpdate.getDeviceType() == 9 || ConfigUpdate.getDeviceType() == 10) 
    {
      enableMirrorBox.setEnabled(!newSetting);
      MSSDualSataBox.setEnabled(false); 
    }
  }

  /**
   * Mirroring excludes spanning and striping, and power-loss reconciliation is offered only while
   * mirroring is on; this handler isn't replayed by ShowCurrentSettings, which sets the power-loss
   * state itself.
   */
  void enableMirrorBox_actionPerformed()
  {
    boolean newSetting = enableMirrorBox.isSelected();
    enableSpanningBox.setEnabled(!newSetting);
    enableStripingBox.setEnabled(!newSetting);
    powerlossReconciliationBox.setEnabled(newSetting);
  }

  void readEnableCheckBox_actionPerformed()
  {
    boolean newSetting = readEnableCheckBox.isSelected();
    int thisDeviceType = ConfigUpdate.getDeviceType();
    // Types 6 to 10 and 12 keep auto-detect disabled, so the split combo follows Enable directly;
    // other types enable the auto box with Enable and let readAutoCheckBox_actionPerformed decide
    // the combo.
    if (thisDeviceType == 6 || thisDeviceType == 7 || thisDeviceType == 8 || thisDeviceType == 9 || thisDeviceType == 10 || thisDeviceType == 12) 
    {
      readSplitCombo.setEnabled(newSetting);
    }
    else
    {
      readAutoCheckBox.setEnabled(newSetting);
      readAutoCheckBox_actionPerformed();
    }
  }

  void writeEnableCheckBox_actionPerformed()
  {
    boolean newSetting = writeEnableCheckBox.isSelected();
    int thisDeviceType = ConfigUpdate.getDeviceType();
    // Same split as the read handler, for the write group.
    if (thisDeviceType == 6 || thisDeviceType == 7 || thisDeviceType == 8 || thisDeviceType == 9 || thisDeviceType == 10 || thisDeviceType == 12)
    {
      writeSplitCombo.setEnabled(newSetting);
    }
    else
    {
      writeAutoCheckBox.setEnabled(newSetting);
      writeAutoCheckBox_actionPerformed();
    }
  }

  void writeAutoCheckBox_actionPerformed()
  {
    // Editable only with Enable ticked and Auto unticked; Enable plus Auto leaves the combo
    // disabled.
    boolean newSetting = writeEnableCheckBox.isSelected() && !writeAutoCheckBox.isSelected();
    writeSplitCombo.setEnabled(newSetting);
  }

  void readAutoCheckBox_actionPerformed()
  {
    // Example: Enable ticked and Auto unticked gives true and enables the split combo; any other
    // pair disables it.
    boolean newSetting = readEnableCheckBox.isSelected() && !readAutoCheckBox.isSelected();
    readSplitCombo.setEnabled(newSetting);
  }

  private void ShowCurrentSettings()
  {
    // Only ever ticks boxes, never clears them, so it relies on every box starting unticked as
    // construction leaves them.
    int theValue = ConfigUpdate.getStripingQuad();
    int thisDeviceType = ConfigUpdate.getDeviceType();
    
    if ((theValue & 0x01) == 0x01)
    {
      enableSpanningBox.setSelected(true);
    }
    if ((theValue & 0x02) == 0x02)
    {
      enableMirrorBox.setSelected(true);
    }
    if ((theValue & 0x04) == 0x04)
    {
      enableStripingBox.setSelected(true);
    }
    // Bit 0x10 means GPIO below type 6 and for type 11. Types 6 to 10 read it as power-loss
    // reconciliation further down.
    if (thisDeviceType < 6 || thisDeviceType == 11)
    {
      if ((theValue & 0x10) == 0x10)
      {
        gpioCheckBox.setSelected(true);
      }
    }
    // Bits 16 and 17 are read enable and read auto-detect; bits 21 and 22 are the write pair.
    if ((theValue & 0x10000) == 0x10000)
    {
      readEnableCheckBox.setSelected(true);
    }
    if ((theValue & 0x20000) == 0x20000)
    {
      readAutoCheckBox.setSelected(true);
    }
    if ((theValue & 0x200000) == 0x200000)
    {
      writeEnableCheckBox.setSelected(true);
    }
    if ((theValue & 0x400000) == 0x400000)
    {
      writeAutoCheckBox.setSelected(true);
    }
    // Bits 5 to 8 hold the stripe-size exponent: for a value of 0xC0, (0xC0 >> 5) & 0xF is 6 and 1
    // << 6 selects "64".
    int stripeSize = (theValue >> 5) & 0xF;
    if (stripeSize == 0)
    {
      stripeSize = 6; // 2 ^ 6 = 64
    }
    stripeSize = 1 << stripeSize;
    stripeSizeCombo.setSelectedItem(String.valueOf(stripeSize));
    // Bits 19-20 and 24-25 are used directly as combo positions: a field of 2 selects "64".
    int splitSize = (theValue >> 19) & 0x3;
    readSplitCombo.setSelectedIndex(splitSize);
    splitSize = (theValue >> 24) & 0x3;
    writeSplitCombo.setSelectedIndex(splitSize);
    
    // For types 6 to 10, mirroring also enables the power-loss box here, since the mirror handler
    // isn't replayed below, and bit 27 ticks span4.
    if (thisDeviceType >= 6 && thisDeviceType < 11)
    {
      if ((theValue & 0x02) == 0x02) 
      {
        enableMirrorBox.setSelected(true);
        powerlossReconciliationBox.setEnabled(enableMirrorBox.isSelected());
      }
      if ((theValue & 0x10) == 0x10) 
      {
        powerlossReconciliationBox.setSelected(true);
      }
      if ((theValue & 0x08000000) == 0x08000000) 
      {
        span4CheckBox.setSelected(true);
      }      
    }
    // Order matters: for types 7 to 10 both of the first two handlers set the mirror box's enabled
    // state, so the spanning handler's result is the one that stays; for type 6 it likewise
    // decides span4.
    enableStripingBox_actionPerformed();
    enableSpanningBox_actionPerformed();
    readEnableCheckBox_actionPerformed();
    writeEnableCheckBox_actionPerformed();
  }

  private void SetCurrentSettings()
  {
    int thisDeviceType = ConfigUpdate.getDeviceType();
    // Built from zero, so any bit not set below is written as 0 whatever getStripingQuad returned.
    int theValue = 0; 
    if (thisDeviceType >= 6 && thisDeviceType < 11)
    {
      // Mirroring, its power-loss bit 0x10 and the dual-SATA bit 0x08 are written only for types 7
      // to 10; spanning and striping for all of 6 to 10.
      if (thisDeviceType > 6 && thisDeviceType < 11)
      {
        if (enableMirrorBox.isSelected())
        {
          theValue |= 0x02;
          if (powerlossReconciliationBox.isSelected())
          {
            theValue |= 0x10; 
          }
        }
        if (MSSDualSataBox.isSelected())
        {
          theValue |= 0x08;
        }
        
      }
      if (enableSpanningBox.isSelected())
      {
        theValue |= 0x01;
      }
      if (enableStripingBox.isSelected())
      {
        theValue |= 0x04;
      }
    }
    else if (thisDeviceType == 14)
    {
      if (enableSpanningBox.isSelected())
      {
        theValue |= 0x01;
      }
      if (enableMirrorBox.isSelected())
      {
        theValue |= 0x02;
      }
      if (enableStripingBox.isSelected())
      {
        theValue |= 0x04;
      }
      // Type 14 and every remaining type set bit 0x08 unconditionally, unlike types 7 to 10 where
      // it comes from the dual-SATA box.
      theValue |= 0x08;
    }
    else
    {
      if (enableSpanningBox.isSelected())
      {
        theValue |= 0x01;
      }
      if (enableMirrorBox.isSelected())
      {
        theValue |= 0x02;
      }
      if (enableStripingBox.isSelected())
      {
        theValue |= 0x04;
      }
      theValue |= 0x08;
    }
    if (readEnableCheckBox.isSelected())
    {
      theValue |= 0x10000;
    }
    if (writeEnableCheckBox.isSelected())
    {
      theValue |= 0x200000;
    }
     
    // Type 6 also reaches the else branch of the next if, because the two ifs are separate, so its
    // auto-detect and GPIO selections are written as well.
    if (thisDeviceType == 6)
    {
    	theValue |= 0x00040000; 
    	theValue |= 0x00800000;
    	if (span4CheckBox.isSelected())
        {
          theValue |= 0x08000000;
        }
    }
    if (thisDeviceType > 6 && thisDeviceType < 11)
    {
    	theValue |= 0x00040000; 
    	theValue |= 0x00800000;
    	if (span4CheckBox.isSelected())
        {
          theValue |= 0x08000000;
        }
      }
    else 
    {
      if (readAutoCheckBox.isSelected())
      {
        theValue |= 0x20000;
      }
      if (writeAutoCheckBox.isSelected())
      {
        theValue |= 0x400000;
      }
      if (gpioCheckBox.isSelected())
      {
        // Here bit 0x10 carries GPIO, the same bit types 7 to 10 use for power-loss
        // reconciliation.
        theValue |= 0x10;
      }
    }
    String theItem = stripeSizeCombo.getSelectedItem().toString();
    int stripeSize = Integer.parseInt(theItem, 10);
    // stored as the base-2 logarithm of the stripe size
    int rootValue = 2;
    // Shifting by 2 with the exponent starting at 2 and then counting halvings gives log2: "4"
    // becomes 1 and stays 2, while "64" becomes 16 and four more shifts reach 6, stored as 6 << 5
    // = 0xC0.
    stripeSize = stripeSize >> rootValue;
    while (stripeSize > 1)
    {
      stripeSize = stripeSize >> 1;
      rootValue++;
    }
    theValue |= ((rootValue & 0xF) << 5);
    // Split combos store their position, matching ShowCurrentSettings: "32" is index 3, written as
    // 3 << 19.
    int splitSize = readSplitCombo.getSelectedIndex();
    theValue |= ((splitSize & 0x3) << 19);
    splitSize = writeSplitCombo.getSelectedIndex();
    theValue |= ((splitSize & 0x3) << 24);
    ConfigUpdate.setStripingQuad(theValue);
  }
}
