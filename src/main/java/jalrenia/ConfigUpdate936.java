/*
 * Shows a Swing frame for one device's extra RAID settings: RAID mode, disk count, power-loss
 * reconciliation, rebuild priority and read/write ORB splitting, all read from and written to the
 * shared ConfigUpdate instance. jbInit gets the device type, picks a row of the initialization
 * table to enable RAID mode buttons, parses the stored configuration, selects the matching
 * controls and lays them out in a GridBagLayout. Each RAID mode click runs
 * RAID_Mode_action_performed, which re-enables the PLR, rebuild and disk-count controls. On
 * DEVICE_TYPE_936QSE the disk-count buttons follow RAID_No_Of_Disks_936QSE. OK writes the choices
 * back and then calls FormMiscConfig2Quad, and OK, Cancel and closing the window each re-enable
 * and refocus the ConfigUpdate window before disposing this frame.
 */
package jalrenia;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Every path that closes this frame first calls setEnabled(true) and requestFocus on the
 * ConfigUpdate instance, except the OK path that stops at the disk mismatch warning.
 */
public class ConfigUpdate936  extends JFrame 
{
    
    /**
     * Set in jbInit by casting the frame's content pane; every control is added to it with a
     * GridBagConstraints, using gridBagLayout1 as the layout.
     */
    JPanel contentPane;

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    //Per device row: [0] enables Spanning/RAID0/RAID1, [1] enables RAID3/RAID5/RAID10,
    //[2] enables and selects the 2 disks option.
    boolean [][]	initialization = 
                        {	
                            {	false,		false,		false	},		//US931SE(0)
                            {	true,		false,		true	},      //UFS936DS(1)
                            {	true,		false,		true	},      //UFS936DSE(2)
                            {	true,		true,		true	},      //UFS936QSE(3)
                            {	true,		false,		true	},      //US942DSE(4)
                            {	false,		false,		true	},      //UF943SE(5)
                            {	false,		false,		true	},      //UFS944SE(6)
                            {	true,		false,		true	}       //UFS946DSE(7)
                        };

    //No. of disks options enabled/disabled per RAID mode on the UFS936QSE

    boolean [][] RAID_No_Of_Disks_936QSE = 
                        {	
                            //	2Disks		3Disks		3_H_S_Disks	4 Disks
                            {	false,		false,		false,	false	},		//NONE
                            {	true,		false,		false,	true	},		//SPANNING-JBOD
                            {	true,		false,		false,	true	},		//RAID0
                            {	true,		false,		false,	false	},		//RAID1
                            {	false,		true,		true,	true	},		//RAID3
                            {	false,		true,		true,	true	},		//RAID5
                            {	false,		false,		false,	true	}		//RAID10
                        };


    /**
     * ORB split sizes in sectors. The configuration stores an index into this array, so 0 means
     * 256 and 3 means 32, and reordering the entries changes what stored values mean.
     */
    String [] splitSize = {"256", "128", "64", "32"};
    
    /**
     * Index 0 is High and index 1 is Low; the boolean rebuild priority maps true to index 1 and
     * false to index 0, both when loading and when saving.
     */
    String [] rebuild_priority = {"High", "Low"};


    //Indices of the RAID mode radio buttons and of the rows of RAID_No_Of_Disks_936QSE

    public static final int		INDEX_RAID_NONE = 0;
    public static final int		INDEX_RAID_SPANNING = 1;
    public static final int		INDEX_RAID_RAID0 = 2;
    public static final int		INDEX_RAID_RAID1 = 3;
    public static final int		INDEX_RAID_RAID3 = 4;
    public static final int		INDEX_RAID_RAID5 = 5;
    public static final int		INDEX_RAID_RAID10 = 6;

    //RAID mode values as stored in the configuration

    public static final int   NONE              = 8; //RAIDMode 
    public static final int   SPANNING          = 9; //RAIDMode
    /**
     * The stored mode values don't follow the button order (RAID0 is 12 while RAID1 is 10), so the
     * code always translates between value and button index through MapRAIDModeToRAIDIndex or the
     * action command chain.
     */
    public static final int   RAID0             = 12; //RAIDMode
    public static final int   RAID1             = 10; //RAIDMode
    public static final int   RAID3             = 11; //RAIDMode
    public static final int   RAID5             = 13; //RAIDMode
    public static final int   RAID10            = 14; //RAIDMode

    //Device type values returned by ConfigUpdate.getDeviceType()

    
    public static final int 	DEVICE_TYPE_931SE=15;
    /**
     * These values don't follow the initialization row order; for example DEVICE_TYPE_943SE is 22
     * but uses row 5, so jbInit maps each type to its row with an explicit chain.
     */
    public static final int 	DEVICE_TYPE_936DS=16;
    public static final int 	DEVICE_TYPE_936DSE=17;
    public static final int 	DEVICE_TYPE_936QSE=18;
    public static final int 	DEVICE_TYPE_942DSE=19;
    public static final int 	DEVICE_TYPE_944SE=20;
    public static final int 	DEVICE_TYPE_946DSE=21;
    public static final int 	DEVICE_TYPE_943SE=22;
    
