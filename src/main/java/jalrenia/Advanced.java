/*
 * Shows an Advanced Options window that loads device settings from static ConfigUpdate accessors,
 * lets the user edit them, and writes them back only when OK is pressed. The constructor first
 * builds the maximum transfer list, whose length depends on the device type. Then jbInit lays out
 * the controls, enables or hides each one for the current device type, and restores its stored
 * value. OK, Cancel and closing the window each set the ConfigUpdate instance enabled again, give
 * it focus and dispose this frame, but only OK calls the ConfigUpdate setters. The bus power
 * checkbox controls the two IPM radio buttons through its item listener.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Settings are read from and written to static ConfigUpdate methods. Between those calls, the only
 * copy of them is the state of this frame's controls.
 */
public class Advanced extends JFrame
{
	public String[] maxTransfer900 = {"4","8","16","32","64","128","256","512","1024"};
	/**
	 * Entry i is 4 shifted left by i, so index 0 is 4, index 3 is 32 and index 10 is 4096. The
	 * stored maximum transfer setting is this index, not the number itself.
	 */
	public String[] maxTransferValues = {"4","8","16","32","64","128","256","512","1024","2048","4096"};
	/**
	 * Backing list for maxTransferCombo. It is still empty when the combo is built during field
	 * initialization; getMaxTransferList fills it from the constructor.
	 */
	public Vector maxTransfer = new Vector();
	public String[] PIO = {"PIO 0","PIO 1","PIO 2","PIO 3","PIO 4","PIO off"};
	public String[] DMA = {"DMA 0","DMA 1","DMA 2","DMA off"};
	public String[] UDMA = {"UDMA 0","UDMA 1","UDMA 2","UDMA 3","UDMA 4","UDMA 5","UDMA off"};
	static final int UDMAOffIndex = 6;

	JLabel miscOptionsLabel = new JLabel();
	JLabel maxTransferLabel = new JLabel();
	JLabel masterPIOLabel = new JLabel();
	JLabel masterDMALabel = new JLabel();
	JLabel masterUDMALabel = new JLabel();
	JLabel masterWriteLabel = new JLabel();

	JCheckBox nonStdCheckBox = new JCheckBox();
	JCheckBox enable3GCheckBox = new JCheckBox();
	JCheckBox smartMonitoringCheckBox = new JCheckBox();
	JCheckBox autoPowerCheckBox = new JCheckBox();
	JRadioButton partialRadioButton = new JRadioButton();
	JRadioButton slumberRadioButton = new JRadioButton();
	JCheckBox enableBusPowerCheckBox = new JCheckBox();
	JCheckBox enableFlushBox = new JCheckBox();
	JCheckBox HID1394Box = new JCheckBox();
	JCheckBox HDDSerialUSBReplace = new JCheckBox();
	JCheckBox Enable22TBCapacityCheckBox = new JCheckBox();

	JComboBox maxTransferCombo = new JComboBox(maxTransfer);

	/**
	 * Used as both action command and tooltip for the two IPM radio buttons, and equal to the
	 * labels set in jbInit.
	 */
	final String set_action_command_partialRadioButton = "Partial IPM";
	final String set_action_command_slumberRadioButton = "Slumber IPM";

	ButtonGroup busPowerGroup = new ButtonGroup();

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private int lastMasterWrite;

