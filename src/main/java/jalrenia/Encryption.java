/*
 * Builds a Swing window that shows and edits the drive's encryption settings: an on/off box, an
 * interface choice and a 0 to 100 slider for the share of the disk to encrypt. The controls are
 * seeded from MainWin's static getters when the window is built, and the interface box and slider
 * are enabled only while encryption is on. OK writes the chosen interface and percentage back
 * through MainWin's setters, then starts an EncryptionSet thread with one of its constants:
 * setEncryption, notSetEncryption or eraseEncryption. Each path that closes the window first
 * re-enables and refocuses the main window, then disposes this one.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

public class Encryption extends JFrame {
    JCheckBox enableEncryptionBox = new JCheckBox();	
    JCheckBox encryptionInterfaceBox = new JCheckBox();
    JButton EraseEncryptSector = new JButton();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * The slider starts at 0; jbInit replaces that with the stored percentage.
     */
    private JSlider encryptPercent =  new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
    JLabel encryptPercentLabel = new JLabel();

    public Encryption() {
        try {
            jbInit();
        }
        catch(Exception e) {}
    }
    /**
     * Lays out the controls in a grid: label and slider on row 2, the two checkboxes on row 3, the
     * erase button spanning both columns on row 4, and OK and Cancel on row 5, all anchored west
     * with a 10-pixel top inset.
     */
    private void jbInit() throws Exception {
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        this.setIconImage(icon.getImage());
        this.getContentPane().setLayout(gridBagLayout1);
        this.setSize(new Dimension(500, 350));
        this.setTitle("Encryption Options");
    
        encryptPercent.setBounds(20, 35, 290, 40);
        // With major ticks every 25 and minor ticks every 5, labels appear at 0, 25, 50, 75 and
        // 100.
        encryptPercent.setMajorTickSpacing(25);
        encryptPercent.setMinorTickSpacing(5);
        encryptPercent.setPaintTicks(true);
        encryptPercent.setPaintLabels(true);
        encryptPercent.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            	//calls a function involking the percentage
            	encryptPercent_itemStateChanged(e);
            }
        });
        
        encryptPercent.setToolTipText("Sets the percentage of the disk to Encrypt");
        encryptPercentLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        encryptPercentLabel.setText("Encryption percentage");
        enableEncryptionBox.setText("Enable Encryption");
        enableEncryptionBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                enableEncryptionBox_itemStateChanged(e);
            }
        });
        encryptionInterfaceBox.setText("Use Interface 1");
        EraseEncryptSector.setMinimumSize(new Dimension(200, 21));
        EraseEncryptSector.setPreferredSize(new Dimension(200, 21));
        EraseEncryptSector.setText("Erase Encryption Data Sector");
        EraseEncryptSector.setToolTipText("Erases Information Stored Used For Encryption");
        EraseEncryptSector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// calls a function to handle this action
                EraseEncryptSector_actionPerformed(e);
            }
        });
        okButton.setMinimumSize(new Dimension(100, 21));
        okButton.setPreferredSize(new Dimension(100, 21));
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// calls a function to handle this action
                okButton_actionPerformed(e);;
            }
        });
        cancelButton.setMinimumSize(new Dimension(100, 21));
        cancelButton.setPreferredSize(new Dimension(100, 21));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// calls a function to handle this action
                cancelButton_actionPerformed(e);
            }
        });
         this.getContentPane().add(encryptPercentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
         
         this.getContentPane().add(encryptPercent, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
       
        this.getContentPane().add(enableEncryptionBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(encryptionInterfaceBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(EraseEncryptSector, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(okButton, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.getContentPane().add(cancelButton, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

        // The stored settings are loaded only after every listener has been attached.
        boolean isEncrypted = MainWin.getEncryption();
        enableEncryptionBox.setSelected(isEncrypted);
        // Only the value 1 ticks the box; any other stored interface value leaves it unchecked,
        // and OK would then write 0.
        if(MainWin.getEncryptionInterface() == 1){
        	encryptionInterfaceBox.setSelected(true);
        }
        // setValue fires the change listener only when the value actually changes, so a stored 0
        // fires nothing; the next line sets the label directly to cover that case. Values outside
        // 0 to 100 are clamped by the slider's model.
        encryptPercent.setValue(MainWin.getPercentEncryp());
        encryptPercentLabel.setText("Encryption percentage "+encryptPercent.getValue()+"%");
        // The dependent controls follow the stored on/off state here; after that,
        // enableEncryptionBox_itemStateChanged keeps them in step.
        encryptionInterfaceBox.setEnabled(isEncrypted);
        encryptPercent.setEnabled(isEncrypted);
    }

    // Handler for operation of erasing the encyrption data sector.
    // Information stored in the sector is lost so a warning is given before
    // a thread is used to perform the actual operation.
    void EraseEncryptSector_actionPerformed(ActionEvent e) {
    	JFrame frame = new JFrame();
    	ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        frame.setIconImage(icon.getImage());
        // Cancel, or closing the dialog, gives a value other than OK_OPTION, which leaves this
        // window open and nothing erased.
        int result = JOptionPane.showConfirmDialog(this,"WARNING \nERASING THE ENCRYPTION SECTOR WILL CAUSE ANY DATA ON THE DRIVE TO BECOME UNREADABLE \nYOU WILL HAVE TO REFORMAT THE DRIVE \nARE YOU SURE YOU WANT TO DO THIS?","WARNING", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
        if (result == JOptionPane.OK_OPTION){
        	// The main window is re-enabled and focused before this frame is disposed, and the
        	// erase then runs on its own thread rather than on the event thread, with the progress
        	// label set just before it starts.
        	MainWin.instance(false).setEnabled(true);
            MainWin.instance(false).requestFocus();
            dispose();
            
            MainWin.progressLabel.setText("Erasing encryption sector ..");
            EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.eraseEncryption);
        	encrypThread.start();
        }
    }

    // Handler for window interaction, closes the encyrption operation window
    // if the x is pushed on the corner.
    protected void processWindowEvent(WindowEvent e) {
        // super runs first so the default close handling still happens; on WINDOW_CLOSING the
        // window is then disposed exactly as with Cancel, and no settings are written.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            MainWin.instance(false).setEnabled(true);
            MainWin.instance(false).requestFocus();
            dispose();
        }
    }

    // Handler for the okbutton, based upon if encryption is enabled or not
    // a thread is spawned to handle the operation.
    void okButton_actionPerformed(ActionEvent e) {
    	// Enabling with 0% is refused with a warning and the window stays open. For example,
    	// slider at 40 with the interface box ticked stores interface 1 and percentage 40 before
    	// the setEncryption thread starts.
    	if (enableEncryptionBox.isSelected()){
    		if(encryptPercent.getValue() == 0){
    			// The warning is parented to a new frame that carries the application icon but is
    			// never made visible.
    			JFrame frame = new JFrame();
        		ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
            	frame.setIconImage(icon.getImage());
        		JOptionPane.showMessageDialog(frame, "Error Percentage Encrypted Must be more than 0%", "Uploader",  JOptionPane.WARNING_MESSAGE);
        		return;
        	}
        	if(encryptionInterfaceBox.isSelected()){
        		MainWin.setEncryptionInterface(1);
        	}else{
        		MainWin.setEncryptionInterface(0);
        	}
        	// The values are written to MainWin before the window is disposed and before the
        	// thread starts, so they are already in place when it begins.
        	MainWin.setPercentEncryp(encryptPercent.getValue());
           	MainWin.instance(false).setEnabled(true);
        	MainWin.instance(false).requestFocus();
        	dispose();
        	MainWin.progressLabel.setText("Modifying encryption settings ..");
        	EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.setEncryption);
        	encrypThread.start();

    	}else{
    		// With encryption off, the interface and percentage held in MainWin are left as they
    		// were; only the notSetEncryption thread is started.
    		MainWin.instance(false).setEnabled(true);
        	MainWin.instance(false).requestFocus();
        	dispose();
        	MainWin.progressLabel.setText("Modifying encryption settings ..");
        	EncryptionSet encrypThread = new EncryptionSet(EncryptionSet.notSetEncryption);
        	encrypThread.start();
    	}
    }
    
    // Handler for cancel operation, exits window no changes are made
    void cancelButton_actionPerformed(ActionEvent e) {
    	MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        dispose();
    }

    // Listens to the checkbox associated with enabling encryption of the drive 
    // enableEncryptionBox
    void enableEncryptionBox_itemStateChanged(ItemEvent e) {
    	// Runs on both select and deselect, so the slider and interface box cannot be changed
    	// while encryption is off.
    	if(enableEncryptionBox.isSelected()){
    		encryptionInterfaceBox.setEnabled(true);
    		encryptPercent.setEnabled(true);
    	}else{
    		encryptionInterfaceBox.setEnabled(false);
    		encryptPercent.setEnabled(false);
    	}
    }
    
    //Gets the inforation with the rescect to the encryption percentage
    void encryptPercent_itemStateChanged(ChangeEvent e){
    	// Runs on every slider move, including during a drag, so the label tracks the value live;
    	// for example, dragging to 75 shows "Encryption percentage 75%".
    	int value = encryptPercent.getValue();
    	encryptPercentLabel.setText("Encryption percentage "+value+"%");
    	
    }
}