    //Indices of the No. of disks radio buttons.
    public static final int TWO_DISKS = 0;
    public static final int THREE_DISKS = 1;
    public static final int THREE_H_S_DISKS = 2;
    public static final int FOUR_DISKS = 3;


    /**
     * Set once in jbInit; both handlers read it again to decide whether the DEVICE_TYPE_936QSE
     * disk table applies.
     */
    int device_type;
    /**
     * Holds a stored mode value from 8 to 14, not a button index. jbInit loads it from the
     * configuration, each RAID mode click replaces it, and the OK handler writes it back.
     */
    int RAID_Mode_selected  = -1;
    /**
     * Holds a disks button index from 0 to 3. jbInit loads it, but the OK handler recomputes it
     * from the selected button before storing it.
     */
    int No_of_disks_selected = -1;


    /**
     * Must equal the length of radio_buttons_RAID_mode and the row count of
     * RAID_No_Of_Disks_936QSE, because the listener loop and the table lookups index by mode
     * position.
     */
    int num_raid_mode_options = 7;
    /**
     * Must equal the length of radio_buttons_no_of_disks and the column count of
     * RAID_No_Of_Disks_936QSE.
     */
    int num_disks_options = 4;

    //Creating the labels for the respective fields in the GUI
    JLabel Raid_mode = new JLabel("RAID Mode");
    /**
     * The blank spacing labels give otherwise empty grid rows a height, because GridBagLayout
     * collapses rows and columns that hold no component.
     */
    JLabel spacing4 = new JLabel("                               ");
    JLabel spacing5 = new JLabel("                               ");
    JLabel no_of_disks = new JLabel("No.of Disks");
    /**
     * Enabled only when IsPLRRebuild accepts the current mode. It is still loaded from the
     * configuration when disabled, so its value shows but cannot be changed.
     */
    JCheckBox plr = new JCheckBox("Power Loss Reconcilation", false);
    JComboBox Rebuild_priority = new JComboBox(rebuild_priority);
    JLabel rebuild_priority_label = new JLabel(" Rebuild Priority");
    /**
     * Filled in jbInit in the order of the INDEX_RAID_ constants, so a button's position equals
     * its table row.
     */
    JRadioButton  [] radio_buttons_RAID_mode=new JRadioButton[num_raid_mode_options];
    /**
     * Keeps at most one mode selected; RAID_Mode_action_performed reads the selection from the
     * group rather than from the clicked button.
     */
    ButtonGroup RAID_radio_group = new ButtonGroup();
    /**
     * Positions follow TWO_DISKS to FOUR_DISKS, which are also the stored disk codes and the table
     * columns.
     */
    JRadioButton  [] radio_buttons_no_of_disks=new JRadioButton[num_disks_options];
    ButtonGroup Disks_radio_group = new ButtonGroup();
    JLabel spacing1 = new JLabel("                               ");
    JLabel spacing3 = new JLabel("                               ");
    JLabel spacing7 = new JLabel("                               ");
    JLabel spacing8 = new JLabel("                               ");
    JLabel spacing9 = new JLabel("                               ");
    JLabel readOrbLabel = new JLabel("Read ORB Splitting");
    JLabel writeOrbLabel = new JLabel("Write ORB Splitting");
    JCheckBox readEnableCheckBox = new JCheckBox("Enable", false);
    JCheckBox writeEnableCheckBox = new JCheckBox("Enable", false);
    JCheckBox readAutoCheckBox = new JCheckBox("Auto detect", false);
    JCheckBox writeAutoCheckBox = new JCheckBox("Auto detect", false);
    JLabel readSplitLabel = new JLabel("Split size in sectors");
    JLabel writeSplitLabel = new JLabel("Split size in sectors");
    JComboBox readSplitCombo = new JComboBox(splitSize);
    JComboBox writeSplitCombo = new JComboBox(splitSize);

    //Warning text for a No. of disks option that does not match the selected RAID mode.
    static final String RAID_mode_no_of_disks_mismatch_dialog_str = "The selected RAID mode does not support the \"No.of disks\" option that is selected. \n Please select a supported option (options which are enabled)";

    JLabel spacing2 = new JLabel("                               ");
    JLabel spacing6 = new JLabel("                               ");
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    /**
     * The handlers compare action commands with ==. That works because getActionCommand returns
     * the very string set on the button, so each button must be given one of these constants and
     * never a string built at run time.
     */
    final String set_action_command_None = "None";
    final String set_action_command_Spanning = "spanning";
    final String set_action_command_RAID0 = "RAID0";

    final String set_action_command_RAID1 = "RAID1";
    final String set_action_command_RAID3 = "RAID3";
    final String set_action_command_RAID5 = "RAID5";
    final String set_action_command_RAID10 = "RAID10";

    /**
     * Same reference rule as the mode commands: the OK handler matches these with ==.
     */
    final String set_number_of_disks_2 = "2";
    final String set_number_of_disks_3 = "3";
    final String set_number_of_disks_3_H_S = "3_H_S";
    final String set_number_of_disks_4 = "4";