	public Advanced()
	{
		try
		{
			// getMaxTransferList must run before jbInit, because jbInit selects a combo index that
			// has to exist in the filled list.
			getMaxTransferList();
			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	private void jbInit() throws Exception
	{
		// getResource resolves uploader.GIF relative to this class's package.
		ImageIcon icon=new ImageIcon(getClass().getResource("uploader.GIF"));
    	setIconImage(icon.getImage());
		getContentPane().setLayout(gridBagLayout1);
		setSize(new Dimension(350,550));
		setTitle("Advanced Options");
		// Font style 1 is Font.BOLD.
		miscOptionsLabel.setFont(new java.awt.Font("Dialog", 1, 12));
		miscOptionsLabel.setText("Misc. Options");

		partialRadioButton.setActionCommand(set_action_command_partialRadioButton);
		partialRadioButton.setToolTipText(set_action_command_partialRadioButton);
		slumberRadioButton.setActionCommand(set_action_command_slumberRadioButton);
		slumberRadioButton.setToolTipText(set_action_command_slumberRadioButton);

		// Partial and Slumber IPM are mutually exclusive
		busPowerGroup.add(partialRadioButton);
		busPowerGroup.add(slumberRadioButton);
		
		// The device type drives the chain below. Later statements in jbInit decide some settings
		// again after their checkboxes are added, including smart monitoring, auto power, bus
		// power and the 1394 option for type 22.
		int thisDeviceType = ConfigUpdate.getDeviceType();


		// Enable or disable the options supported by each device type
		if(thisDeviceType==4)
		 {
			// This branch does not touch HDDSerialUSBReplace, nonStd, flush or bus power, so for
			// type 4 they keep their default enabled state.
			HID1394Box.setVisible(false);
			 enable3GCheckBox.setEnabled(false);
			Enable22TBCapacityCheckBox.setEnabled(false);
			setSize(new Dimension(350,550));
		}
		else if(thisDeviceType==6 || thisDeviceType==7 || thisDeviceType == 8 || thisDeviceType == 12)
		{
			// Bit 1 (mask 2) of the striping value disables the flush checkbox. With the bit
			// clear, the box stays enabled.
			if ((ConfigUpdate . getStripingQuad ( ) & 2) == 2)
				enableFlushBox.setEnabled(false);
			maxTransferCombo.setEnabled(false);
			maxTransferLabel.setEnabled(false);
			HID1394Box.setVisible(false);

            // Within this group, only type 12 can use the HDD serial replacement.
            if(thisDeviceType == 12) HDDSerialUSBReplace.setEnabled(true);
            else HDDSerialUSBReplace.setEnabled(false);
            	
			enable3GCheckBox.setEnabled(false);
			Enable22TBCapacityCheckBox.setEnabled(false);
			enableBusPowerCheckBox.setEnabled(false);
		}
		else if(thisDeviceType==9 || thisDeviceType == 10)
		{
			nonStdCheckBox.setEnabled(false);
			if ((ConfigUpdate . getStripingQuad ( ) & 2) == 2)
				enableFlushBox.setEnabled(false);
			HID1394Box.setEnabled(true);
			HDDSerialUSBReplace.setEnabled(false);
			enable3GCheckBox.setEnabled(false);
			Enable22TBCapacityCheckBox.setEnabled(false);
			enableBusPowerCheckBox.setEnabled(false);
			setSize(new Dimension(350,550));
		}
		else if(thisDeviceType == 13)
		{
			nonStdCheckBox.setEnabled(true);
			HDDSerialUSBReplace.setEnabled(true);
			enableFlushBox.setEnabled(true);
			HID1394Box.setEnabled(false);
			maxTransferLabel.setEnabled(false);
			maxTransferCombo.setEnabled(false);
			enable3GCheckBox.setEnabled(false);
			Enable22TBCapacityCheckBox.setEnabled(false);
			enableBusPowerCheckBox.setEnabled(false);
		}
		else if(thisDeviceType == 14)
		{
			nonStdCheckBox.setEnabled(false);
			HDDSerialUSBReplace.setEnabled(true);
			enableFlushBox.setEnabled(true);
			HID1394Box.setEnabled(true);
			enable3GCheckBox.setEnabled(false);
			Enable22TBCapacityCheckBox.setEnabled(false);
			enableBusPowerCheckBox.setEnabled(false);
		}
		else if (thisDeviceType == 15 || thisDeviceType == 16 || thisDeviceType == 17 || thisDeviceType == 18)
		{
			nonStdCheckBox.setEnabled(false);
			HDDSerialUSBReplace.setEnabled(true);
			enableFlushBox.setEnabled(true);
			// Type 15 is the only type in this group with the 1394 HID option disabled.
			if(thisDeviceType == 15) HID1394Box.setEnabled(false);
			else HID1394Box.setEnabled(true);
			enable3GCheckBox.setEnabled(true);
			Enable22TBCapacityCheckBox.setEnabled(true);
			enableBusPowerCheckBox.setEnabled(false);
		}
		else if (thisDeviceType == 19 || thisDeviceType == 20 || thisDeviceType == 21 || thisDeviceType == 22)
		{
			nonStdCheckBox.setEnabled(false);
			enable3GCheckBox.setEnabled(true);
			enable3GCheckBox.setSelected(false);
			Enable22TBCapacityCheckBox.setEnabled(true);
			HDDSerialUSBReplace.setEnabled(true);
			enableFlushBox.setEnabled(true);
			smartMonitoringCheckBox.setEnabled(true);
			autoPowerCheckBox.setEnabled(true);
			if ( thisDeviceType == 21 ) enableBusPowerCheckBox.setEnabled(false);
			else enableBusPowerCheckBox.setEnabled(true);
			setSize(new Dimension(350,550));
		}
		else if(thisDeviceType > 1)
		{
			// Reached by types 2, 3, 5 and 11 and by any type above 22. These get the taller 640
			// pixel window and no 1394 option.
			setSize(new Dimension(350,640));
			HID1394Box.setVisible(false);
			HDDSerialUSBReplace.setEnabled(false);
		}
		else
		{
			// Types 1 and below, including 0 and negative values, keep the 550 pixel height.
			HID1394Box.setVisible(false);
			HDDSerialUSBReplace.setEnabled(false);
		}

		okButton.setMaximumSize(new Dimension(73, 27));
		okButton.setMinimumSize(new Dimension(73, 27));
		okButton.setPreferredSize(new Dimension(73, 27));
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(73, 27));
		cancelButton.setMinimumSize(new Dimension(73, 27));
		cancelButton.setPreferredSize(new Dimension(73, 27));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_actionPerformed(e);
			}
		});
		enableBusPowerCheckBox.setText("Enable Bus Power");
		enableBusPowerCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				enableBusPowerCheckBox_itemStateChanged(e);
			}
		});


		maxTransferLabel.setFont(new java.awt.Font("Dialog", 1, 12));
		maxTransferLabel.setText("Maximum Transfer");

		nonStdCheckBox.setText("Detect drives with non-std signature");
		
		Enable22TBCapacityCheckBox.setText("Enable >2.2 TB Capacity");
		enable3GCheckBox.setText("Enable 3G");
		enableFlushBox.setText("Disable cache flushing");
		smartMonitoringCheckBox.setText("SMART Monitoring");
		autoPowerCheckBox.setText("Auto Power");

		partialRadioButton.setFont(new java.awt.Font("Dialog", 1, 10));
		partialRadioButton.setText("Partial IPM");
		slumberRadioButton.setFont(new java.awt.Font("Dialog", 1, 10));
		slumberRadioButton.setText("Slumber IPM");
		HID1394Box.setText("1394 HID Button Notification");
		HDDSerialUSBReplace.setText("Replace Usb Serial With HDD serial");

		// GridBagLayout places rows by each gridy value, not by the order of add calls. The misc
		// label at row 6 sits above this checkbox at row 8, and rows with no component take no
		// height.
		getContentPane().add(nonStdCheckBox,
			new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		// Only a stored true changes the box; false leaves the unselected default. The flush, 1394
		// HID and HDD serial checkboxes below are restored the same way.
		if(ConfigUpdate . getNonStdDetectSelected())
		{
			nonStdCheckBox.setSelected(true);
			nonStdCheckBox.invalidate();
			nonStdCheckBox.repaint();
		}

   		getContentPane().add(enable3GCheckBox,
			new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
                
                // The 3G checkbox is shown inverted relative to the stored setting
                enable3GCheckBox.setSelected(!ConfigUpdate . getEnable3GSelected());
		enable3GCheckBox.invalidate();
		enable3GCheckBox.repaint();
		if(thisDeviceType == 15 || thisDeviceType==16 || thisDeviceType == 17 || thisDeviceType==18)
			enable3GCheckBox.setEnabled(true);

		getContentPane().add(smartMonitoringCheckBox,
			new GridBagConstraints(1, 22, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		{
		  smartMonitoringCheckBox.setSelected(ConfigUpdate . getSMARTMonitoringSelected());
		  smartMonitoringCheckBox.invalidate();
		  smartMonitoringCheckBox.repaint();
          
		}
		// Smart monitoring is usable only for types 19 to 22. The chain above enabled it for those
		// types, and this check disables it for every other type.
		if(thisDeviceType != 19 && thisDeviceType != 20 && thisDeviceType !=21 && thisDeviceType !=22)
		   smartMonitoringCheckBox.setEnabled(false) ;
		else
		   smartMonitoringCheckBox.setEnabled(true) ;

		getContentPane().add(autoPowerCheckBox,
			new GridBagConstraints(1, 23, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		{
			autoPowerCheckBox.setSelected(ConfigUpdate . getAutoPowerSelected());
			autoPowerCheckBox.invalidate();
			autoPowerCheckBox.repaint();
			
		}
		// Same rule as smart monitoring: auto power stays usable only for types 19 to 22.
		if(thisDeviceType != 19 && thisDeviceType != 20 && thisDeviceType !=21 && thisDeviceType !=22)
		autoPowerCheckBox.setEnabled(false) ;
		else
		 autoPowerCheckBox.setEnabled(true) ;

		getContentPane().add(partialRadioButton,
			new GridBagConstraints(1, 25, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		// Selecting partial first guarantees the group always has a selection. When the stored
		// value is false, setSelected(false) on a grouped button does not clear it, so partial
		// stays selected unless the stored slumber value selects slumber below.
		partialRadioButton.setSelected(true);
		partialRadioButton.setSelected(ConfigUpdate . getPartialSelected());
		partialRadioButton.invalidate();
		partialRadioButton.repaint();
		// Both IPM buttons are disabled after their stored values are set. After this point,
		// enableBusPowerCheckBox_itemStateChanged is the only code here that enables them.
		partialRadioButton.setEnabled(false) ;

		getContentPane().add(slumberRadioButton,
			new GridBagConstraints(1, 26, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		// A stored true selects slumber, and the group clears partial. If both stored values are
		// true, slumber ends up selected.
		slumberRadioButton.setSelected(ConfigUpdate . getSlumberSelected());
		slumberRadioButton.invalidate();
		slumberRadioButton.repaint();
		slumberRadioButton.setEnabled(false) ;

		//This also disable the Partial and Slumber AutoSense IPM

        getContentPane().add(enableBusPowerCheckBox,
            new GridBagConstraints(1, 24, 3, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
      
		  {
			  enableBusPowerCheckBox.setSelected(ConfigUpdate .getEnableBusPowerSelected());
			  enableBusPowerCheckBox.invalidate();
			  enableBusPowerCheckBox.repaint();
			  
		  }

        // Sets the final bus power enablement. Types 19, 20 and 22 are enabled and type 21 is
        // disabled. Every other type keeps the state from the device type chain, for example
        // disabled for type 13 and enabled for type 3.
        if(thisDeviceType != 19 && thisDeviceType != 20 && thisDeviceType !=22)
        {
		if(thisDeviceType == 21)
	     enableBusPowerCheckBox.setEnabled(false) ;
        }
		 else enableBusPowerCheckBox.setEnabled(true) ;
										
        getContentPane().add(Enable22TBCapacityCheckBox,
			new GridBagConstraints(1, 11, 2, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		
        // For types 15 to 22 the chain leaves this box enabled; most other types have it disabled
        // there.
        Enable22TBCapacityCheckBox.setSelected(ConfigUpdate . getEnable22TBCapacitySelected());
		Enable22TBCapacityCheckBox.invalidate();
		Enable22TBCapacityCheckBox.repaint();
		if(thisDeviceType == 15 || thisDeviceType == 16 || thisDeviceType == 17 || thisDeviceType == 18)
			Enable22TBCapacityCheckBox.setEnabled(true);       
        
        
		getContentPane().add(enableFlushBox,
			new GridBagConstraints(1, 16, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		if(ConfigUpdate . getDisableCacheFlushing())
		{
			enableFlushBox.setSelected(true);
			enableFlushBox.invalidate();
			enableFlushBox.repaint();
		}

		getContentPane().add(HID1394Box,
			new GridBagConstraints(1, 20, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		// The stored 1394 HID value is an int, and only 1 checks the box.
		if(ConfigUpdate.get1394HID() == 1)
		{
			HID1394Box.setSelected(true);
			HID1394Box.invalidate();
			HID1394Box.repaint();
		}

		// Type 22 hides the 1394 option, which its branch of the chain left visible and enabled.
		if(thisDeviceType == 22)
		{
			HID1394Box.setVisible(false);
		}

		getContentPane().add(HDDSerialUSBReplace,
			new GridBagConstraints(1, 21, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		if(ConfigUpdate.getHDDSerialUSBReplaceSelected())
		{
			HDDSerialUSBReplace.setSelected(true);
			HDDSerialUSBReplace.invalidate();
			HDDSerialUSBReplace.repaint();
		}

		getContentPane().add(miscOptionsLabel,
			new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));

		// OK and Cancel sit in column 3 of rows 28 and 29, beside the maximum transfer label and
		// combo in column 1 of the same rows.
		getContentPane().add(cancelButton,
			new GridBagConstraints(3, 29, 1, 1, 0.0, 0.0
					,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		getContentPane().add(okButton,
			new GridBagConstraints(3, 28, 1, 1, 0.0, 0.0
					,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

		// Type 2 gets no maximum transfer label or combo, and the OK handler leaves its stored
		// value.
		if(ConfigUpdate.getDeviceType() != 2)
			getContentPane().add(maxTransferLabel,
			new GridBagConstraints(1, 28, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

		if(ConfigUpdate.getDeviceType() != 2)
		{
			getContentPane().add(maxTransferCombo,
				new GridBagConstraints(1, 29, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			int valueToSet = ConfigUpdate.getMaxTransfer();
			// A stored index beyond the list is clamped to the last entry. For example, a stored
			// 10 with the 10-item list of type 3 selects index 9, which is 2048.
			if(valueToSet > maxTransferCombo.getItemCount() - 1) valueToSet = maxTransferCombo.getItemCount() - 1;
			maxTransferCombo.setSelectedIndex(valueToSet);
			maxTransferCombo.invalidate();
			maxTransferCombo.repaint();
		}
	}

	/**
	 * Every device type gets 4 to 1024. Any type above 0 adds 2048, and types 4 (when its
	 * additional type is 0), 9, 10 and 14 to 22 also add 4096. The 4096 conditions cover separate
	 * types, so index 10 is inserted at most once. All of those types are above 0, so index 9
	 * already exists when Vector.add inserts at index 10.
	 */
	void getMaxTransferList()
	{
		for(int i = 0; i < 9; i++)
			maxTransfer.add(i,maxTransferValues[i]);
		// For type 0 and below, the list stops at nine entries, ending at 1024.
		if(ConfigUpdate.getDeviceType() > 0)
			maxTransfer.add(9,maxTransferValues[9]);

		if(ConfigUpdate.getDeviceType() == 9 || ConfigUpdate.getDeviceType() == 10)
			maxTransfer.add(10,maxTransferValues[10]);

		if(ConfigUpdate.getDeviceType() == 4)
			if(ConfigUpdate.getAdditionalDeviceType() == 0)
				maxTransfer.add(10,maxTransferValues[10]);

		if(ConfigUpdate.getDeviceType() >= 14 && ConfigUpdate.getDeviceType() <= 18)
			maxTransfer.add(10,maxTransferValues[10]);

		if(ConfigUpdate.getDeviceType() >= 19 && ConfigUpdate.getDeviceType() <= 22)
			maxTransfer.add(10,maxTransferValues[10]);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		// Closing the window works like Cancel: the parent window is handed back and nothing is
		// written to ConfigUpdate.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			ConfigUpdate . instance ( false , false ) . setEnabled(true);
			ConfigUpdate . instance ( false , false ) . requestFocus();
			this.dispose();
		}
	}

	/**
	 * Discards all edits, because no control is read before the frame is disposed.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
		ConfigUpdate . instance ( false , false ) . setEnabled(true);
		ConfigUpdate . instance ( false , false ) . requestFocus();
		this.dispose();
	}

	/**
	 * Copies every control into ConfigUpdate, including disabled ones, so a disabled checkbox
	 * still writes back the value it was restored with.
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		// The value sent is the combo index, not the transfer size; index 4 means 64.
		int maxTrans = maxTransferCombo.getSelectedIndex();
		if(ConfigUpdate.getDeviceType() != 2)
			ConfigUpdate.setMaxTransfer(maxTrans);

		if( nonStdCheckBox.isSelected() )
            ConfigUpdate.selectNonStd();
		else
		 	ConfigUpdate.unSelectNonStd();

		// The 3G checkbox is inverted relative to the stored setting
		if( enable3GCheckBox.isSelected() )
		  	ConfigUpdate.unSelectEnable3G();
		 else
		 	ConfigUpdate.selectEnable3G();

		if( smartMonitoringCheckBox.isSelected() )
			ConfigUpdate.selectSMARTMonitoring();
		else
			ConfigUpdate.unSelectSMARTMonitoring();

		if( autoPowerCheckBox.isSelected() )
			ConfigUpdate.selectAutoPower();
		else
			ConfigUpdate.unSelectAutoPower();

		// An IPM mode is stored only while bus power is checked. With bus power unchecked and
		// slumber shown as selected, both partial and slumber are stored as unselected.
		if( partialRadioButton.isSelected() )
		{
			if(enableBusPowerCheckBox.isSelected())
			ConfigUpdate.selectPartial();
			else ConfigUpdate.unSelectPartial();
		}
		else ConfigUpdate.unSelectPartial();

		if( slumberRadioButton.isSelected() )
		{
			if(enableBusPowerCheckBox.isSelected())
			ConfigUpdate.selectSlumber();
			else ConfigUpdate.unSelectSlumber();
		}
		else ConfigUpdate.unSelectSlumber();

		if(enableBusPowerCheckBox.isSelected())
			ConfigUpdate.selectEnableBusPower();
		else
			ConfigUpdate.unSelectEnableBusPower();
					
        if( Enable22TBCapacityCheckBox.isSelected())
			ConfigUpdate.selectEnable22TBCapacity();
		else
		 	ConfigUpdate.unSelectEnable22TBCapacity();
			
		if(enableFlushBox.isSelected())
			ConfigUpdate.selectDisableFlushing();
		else
			ConfigUpdate.unSelectDisableFlushing();

		// Stored as 1 when checked and 0 otherwise, which matches the == 1 test in jbInit.
		ConfigUpdate.set1394HID(HID1394Box.isSelected() ? 1 : 0);

		if(HDDSerialUSBReplace.isSelected())
			ConfigUpdate.selectHDDSerialUSBReplace();
		else
		 	ConfigUpdate.unSelectHDDSerialUSBReplace();

		// The same hand-back as Cancel and window close, done here after every value has been
		// stored.
		ConfigUpdate . instance ( false , false ) . setEnabled(true);
		ConfigUpdate . instance ( false , false ) . requestFocus();
		this.dispose();
	}

	/**
	 * The radio buttons are usable only while bus power is checked. This listener is added before
	 * jbInit restores the stored bus power state, so a restored true enables them. A restored false
	 * fires no change, so they keep the disabled state jbInit gives them.
	 */
	void enableBusPowerCheckBox_itemStateChanged(ItemEvent e)
	{
		// Reads the checkbox itself rather than the event, so both SELECTED and DESELECTED events
		// leave the two buttons matching the box.
		if(enableBusPowerCheckBox.isSelected())
		{
			partialRadioButton.setEnabled(true);
			slumberRadioButton.setEnabled(true);
		}
		else
		{
			partialRadioButton.setEnabled(false);
			slumberRadioButton.setEnabled(false);
		}
	}

}
