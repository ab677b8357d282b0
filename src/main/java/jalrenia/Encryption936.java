/*
 * Builds a Swing window for turning drive encryption on or off. On four device types (codes 19 to
 * 22, read once from ConfigUpdate when the frame is created), it also lets the user choose an AES
 * mode and a key strength. For those devices the window is enlarged, and mode and key radio
 * buttons are added and preselected from MainWin's parsed configuration; radio clicks keep the int
 * fields ENCRYPTION_Mode_selected and ENCRYPTION_Key_selected in step. OK pushes a percentage of
 * 100 or 0, plus mode and key for those devices, into MainWin, then starts an EncryptionSet
 * thread. Every exit re-enables and refocuses the main window and disposes this one.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class Encryption936 extends JFrame {
	
	JCheckBox EnableEncryptionBox936 = new JCheckBox();
	JButton ResetEncryption = new JButton();
	JButton UploadChangesButton = 	new JButton();
	JButton cancelButton = new JButton();
	/**
	 * These blank labels take up width in the grid, holding a column and a row open so the layout
	 * does not close up around the buttons.
	 */
	JLabel spacing1 = new JLabel("                               ");
	JLabel spacing2 = new JLabel("                               ");
	
	/**
	 * Field initializers run before the constructor body, so the device type is already set when
	 * jbInit tests it; it is not re-read while the window is open.
	 */
	int typeOfDevice = ConfigUpdate.getDeviceType();		// get type of device
	
	/* Set encrption mode and encryption keystrength raios buttons
	  using the following var names
	  ECB_AES, CBC_AES, XTS_AES, keyStrength_128, keyStrength_256
	  ENCRYPTION_Mode_selected and ENCRYPTION_Key_selected
	  should track the currently selected mode and keystrength */
	JRadioButton ECB_AES 	= new JRadioButton("ECB AES");
	JRadioButton CBC_AES 	= new JRadioButton("CBC AES");
	JRadioButton XTS_AES 	= new JRadioButton("XTS AES");
	JRadioButton keyStrength_128 = new JRadioButton("128 bit");
	JRadioButton keyStrength_256 = new JRadioButton("256 bit");
	JLabel Encryption_mode = new JLabel("Encryption mode");
	JLabel Encryption_key_strength = new JLabel("Encryption key strength");
	/**
	 * These strings serve both as the action commands given to the radio buttons and as the values
	 * the two action handlers compare against, so changing one side alone breaks the match.
	 */
	final String set_action_command_ECB_AES = "ECB AES";
	final String set_action_command_CBC_AES = "CBC AES";
	final String set_action_command_XTS_AES = "XTS AES";
	final String set_action_command_keyStrength_128 = "128 bit";
	final String set_action_command_keyStrength_256 = "256 bit";
	/**
	 * Both fields stay at -1 until jbInit loads the stored configuration, and they remain -1 on
	 * devices outside the four codes; the upload path passes them on only for those four devices.
	 */
	int ENCRYPTION_Mode_selected = -1;
	int ENCRYPTION_Key_selected = -1;
        
	/**
	 * These are the mode codes handed to MainWin.SetEncryptionMode; when preselecting a button,
	 * any stored value other than 1 or 2 is treated as ECB.
	 */
	public static final int ecb_aes = 0;     	/*Values for different encryption modes */
	public static final int cbc_aes = 1;
	public static final int xts_aes = 2;
	/**
	 * The key-strength codes are 0 and 4, not consecutive; any stored value other than 0
	 * preselects the 256 bit button.
	 */
	public static final int keyStrength128 = 0;  /* Values for different encryption */
	public static final int keyStrength256 = 4;  /* keystrengths */
	/**
	 * Only these four device codes get the mode and key-strength controls, and 943SE additionally
	 * hides the key strength.
	 */
	public static final int DEVICE_TYPE_942DSE = 19;
	public static final int DEVICE_TYPE_944SE = 20;
	public static final int DEVICE_TYPE_946DSE = 21;
	public static final int DEVICE_TYPE_943SE = 22;
        
    //Group the radio buttons.
    ButtonGroup ENCRYPTION_radio_group = new ButtonGroup();
    /**
     * Each ButtonGroup keeps at most one of its radio buttons selected, so a click clears the
     * other choice in the same group.
     */
    ButtonGroup Key_Strength_radio_group = new ButtonGroup();
        
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    // Constructor
    public Encryption936() {
        try {
            jbInit();
        }
        catch(Exception e) {}
    }
    //GUI
    private void jbInit() throws Exception {
        // Column 0 holds the mode group, column 2 the key-strength group, and column 1 the enable
        // box, a spacer and OK; row 10 carries Reset, OK and Cancel.
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        this.setIconImage(icon.getImage());
        this.getContentPane().setLayout(gridBagLayout1);
        this.setSize(new Dimension(450, 300));
    	if(typeOfDevice == DEVICE_TYPE_942DSE || typeOfDevice == DEVICE_TYPE_943SE || typeOfDevice == DEVICE_TYPE_944SE || typeOfDevice == DEVICE_TYPE_946DSE ){
    		// The four mode-capable devices get 550 by 450 instead of 450 by 300, to fit the extra
    		// radio columns.
    		this.setSize(new Dimension(550, 450));
    	}
        this.setTitle("Encryption Options ");
        
        //Set attributes for buttons
        ECB_AES.setActionCommand(set_action_command_ECB_AES);
        ECB_AES.setToolTipText("ENCRYPTION MODE ECB AES");
        CBC_AES.setActionCommand(set_action_command_CBC_AES);
        CBC_AES.setToolTipText("ENCRYPTION MODE CBC AES");
        XTS_AES.setActionCommand(set_action_command_XTS_AES);
        XTS_AES.setToolTipText("ENCRYPTION MODE XTS AES");
        keyStrength_128.setActionCommand(set_action_command_keyStrength_128);
        keyStrength_128.setToolTipText("128 bit selected");
        keyStrength_256.setActionCommand(set_action_command_keyStrength_256);
        keyStrength_256.setToolTipText("256 bit selected");
      
        ENCRYPTION_radio_group.add(ECB_AES);
        ENCRYPTION_radio_group.add(CBC_AES);
        ENCRYPTION_radio_group.add(XTS_AES);
        Key_Strength_radio_group.add(keyStrength_128);
        Key_Strength_radio_group.add(keyStrength_256);
        
        EnableEncryptionBox936.setText("Enable Encryption");
        EnableEncryptionBox936.setToolTipText("Enable Encryption");
        
        EnableEncryptionBox936.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	//calls method to enable or disable the radio buttons ans checkbox
                EnableEncryptionBox936_itemStateChanged(e);
            }
        });
        ResetEncryption.setMinimumSize(new Dimension(120, 21));
        ResetEncryption.setPreferredSize(new Dimension(120, 21));
        ResetEncryption.setText("Reset Encryption");
        ResetEncryption.setToolTipText("Erases Information Stored for Encryption");
        ResetEncryption.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	//calls method to handle the resetting of the encryption 
                ResetEncryption_actionPerformed(e);
            }
        });
        UploadChangesButton.setMinimumSize(new Dimension(120, 21));
        UploadChangesButton.setPreferredSize(new Dimension(120, 21));
        UploadChangesButton.setText("OK");
        UploadChangesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	//calls method involking click handler of OK button
                UploadChangesButton_actionPerformed(e);;
            }
        });
        cancelButton.setMinimumSize(new Dimension(120, 21));
        cancelButton.setPreferredSize(new Dimension(120, 21));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	//calls the method to do the clean up on the encryption window
                cancelButton_actionPerformed(e);
            }
        });
        
        // All three mode buttons share one handler, which reads the group's selection rather than
        // the event source.
        ECB_AES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ENCRYPTION_Mode_action_performed(e);
            }
        });
        CBC_AES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ENCRYPTION_Mode_action_performed(e);
            }
        });
        XTS_AES.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ENCRYPTION_Mode_action_performed(e);
            }
        });
        
        keyStrength_128.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ENCRYPTION_Key_strength_action_performed(e);
            }
        });
        keyStrength_256.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ENCRYPTION_Key_strength_action_performed(e);
            }
        });
        
        this.getContentPane().add(EnableEncryptionBox936, 	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(spacing1 ,  		new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(ResetEncryption, 	new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        this.getContentPane().add(UploadChangesButton, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        this.getContentPane().add(spacing2 ,  		new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        this.getContentPane().add(cancelButton, 	new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        
        // Only the four listed devices receive the mode and key radio buttons. On other devices
        // the buttons are created and grouped but never added, so the window shows only the enable
        // box and the three buttons.
        if(typeOfDevice == DEVICE_TYPE_942DSE || typeOfDevice == DEVICE_TYPE_943SE || typeOfDevice == DEVICE_TYPE_944SE || typeOfDevice == DEVICE_TYPE_946DSE ){ //IF 946 OR 942 OR 944 OR 943 SE 
        	
            this.getContentPane().add(Encryption_mode ,    	new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(ECB_AES, 				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(CBC_AES, 				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(XTS_AES, 				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        	
            this.getContentPane().add(Encryption_key_strength ,    	new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(keyStrength_128, 				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            this.getContentPane().add(keyStrength_256, 				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            // 943SE shows only the mode column; its key-strength buttons stay in the layout but
            // hidden, and the enabled upload path sends 128 bit for it whatever is selected.
            if(typeOfDevice == DEVICE_TYPE_943SE){
            	Encryption_key_strength.setVisible(false);
                keyStrength_128.setVisible(false);
                keyStrength_256.setVisible(false);
            }
            
            Encryption_mode.setFont(new java.awt.Font("Dialog", 1, 12));
            Encryption_key_strength.setFont(new java.awt.Font("Dialog", 1, 12));
            
        }
        // Checking the box may fire the item listener, but no event fires when the stored value is
        // false because the box starts unchecked; the explicit enable and disable block below sets
        // the radio buttons either way.
        boolean isEncrypted = MainWin.getEncryption();
        EnableEncryptionBox936.setSelected(isEncrypted);  
        
        if(typeOfDevice == DEVICE_TYPE_942DSE || typeOfDevice == DEVICE_TYPE_943SE || typeOfDevice == DEVICE_TYPE_944SE || typeOfDevice == DEVICE_TYPE_946DSE ){ // if quad
	        // These two MainWin calls run before the getters below read the mode and key strength.
	        MainWin.configInfoPresent();							
	        MainWin.ParseEncryptionConfigQuad();	// get current settings
			
			int temp_encryption_mode = MainWin.GetEncryptionMode();
			int temp_encryption_key  = MainWin.GetEncryptionKeystrength();
			
			// A stored mode of 1 selects CBC, 2 selects XTS, and anything else selects ECB.
			// setSelected does not fire action listeners, so the fields are copied explicitly
			// below.
			if (temp_encryption_mode == cbc_aes){
				CBC_AES.setSelected(true);
			}else if(temp_encryption_mode == xts_aes){
				XTS_AES.setSelected(true);
			}else{
				ECB_AES.setSelected(true);
			}
			
			if (temp_encryption_key == keyStrength128){
				keyStrength_128.setSelected(true);
			}else{
				keyStrength_256.setSelected(true);
			}
			
			// The raw stored codes are kept, not the codes of the buttons shown. For example, a
			// stored mode of 5 shows ECB selected but leaves ENCRYPTION_Mode_selected at 5 until
			// the user clicks a mode button.
			ENCRYPTION_Mode_selected = temp_encryption_mode;
			ENCRYPTION_Key_selected = temp_encryption_key;
			
	        // The radio buttons are editable only while encryption is enabled, matching what the
	        // checkbox listener does on later toggles.
	        if(EnableEncryptionBox936.isSelected()){
	        	ECB_AES.setEnabled(true);
	        	CBC_AES.setEnabled(true);
	        	XTS_AES.setEnabled(true);
	        	keyStrength_128.setEnabled(true);
	        	keyStrength_256.setEnabled(true);
	        }else{
	        	ECB_AES.setEnabled(false);
				CBC_AES.setEnabled(false);
				XTS_AES.setEnabled(false);
				keyStrength_128.setEnabled(false);
				keyStrength_256.setEnabled(false);
	        }
        }
    }

    // Asks for confirmation, closes the window and erases the encryption sector
    // in a separate thread if confirmed
    void ResetEncryption_actionPerformed(ActionEvent e) {
    	JFrame frame = new JFrame();
    	ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        frame.setIconImage(icon.getImage());
        int result = JOptionPane.showConfirmDialog(this, "WARNING \nERASING THE ENCRYPTION SECTOR WILL CAUSE ANY DATA ON THE DRIVE TO BECOME UNREADABLE \nYOU WILL HAVE TO REFORMAT THE DRIVE \nARE YOU SURE YOU WANT TO DO THIS?", "WARNING", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
        // Unlike the OK path, the window closes and the main window is re-enabled whichever button
        // the user picks; only OK_OPTION goes on to start the eraseEncryption thread.
        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        dispose();
        if (result == JOptionPane.OK_OPTION){
        	MainWin.progressLabel.setText("Erasing encryption sector ..");
        	EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.eraseEncryption);
			encrypThread.start();
        }
    }

    // Closing window from x button
    protected void processWindowEvent(WindowEvent e) {
        // Closing with the x discards any radio or checkbox changes, as Cancel does, because
        // nothing is written to MainWin until OK.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            MainWin.instance(false).setEnabled(true);
            MainWin.instance(false).requestFocus();
            dispose();
        }
    }
	
    /* This should set the encryption mode */
    void ENCRYPTION_Mode_action_performed(ActionEvent e) {
    	// getSelection is non-null here because this handler is only reached through a click on a
    	// button in the group. The == test compares references and matches because each button's
    	// action command was set from the same final field.
    	String command = ENCRYPTION_radio_group.getSelection().getActionCommand();
        if (command == set_action_command_CBC_AES){
        	ENCRYPTION_Mode_selected = cbc_aes;
        }else if(command == set_action_command_XTS_AES){
        	ENCRYPTION_Mode_selected = xts_aes;
        }else{
        	ENCRYPTION_Mode_selected = ecb_aes;
        }
    }
    
    /* SHould set the encryption keystrength */
    void ENCRYPTION_Key_strength_action_performed(ActionEvent e) {
    	// This uses the same reference matching as the mode handler; any command other than the
    	// 128 bit one is taken as 256, giving code 4.
    	String command = Key_Strength_radio_group.getSelection().getActionCommand();
        if (command == set_action_command_keyStrength_128){
        	ENCRYPTION_Key_selected = keyStrength128;
        }else{
        	ENCRYPTION_Key_selected = keyStrength256;
        }
    }  
    
    // Click handler for OK button, Calls EncrpytionSet class after sending the
    // desired information
    void UploadChangesButton_actionPerformed(ActionEvent e) {
    	// This window has no percentage control: enabling stores 100 and disabling stores 0.
    	if(EnableEncryptionBox936.isSelected()){
        	MainWin.setPercentEncryp(100);
        	if(typeOfDevice == DEVICE_TYPE_942DSE || typeOfDevice == DEVICE_TYPE_943SE || typeOfDevice ==  DEVICE_TYPE_944SE || typeOfDevice == DEVICE_TYPE_946DSE ){
				// Both setters run before FormEncryptionConfigQuad. For example, XTS with 256 bit
				// on a 944SE sends mode 2 and key 4, while a 943SE always sends key 0.
				MainWin.SetEncryptionMode(ENCRYPTION_Mode_selected);
				if(typeOfDevice == DEVICE_TYPE_943SE){
					MainWin.SetEncryptionKeystrength(keyStrength128);
				}else{
					MainWin.SetEncryptionKeystrength(ENCRYPTION_Key_selected);
				}
				
	            MainWin.FormEncryptionConfigQuad(); 	// set the current settings encoded in message
			}
        	// The main window is re-enabled before this one is disposed; then the progress label
        	// is set and the setEncryption thread is started off the event thread.
        	MainWin.instance(false).setEnabled(true);
        	MainWin.instance(false).requestFocus();
        	dispose();
        	MainWin.progressLabel.setText("Modifying encryption settings ..");
        	EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.setEncryption);
        	encrypThread.start();
    	}else{
	 		// Disabling still writes the selected mode and key strength for the four devices, and
	 		// here a 943SE passes the selected key code rather than the fixed 128 bit used when
	 		// enabling.
	 		if(typeOfDevice == DEVICE_TYPE_942DSE || typeOfDevice == DEVICE_TYPE_943SE || typeOfDevice == DEVICE_TYPE_944SE || typeOfDevice == DEVICE_TYPE_946DSE ){
				MainWin.SetEncryptionMode(ENCRYPTION_Mode_selected);
				MainWin.SetEncryptionKeystrength(ENCRYPTION_Key_selected);
            	MainWin.FormEncryptionConfigQuad(); 	// set the current settings encoded in message
			}
	 		// Unlike the enabled branch, the progress label is not updated before the
	 		// notSetEncryption thread starts.
	 		MainWin.setPercentEncryp(0);
	 		MainWin.instance(false).setEnabled(true);
        	MainWin.instance(false).requestFocus();
        	dispose();
         	EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.notSetEncryption);
        	encrypThread.start();
    	}
    }
    
    // Handler for cancel button
    void cancelButton_actionPerformed(ActionEvent e) {
    	// Closes without writing anything to MainWin, so changes to the radio buttons and checkbox
    	// are discarded.
    	MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        dispose();
    }
    
    // Handler for ckeck box of enableEncryptionBox
    void EnableEncryptionBox936_itemStateChanged(ItemEvent e) {
    	// On devices outside the four codes the radio buttons are toggled too, but they were never
    	// added to the window, so this has no visible effect there.
    	if(EnableEncryptionBox936.isSelected()){
    		ECB_AES.setEnabled(true);
        	CBC_AES.setEnabled(true);
        	XTS_AES.setEnabled(true);
        	keyStrength_128.setEnabled(true);
        	keyStrength_256.setEnabled(true);
    	}else{
    		ECB_AES.setEnabled(false);
        	CBC_AES.setEnabled(false);
        	XTS_AES.setEnabled(false);
        	keyStrength_128.setEnabled(false);
        	keyStrength_256.setEnabled(false);
    	}
    }    
}