    /**
     * Enabling window events is what lets processWindowEvent receive WINDOW_CLOSING. An exception
     * from jbInit is only printed, and the frame keeps whatever jbInit had built by then.
     */
    public ConfigUpdate936()
    {
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);

	try 
        {
	    jbInit();
	} 

        catch(Exception e) 
        {
	    e.printStackTrace();
	}

    }

    //Component initialization
    private void jbInit() throws Exception  
    {


	// The icon is looked up next to this class, in the jalrenia package.
	ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
	// Uses the icon loaded just above as the frame icon.
	setIconImage(icon.getImage());
	contentPane = (JPanel) this.getContentPane();
	contentPane.setAutoscrolls(true);
	contentPane.setLayout(gridBagLayout1);
	// The fixed 600 by 500 size matches the content pane's minimum and preferred sizes set below.
	setSize(new Dimension(600, 500));


        //The title depends on the device type.

	ConfigUpdate.instance(false,false);
        // If the type matches none of the cases, the title is left unset.
        device_type = ConfigUpdate.getDeviceType();
        switch(device_type)
	{
		case DEVICE_TYPE_931SE: setTitle("Additional US931SE Configuration"); break;
		case DEVICE_TYPE_936DS: setTitle("Additional UFS936DS Configuration"); break;
		case DEVICE_TYPE_936DSE: setTitle("Additional UFS936DSE Configuration"); break;
		case DEVICE_TYPE_936QSE: setTitle("Additional UFS936QSE Configuration"); break;
		case DEVICE_TYPE_942DSE: setTitle("Additional US942DSE Configuration"); break;
		case DEVICE_TYPE_944SE: setTitle("Additional UFS944SE Configuration"); break;
		case DEVICE_TYPE_946DSE: setTitle("Additional UFS946DSE Configuration"); break;
		case DEVICE_TYPE_943SE: setTitle("Additional UF943SE Configuration"); break;
	}


	// Minimum and preferred sizes match the frame size set earlier.
	contentPane.setMinimumSize(new Dimension(600, 500));
	contentPane.setPreferredSize(new Dimension(600, 500));


        //Creates the RAID mode radio buttons.

        radio_buttons_RAID_mode [0]  = new JRadioButton("None  ");
        // Each mode button's action command is the key RAID_Mode_action_performed uses to work out
        // the mode value and table row.
        radio_buttons_RAID_mode [0].setActionCommand(set_action_command_None);
        radio_buttons_RAID_mode [0].setToolTipText("RAID MODE None");


        radio_buttons_RAID_mode [1]  = new JRadioButton("Spanning    ");
        radio_buttons_RAID_mode [1].setActionCommand(set_action_command_Spanning);
        radio_buttons_RAID_mode [1].setToolTipText("RAID Mode Spanning");


        radio_buttons_RAID_mode [2]  = new JRadioButton("RAID 0");
        radio_buttons_RAID_mode [2].setActionCommand(set_action_command_RAID0);
        radio_buttons_RAID_mode [2].setToolTipText("RAID Mode RAID 0");


        radio_buttons_RAID_mode [3]  = new JRadioButton("RAID 1");
        radio_buttons_RAID_mode [3].setActionCommand(set_action_command_RAID1);
        radio_buttons_RAID_mode [3].setToolTipText("RAID Mode RAID 1");


        radio_buttons_RAID_mode [4]  = new JRadioButton("RAID 3");
        radio_buttons_RAID_mode [4].setActionCommand(set_action_command_RAID3);
        radio_buttons_RAID_mode [4].setToolTipText("RAID Mode RAID 3");

        radio_buttons_RAID_mode [5]  = new JRadioButton("RAID 5");
        radio_buttons_RAID_mode [5].setActionCommand(set_action_command_RAID5);
        radio_buttons_RAID_mode [5].setToolTipText("RAID Mode RAID 5");



        radio_buttons_RAID_mode [6]  = new JRadioButton("RAID 10");
        radio_buttons_RAID_mode [6].setActionCommand(set_action_command_RAID10);
        radio_buttons_RAID_mode [6].setToolTipText("RAID Mode RAID 10");


        // Adding the seven buttons to one group makes them mutually exclusive.
        for(int i=0;i<num_raid_mode_options;i++)
                RAID_radio_group.add(radio_buttons_RAID_mode[i]);

        //No. of disks

        radio_buttons_no_of_disks [0]  = new JRadioButton("2");
        // The disks buttons have no listeners; their selection is read only when OK is pressed.
        radio_buttons_no_of_disks [0].setActionCommand(set_number_of_disks_2);
        radio_buttons_no_of_disks [0].setToolTipText("2 Disks selected");


        radio_buttons_no_of_disks [1]  = new JRadioButton("3");
        radio_buttons_no_of_disks [1].setActionCommand(set_number_of_disks_3);
        radio_buttons_no_of_disks [1].setToolTipText("3 Disks selected");


        radio_buttons_no_of_disks [2]  = new JRadioButton("3 + Hot Standby");
        radio_buttons_no_of_disks [2].setActionCommand(set_number_of_disks_3_H_S);
        radio_buttons_no_of_disks [2].setToolTipText("3 + Hot Standby selected");


        radio_buttons_no_of_disks [3]  = new JRadioButton("4");
        radio_buttons_no_of_disks [3].setActionCommand(set_number_of_disks_4);
        radio_buttons_no_of_disks [3].setToolTipText("4 Disks selected");

        

        // Same grouping for the four disk-count buttons.
        for(int i=0;i<num_disks_options;i++)
                Disks_radio_group.add(radio_buttons_no_of_disks[i]);

       
        int i=-1; //This is just a temporary variable which is used for initialization. 

        
		// The device type picks a row of the initialization table. For DEVICE_TYPE_936DS, row 1 is
		// {true, false, true}: Spanning, RAID 0 and RAID 1 are enabled, RAID 3, 5 and 10 are
		// disabled, and 2 disks is enabled and preselected.
		if(device_type != DEVICE_TYPE_936QSE)
		{
                    
			// Example: DEVICE_TYPE_943SE gives row 5, {false, false, true}, so no mode except None
			// is enabled, while 2 disks is enabled and selected.
			if(device_type == DEVICE_TYPE_931SE)
				i = 0;
			else if(device_type == DEVICE_TYPE_936DS)
				i = 1;
			else if(device_type == DEVICE_TYPE_936DSE)
				i = 2;
			else if(device_type == DEVICE_TYPE_942DSE)
				i = 4;
			else if(device_type == DEVICE_TYPE_943SE)
				i = 5;
			else if(device_type == DEVICE_TYPE_944SE)
				i = 6;
			else if(device_type == DEVICE_TYPE_946DSE)
				i = 7;

		        radio_buttons_no_of_disks [TWO_DISKS].setEnabled(initialization[i][2]);
                        radio_buttons_no_of_disks [TWO_DISKS].setSelected(initialization[i][2]);

                        // Only DEVICE_TYPE_936QSE ever enables 3, 3 + hot standby or 4 disks. For
                        // other types these stay disabled for the whole life of the window,
                        // because the click handler changes only the 2 disks button for them.
                        radio_buttons_no_of_disks [THREE_DISKS].setEnabled(false);
                        radio_buttons_no_of_disks [THREE_H_S_DISKS].setEnabled(false);
                        radio_buttons_no_of_disks [FOUR_DISKS].setEnabled(false);
        }
		else
		{
			i=3; //row of the UFS936QSE
                        radio_buttons_RAID_mode[INDEX_RAID_NONE].setSelected(true); //by default None is selected.
                        // All four start disabled here; once the stored mode is known, they are
                        // re-enabled from RAID_No_Of_Disks_936QSE.
                        radio_buttons_no_of_disks [TWO_DISKS].setEnabled(false);
                        radio_buttons_no_of_disks [THREE_DISKS].setEnabled(false);
                        radio_buttons_no_of_disks [THREE_H_S_DISKS].setEnabled(false);
                        radio_buttons_no_of_disks [FOUR_DISKS].setEnabled(false);
				
		}
		
                //By default None is selected
                radio_buttons_RAID_mode[INDEX_RAID_NONE].setEnabled(true);
                radio_buttons_RAID_mode[INDEX_RAID_NONE].setSelected(true);
                // Example: row 3 (DEVICE_TYPE_936QSE) is all true, so every mode button is
                // enabled, while row 0 leaves None as the only choice.
                radio_buttons_RAID_mode[INDEX_RAID_SPANNING].setEnabled(initialization[i][0]);
                radio_buttons_RAID_mode[INDEX_RAID_RAID0].setEnabled(initialization[i][0]);
                radio_buttons_RAID_mode[INDEX_RAID_RAID1].setEnabled(initialization[i][0]);
                radio_buttons_RAID_mode[INDEX_RAID_RAID3].setEnabled(initialization[i][1]);
                radio_buttons_RAID_mode[INDEX_RAID_RAID5].setEnabled(initialization[i][1]);
                radio_buttons_RAID_mode[INDEX_RAID_RAID10].setEnabled(initialization[i][1]);
		

        //Initializes the RAIDMode and NumDisks. Retrieves the information from ConfigUpdate.

        ConfigUpdate.instance(false,false).ParseMiscConfig2Quad();
	// ParseMiscConfig2Quad runs on the line just above, before any Get call on the instance below.
	int temp_raid_mode = ConfigUpdate.instance(false,false).GetRAIDMode();
	RAID_Mode_selected = temp_raid_mode;
        // If the stored value matches none of the seven modes, None stays selected from earlier,
        // because a ButtonGroup ignores setSelected(false) on its selected button.
        radio_buttons_RAID_mode[INDEX_RAID_NONE].setSelected(temp_raid_mode == NONE);
        radio_buttons_RAID_mode[INDEX_RAID_SPANNING].setSelected(temp_raid_mode == SPANNING);
        radio_buttons_RAID_mode[INDEX_RAID_RAID0].setSelected(temp_raid_mode == RAID0);
        radio_buttons_RAID_mode[INDEX_RAID_RAID1].setSelected(temp_raid_mode == RAID1);
        radio_buttons_RAID_mode[INDEX_RAID_RAID3].setSelected(temp_raid_mode == RAID3);
        radio_buttons_RAID_mode[INDEX_RAID_RAID5].setSelected(temp_raid_mode == RAID5);
        radio_buttons_RAID_mode[INDEX_RAID_RAID10].setSelected(temp_raid_mode == RAID10);

        int temp_no_of_disks = ConfigUpdate.instance(false,false).GetNumberOfRAIDDisks();
        // The value is kept as read; the OK handler overwrites it from the selected button before
        // anything is stored.
        No_of_disks_selected = temp_no_of_disks;
        // The stored disks value is an index, not a count.
        radio_buttons_no_of_disks[TWO_DISKS].setSelected(temp_no_of_disks == TWO_DISKS);
        radio_buttons_no_of_disks[THREE_DISKS].setSelected(temp_no_of_disks == THREE_DISKS);
        radio_buttons_no_of_disks[THREE_H_S_DISKS].setSelected(temp_no_of_disks == THREE_H_S_DISKS);
        radio_buttons_no_of_disks[FOUR_DISKS].setSelected(temp_no_of_disks == FOUR_DISKS);


	//Based on the current RAID mode selected, the PLR/Rebuild controls are enabled
	//For Eg.
	//If NONE is selected PLR/Rebuild are all disabled.
	//if RAID 0 is selected then PLR/Rebuild are all disabled.

        boolean temp_PLR_Rebuild_Priority = IsPLRRebuild(temp_raid_mode);
        // Uses the same rule as the click handler: only RAID 1, 3, 5 and 10 enable PLR and rebuild
        // priority.
        plr.setEnabled(temp_PLR_Rebuild_Priority);
        Rebuild_priority.setEnabled(temp_PLR_Rebuild_Priority);

	//If Rebuild is disabled, then Label Rebuild priority which appears right next to the
	//combo box is greyed.
        if(temp_PLR_Rebuild_Priority == false)
        {
                rebuild_priority_label.setForeground(Color.GRAY); //Rebuild priority label color dimmed.
        }
	else
	{
                rebuild_priority_label.setForeground(Color.BLACK); //Rebuild priority label color normal.
	}
	
        // Both values are read whatever the mode, so the controls show the stored settings even
        // while disabled.
        boolean plr_temp = ConfigUpdate.instance(false,false).GetPLR();
        boolean Rebuild_priority_temp = ConfigUpdate.instance(false,false).GetRebuildPriority();

        //Make a Copy of the PLR and Rebuild priority config read, the first time the window opens
        if(ConfigUpdate.was_raid_window_opened ==true)
        {}
        else
        {
            
                // ConfigUpdate's static flag makes these copies happen only on the first opening;
                // later openings leave the first values read in PLR_main_copy and
                // Rebuild_main_copy.
                ConfigUpdate.PLR_main_copy = plr_temp;
                ConfigUpdate.Rebuild_main_copy = Rebuild_priority_temp;
                ConfigUpdate.was_raid_window_opened = true;
        }

        plr.setSelected(plr_temp);
        // true selects index 1 (Low) and false selects index 0 (High).
        Rebuild_priority.setSelectedIndex(Rebuild_priority_temp?1:0);

	//Set the no_of disks depending on the RAID mode read from the configuration.
	// If RAID mode selected is none then it means No. of disks is disabled. 

        if(temp_raid_mode == NONE || radio_buttons_RAID_mode[INDEX_RAID_NONE].isSelected())
        {
                // The isSelected test also covers a stored mode outside the seven values, where
                // None is still the selected button, so disk options stay disabled.
                no_of_disks.setEnabled(false);
                no_of_disks.setForeground(Color.GRAY);
                radio_buttons_no_of_disks [TWO_DISKS].setEnabled(false);
        }
	else //otherwise, the label and the 2 disks option are enabled.
	{
                no_of_disks.setEnabled(true);
                no_of_disks.setForeground(Color.BLACK);
                // For device types other than DEVICE_TYPE_936QSE, this enables 2 disks for any
                // mode except None, whatever the device's initialization row says.
                radio_buttons_no_of_disks [TWO_DISKS].setEnabled(true);
        }
		
	if(device_type == DEVICE_TYPE_936QSE)
	{
		int index_raid_mode;
		// Example: a stored RAID5 (13) maps to index 5, whose row {false, true, true, true}
		// enables 3, 3 + hot standby and 4 disks and disables 2 disks. An unknown value maps to
		// index 0, which disables all four.
		index_raid_mode = MapRAIDModeToRAIDIndex(temp_raid_mode);
                radio_buttons_no_of_disks [TWO_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_raid_mode][TWO_DISKS]);
                radio_buttons_no_of_disks [THREE_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_raid_mode][THREE_DISKS]);
                radio_buttons_no_of_disks [THREE_H_S_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_raid_mode][THREE_H_S_DISKS]);
                radio_buttons_no_of_disks [FOUR_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_raid_mode][FOUR_DISKS]);
	}
	
        //Initializes ORB
        readEnableCheckBox.setSelected(ConfigUpdate.instance(false,false).GetReadORB());
        // The enable boxes take the stored booleans directly.
        readEnableCheckBox.setToolTipText("Enable read mode");

        writeEnableCheckBox.setSelected(ConfigUpdate.instance(false,false).GetWriteORB());
        writeEnableCheckBox.setToolTipText("Enable write mode");

        // The stored split size is used as an index into splitSize, so it must lie from -1 to 3;
        // any other index makes setSelectedIndex throw IllegalArgumentException.
        readSplitCombo.setSelectedIndex(ConfigUpdate.instance(false,false).GetReadORBSplitSize());
        readSplitCombo.setToolTipText("Read split size");

        writeSplitCombo.setSelectedIndex(ConfigUpdate.instance(false,false).GetWriteORBSplitSize());
        writeSplitCombo.setToolTipText("Write split size");

        okButton.setToolTipText("Set the values");
        cancelButton.setToolTipText("Discard the settings");


        plr.setToolTipText("Power Loss Reconciliation");

        Rebuild_priority.setToolTipText("Rebuild Priority");

        //The auto detect options are always disabled
        readAutoCheckBox.setEnabled(false);
        writeAutoCheckBox.setEnabled(false);

        // OK, Cancel and each mode button forward to the handler methods below. Nothing reacts to
        // the ORB controls until OK reads them.
        okButton.addActionListener(new java.awt.event.ActionListener()
                {
                        public void actionPerformed(ActionEvent e)
                        {
                                okButton_actionPerformed(e);
                        }
                });


        cancelButton.addActionListener(new java.awt.event.ActionListener()
                {
                        public void actionPerformed(ActionEvent e)
                        {
                                cancelButton_actionPerformed(e);
                        }
        });

        int j = 0;
        // Every mode button gets its own listener, and all of them call the same handler, which
        // reads the group's selection.
        for(j=0;j<this.num_raid_mode_options;j++)
                radio_buttons_RAID_mode[j].addActionListener(new java.awt.event.ActionListener()
                {
                        public void actionPerformed(ActionEvent e)
                        {
                                RAID_Mode_action_performed(e);
                        }
                });
        
        //Set the size for the buttons.

        okButton.setMaximumSize(new Dimension(100, 27));
        // Fixed minimum, preferred and maximum sizes keep OK and Cancel the same width whatever
        // their text.
        okButton.setMinimumSize(new Dimension(100, 27));
        okButton.setPreferredSize(new Dimension(100, 27));
        cancelButton.setMaximumSize(new Dimension(100, 27));
        cancelButton.setMinimumSize(new Dimension(100, 27));
        cancelButton.setPreferredSize(new Dimension(100, 27));
        //Add each of the components to the contents of the pane
        contentPane.add(Raid_mode, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(spacing4, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        // Mode buttons fill column 0, rows 2 to 8. The disks buttons take rows 2 to 5 of column 3,
        // so the two groups sit side by side.
        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_NONE], new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_SPANNING], new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_RAID0], new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_RAID1], new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_RAID3], new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_RAID5], new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_RAID_mode [INDEX_RAID_RAID10], new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The disks heading starts in column 3 and spans two columns, level with the RAID Mode
        // heading in row 0.
        contentPane.add(no_of_disks, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_no_of_disks [TWO_DISKS], new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_no_of_disks [THREE_DISKS], new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_no_of_disks [THREE_H_S_DISKS], new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(radio_buttons_no_of_disks [FOUR_DISKS], new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // PLR is at row 7 and the rebuild label at row 8, both in column 3 below the disk options;
        // the rebuild combo sits beside the label in column 4.
        contentPane.add(plr, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The label spans rows 8 and 9, and its NORTHWEST anchor keeps it level with the combo in
        // row 8.
        contentPane.add(rebuild_priority_label, new GridBagConstraints(3, 8, 1, 2, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(spacing1, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(Rebuild_priority, new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Spacer rows 11 to 13 separate the RAID section from the ORB section below.
        contentPane.add(spacing3, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
        ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(spacing7, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
        ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(spacing9, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0
        ,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Read ORB controls use columns 0 and 1 and write ORB controls use columns 3 and 4, rows
        // 14 to 17, with each split combo beside its label.
        contentPane.add(readOrbLabel, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(readEnableCheckBox, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(readAutoCheckBox, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(readSplitLabel, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(readSplitCombo, new GridBagConstraints(1, 17, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(writeOrbLabel, new GridBagConstraints(3, 14, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(writeEnableCheckBox, new GridBagConstraints(3, 15, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(writeAutoCheckBox, new GridBagConstraints(3, 16, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(writeSplitLabel, new GridBagConstraints(3, 17, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(writeSplitCombo, new GridBagConstraints(4, 17, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Rows 19 and 20 are blank spacers between the ORB section and the buttons.
        contentPane.add(spacing2, new GridBagConstraints(0, 19, 2, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(spacing8, new GridBagConstraints(0, 20, 2, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        // Cancel (column 1) and OK (column 3) share row 21, the last row.
        contentPane.add(cancelButton, new GridBagConstraints(1, 21, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(okButton, new GridBagConstraints(3, 21, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        //Section headings in bold.

        writeOrbLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        // Fonts are set after the labels are added; only the four section headings are bold.
        readOrbLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        Raid_mode.setFont(new Font("Dialog", Font.BOLD, 12));
        no_of_disks.setFont(new Font("Dialog", Font.BOLD, 12));

    }


    //Checks if the RAID mode selected/read has PLR/Rebuild priority in it.
    boolean IsPLRRebuild (int RAID_Mode)
    {
        // Takes a stored mode value, not a button index. None, Spanning, RAID 0 and any unknown
        // value return false, so PLR and rebuild priority are disabled for them.
        switch(RAID_Mode)
        {
                case RAID1:
                case RAID3:
                case RAID5:
                case RAID10: return true;
                default: return false;
         }
    }


    //Maps a RAID mode value to the index of its radio button.
    int MapRAIDModeToRAIDIndex(int RAID_Mode_selected)
    {
		// Stays 0 when no case matches, so an unknown mode value is treated as None, both in table
		// lookups and where no disk option is enabled.
		int index_raid_mode = 0;

		switch(RAID_Mode_selected)
		{
			case NONE:
				index_raid_mode = INDEX_RAID_NONE;
				break;
			case SPANNING:
				index_raid_mode = INDEX_RAID_SPANNING;
				break;
			case RAID0:
				index_raid_mode = INDEX_RAID_RAID0;
				break;
			case RAID1:
				index_raid_mode = INDEX_RAID_RAID1;
				break;
			case RAID3:
				index_raid_mode = INDEX_RAID_RAID3;
				break;
			case RAID5:
				index_raid_mode = INDEX_RAID_RAID5;
				break;
			case RAID10:
				index_raid_mode = INDEX_RAID_RAID10;
				break;
		}
		
		return index_raid_mode;
    }
    

    //Depending on the RAID mode selected the options for No.of disks are enabled or disabled.
    void RAID_Mode_action_performed(ActionEvent e)
    {
		// These defaults stand if the command matches none of the seven, so the handler then acts
		// as if None were chosen.
		int index_RAID_Mode = 0;
		int RAID_Mode = NONE;

        String command;

        boolean temp_PLR_Rebuild_Priority;
        boolean PLR_Rebuild = false;

        // A click on a mode button selects it within the group before this runs, so the group has
        // a selection here.
        command = RAID_radio_group.getSelection().getActionCommand();

        if(command == set_action_command_None)
        {
			RAID_Mode = NONE;
			index_RAID_Mode = INDEX_RAID_NONE;
        }
        else if( command == set_action_command_Spanning)
        {
			RAID_Mode = SPANNING;
			index_RAID_Mode = INDEX_RAID_SPANNING;
        }
        else if( command == set_action_command_RAID0)
        {
			RAID_Mode = RAID0;
			index_RAID_Mode = INDEX_RAID_RAID0;
        }
        else if( command == set_action_command_RAID1)
        {
			RAID_Mode = RAID1;
			index_RAID_Mode = INDEX_RAID_RAID1;
        }
        else if( command == set_action_command_RAID3)
        {
			RAID_Mode = RAID3;
			index_RAID_Mode = INDEX_RAID_RAID3;
        }
        else if( command == set_action_command_RAID5)
        {
			RAID_Mode = RAID5;
			index_RAID_Mode = INDEX_RAID_RAID5;
        }
        else if( command == set_action_command_RAID10)
        {
			RAID_Mode = RAID10;
			index_RAID_Mode = INDEX_RAID_RAID10;
        }
		
		// Stores the mode value, not the index, so the OK handler can pass it straight to
		// SetRAIDMode.
		RAID_Mode_selected = RAID_Mode;
        temp_PLR_Rebuild_Priority = IsPLRRebuild(RAID_Mode);
        plr.setEnabled(temp_PLR_Rebuild_Priority);
        Rebuild_priority.setEnabled(temp_PLR_Rebuild_Priority);

        // Only None disables the disk label and the 2 disks button; every other mode enables them
        // before the device-specific table below can override them.
        if(RAID_Mode == NONE)
        {
			no_of_disks.setEnabled(false);
			no_of_disks.setForeground(Color.GRAY);
			radio_buttons_no_of_disks [TWO_DISKS].setEnabled(false);
        }
		else
		{
			no_of_disks.setEnabled(true);
			no_of_disks.setForeground(Color.BLACK);
			radio_buttons_no_of_disks [TWO_DISKS].setEnabled(true);
        }
        	// The rebuild label is greyed or restored to match whether the rebuild combo is
        	// enabled, since a label does not grey out with its neighbouring combo.
        	if(temp_PLR_Rebuild_Priority == false)
		{
                	rebuild_priority_label.setForeground(Color.GRAY); //Rebuild priority label color dimmed.
	        }
		else
		{
        		rebuild_priority_label.setForeground(Color.BLACK); //Rebuild priority label color normal.
		}

		// Example: RAID1 gives index 3, whose row {true, false, false, false} leaves only 2 disks
		// enabled; RAID10 gives index 6, leaving only 4 disks. Disabling a button does not clear
		// its selection, which the OK handler checks.
		if(device_type == DEVICE_TYPE_936QSE)
		{
                    radio_buttons_no_of_disks [TWO_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_RAID_Mode][TWO_DISKS]);
                   radio_buttons_no_of_disks [THREE_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_RAID_Mode][THREE_DISKS]);
                    radio_buttons_no_of_disks [THREE_H_S_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_RAID_Mode][THREE_H_S_DISKS]);
                   radio_buttons_no_of_disks [FOUR_DISKS].setEnabled(RAID_No_Of_Disks_936QSE[index_RAID_Mode][FOUR_DISKS]);
		}
		
    }


    //Ok button callback.
    void okButton_actionPerformed(ActionEvent e)
    {
        int value = 0;
        boolean Rebuild_index;

        String command1;

        //Set No_of_Disks depending on the selected disks option
        command1 = Disks_radio_group.getSelection().getActionCommand();

	// Compared by reference with the same constants set on the disks buttons.
	if(command1 == set_number_of_disks_2)
        {
			// The stored value is the button index, the same encoding read by
			// GetNumberOfRAIDDisks.
			No_of_disks_selected = TWO_DISKS;
        }
        else if( command1 == set_number_of_disks_3)
        {
			// Each branch stores a button index, the same code read back through
			// GetNumberOfRAIDDisks.
			No_of_disks_selected = THREE_DISKS;
        }
        else if( command1 == set_number_of_disks_3_H_S)
        {
			No_of_disks_selected = THREE_H_S_DISKS;
        }
        else //4 disks selected.
        {
			// Any command other than the three above lands here and is taken as 4 disks.
			No_of_disks_selected = FOUR_DISKS;
        }

	// With RAID mode None, 2 disks is stored whatever disks button is still selected.
	if( this.RAID_Mode_selected == NONE)
		No_of_disks_selected = TWO_DISKS;

	// On the UFS936QSE, a disks option that the RAID mode's row disables is refused and nothing
	// is stored.
	if(device_type == DEVICE_TYPE_936QSE && !radio_buttons_no_of_disks[No_of_disks_selected].isEnabled()
	   && this.RAID_Mode_selected != NONE)
	{
		// Example: with 4 disks selected and RAID 1 then chosen, row 3 disables 4 disks, so this
		// warning shows. Returning here leaves this window open and writes nothing, so the user
		// can pick an enabled option and press OK again.
		JOptionPane.showMessageDialog(this, RAID_mode_no_of_disks_mismatch_dialog_str, "Uploader", JOptionPane.WARNING_MESSAGE);
		return;
	}

        // The mode and disks values are stored as they are.
        ConfigUpdate.instance(false,false).SetRAIDMode(RAID_Mode_selected);
        // The mode is stored as its value from 8 to 14 and the disk count as its button index from
        // 0 to 3.
        ConfigUpdate.instance(false,false).SetNumberOfRAIDDisks(No_of_disks_selected);

        // For modes without PLR, the PLR and rebuild settings already held by ConfigUpdate are
        // left unchanged rather than reset.
        if(IsPLRRebuild(RAID_Mode_selected))
        {
            ConfigUpdate.instance(false,false).SetPLR(plr.isSelected());

            // Index 1 (Low) becomes true and index 0 (High) becomes false, the reverse of the
            // mapping used when loading.
            if(Rebuild_priority.getSelectedIndex() == 1)
                Rebuild_index = true;
            else
                    Rebuild_index = false;

            ConfigUpdate.instance(false,false).SetRebuildPriority(Rebuild_index);
        }

        // ORB enable flags and split-size indices are always written back, whatever the RAID mode.
        ConfigUpdate.instance(false,false).SetReadORB(readEnableCheckBox.isSelected());
        ConfigUpdate.instance(false,false).SetWriteORB(writeEnableCheckBox.isSelected());
        ConfigUpdate.instance(false,false).SetReadORBSplitSize(readSplitCombo.getSelectedIndex());
        ConfigUpdate.instance(false,false).SetWriteORBSplitSize(writeSplitCombo.getSelectedIndex());
        // FormMiscConfig2Quad comes after every Set call, so it sees all the new values.
        ConfigUpdate.instance(false,false).FormMiscConfig2Quad();
        // After saving, the ConfigUpdate window is enabled and focused before this frame is
        // disposed.
        ConfigUpdate.instance(false,false).setEnabled(true);
        ConfigUpdate.instance(false,false).requestFocus();
        dispose();
    }


    //Cancel button callback.
    void cancelButton_actionPerformed(ActionEvent e)
    {
		// No Set or Form call is made, so every change made in this window is dropped.
		ConfigUpdate.instance(false,false).setEnabled(true);
		ConfigUpdate.instance(false,false).requestFocus();
		dispose();
    }

    //the outside user has closed the window.
    protected void processWindowEvent(WindowEvent e) 
    {
	// Default window handling runs first; on WINDOW_CLOSING the same steps as Cancel follow, so
	// closing from the title bar also discards changes.
	super.processWindowEvent(e);
	if(e.getID() == WindowEvent.WINDOW_CLOSING) 
        {
            ConfigUpdate.instance(false,false).setEnabled(true);
            ConfigUpdate.instance(false,false).requestFocus();
            dispose();
	}
    }
}
