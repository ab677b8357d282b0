/*
 * Main Swing window of an uploader tool that drives a native library through JNI to scan buses,
 * choose flash types, edit configuration, upload firmware, and build or read flash images. The one
 * window comes from instance(): its constructor loads the library, passes it the data folder path,
 * lays out the buttons and status areas, reads the mode bits, then schedules a repeating task
 * every 500 ms. Status comes back through the static updateGUI, which stores the library's flag
 * word, enables buttons from its bits and refreshes the bus, flash and firmware text areas. When
 * bit 0x10 or 0x20 is set, updateGUI also resumes a pending firmware upload or image build. Long
 * jobs (upload, USB scan, image read) first call DisableButtons, then run on a WorkerThread, while
 * a separate upload Timer runs a fresh ProgressThread every 500 ms.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Most buttons, labels and text areas are static so that the static updateGUI can change them
 * without an instance; the non-static buttons are reached only through the instance.
 */
public class MainWin extends JFrame {

	// The class that handles all the text for localisation
	static ResourceBundle res = ResourceBundle.getBundle("jalrenia.Res");

	public int	returnVal;
	public int	retVal;
	/**
	 * Replaced on every upload or image read by createNewUploadTimer, which cancels the old one
	 * first; startUploadTimer schedules progress on it.
	 */
	public static Timer 	uploadTimer;
	/**
	 * A new ProgressThread is made for each run because a TimerTask can be scheduled only once;
	 * scheduling it again throws IllegalStateException.
	 */
	public static TimerTask progress;
	
	// The last file selected
	public File 	file;
	
	/**
	 * Set only in doFirmwareUpload, and only when the user picks a firmware file there.
	 */
	public static String publicFile;
	// The path to the data folder
	public String path;

	// Is the drive (or drives if cloning) empty?
	public static boolean deviceBlank=false;

	// Information passed up from the lib file through return codes from methods called in the library
	public static int flagsFromdll = 0;

	/**
	 * Written by InUpdateMode; ReenableButtons and the About box use it to pick which buttons and
	 * which mode to show.
	 */
	boolean updateMode=false;
	/**
	 * Set through ClonerMode while the constructor runs, before jbInit, so jbInit can see it and
	 * call MorphToCloner.
	 */
	boolean clonerMode=false;
	/**
	 * Guards startMainTimer so the polling task is scheduled at most once, because scheduling the
	 * same TimerTask a second time throws IllegalStateException.
	 */
	boolean timerStarted=false;

	// The status flag used to keep track of if the disk is in usage
    public static final int DISK_IN_USAGE     = 0;
    public static final int DISK_NOT_IN_USAGE = 1;
    /**
     * Starts as not in use; updateGUI disables every action button while it equals DISK_IN_USAGE.
     */
    public static int Disk_Usage_Status = DISK_NOT_IN_USAGE;

    /**
     * Shared by every window for the polling task, and also used as a lock object around
     * stopTimer, timer.notify and cancel. After cancel the Timer accepts no more tasks, so cancel
     * only happens on exit.
     */
    static Timer timer  = new Timer();

    /**
     * One polling task per window, scheduled by startTimer at a 500 ms period.
     */
    TimerTask task = new ScanFirewire();

    // The mode of operation reported by the library
    private static int modeOfOperation;

    // Singleton instance
    private static MainWin _instance = null;
    static  JPanel contentPane;
    
    /**
     * Takes the data folder path built in initialise, with its trailing separator; a result of 1
     * or 2 makes initialise check for library exceptions.
     */
    private native int 		init(String dataPath);
    
    /**
     * Every native method here is bound only after loadLibrary succeeds; calling one earlier, or
     * one the library lacks, throws UnsatisfiedLinkError, which several callers below catch.
     */
    private static native int 		enableRadioButtons();
    public static native String     getCurrentBusStatus();
    private static native String    getCurrentFirmware();
    private static native String    getCurrentFlash();
    private native void             selectDeviceButton();
	public  static native void 		scanUSBButton();
    private native void             selectRadioButton1();
    private native void             selectRadioButton2();
    private native void             selectRadioButton3();
    private native void             selectRadioButton4();
    private native void     	    onSelectFlashButton();
    private native void     	    onSelectFlashButtonNew(boolean override);
    private native boolean  	    configFileRequired();
    private native String   	    getLastConfigFileName();
    public  static native int       loadConfigFile(String fileName);
    private native String 	        getLastFirmwareFileName();
    public  static native int       uploadFirmware(String fileName);
    public  static native int       OnModifyConfigOpen();
    public  static native void 		resetProgress();
    public  static native boolean   configInfoPresent();
    private native int     		getEditableConfig(String fileName);
    private native int			    saveIniFile();
   
	/**
	 * Read as a pair by checkForExceptions: exceptionCaught says whether the last library call
	 * failed, and getExceptionMessage gives the text to show.
	 */
	public  static native String	getExceptionMessage();
	public  static native boolean   exceptionCaught();

	private native boolean		    flashRequiredForImage();
	private native void			    getConfigForImage(String fileName);
	private native void			    createFlashImage(String fileName);
	private native void 		    OnOpenAddFlash();

	private static native boolean   uncontrolledFlash();

	private native int 			    GetModeOfOperation();
	private native void			    SetUpdateModeInDll(boolean updMode);
	private native void			    clearUploadInfo();

	public static native void		onGetImageFromDevice();
	private native void			    SetCloneModeInDll(boolean clnMode);
	private native String			GetCloningName();
	public  static native long          	GetCloningChipId();
	public  static native void          	SetCloningChipId(long chipId);
	private native void         	PerformBusReset();
	public  static native int		GetInternalVersion();
	private native int          	GetIKWIDFlag();

	public	static native String	GetClonerUSBSerial();
	public	static native void 	SetClonerUSBSerial(String newSerial);

	public  static native boolean	GetEnabledAutoInc1394();
	public  static native boolean	GetEnabledAutoIncUSB();

	public  static native boolean	GetAutoInc1394();
	public  static native boolean	GetAutoIncUSB();

	public  static native void	SetAutoInc1394(boolean val);
	public  static native void	SetAutoIncUSB(boolean val);

	public 	static native void	  EraseEncryptionSector();
	public	static native void	  setEncryption(boolean state);
	public	static native boolean getEncryption();
	public	static native void	setEncryptionInterface(int newInterface);
	public	static native int	getEncryptionInterface();
	public	static native void	setPercentEncryp(int newPercent);
	public	static native int	getPercentEncryp();
	public	static native boolean   isDSEChip();
	public  native  boolean        IsStringInFile(String fileName, String searchString);
	private native void 		   AbortUpload();
	public  static native int      GetDiskUsageStatus();

	public  static native int      GetEncryptionMode();
	public  static native int      GetEncryptionKeystrength();
	public  static native int      SetEncryptionMode(int mode);
	public  static native int      SetEncryptionKeystrength(int mode);

	public  static native void 	       FormEncryptionConfigQuad();
	public  static native void 	       ParseEncryptionConfigQuad();

	/**
	 * Lazy singleton: cloningMode matters only on the first call, and later calls return the
	 * existing window whatever they pass. updateGUI calls instance(false), so if it runs before
	 * any other call the window is built in non-cloning mode.
	 */
	public static MainWin instance(boolean cloningMode) {
		if (null == _instance) {
			_instance = new MainWin(cloningMode);
		} 
		return _instance;
	}

	/**
	 * Only true has an effect: false stores the flag but leaves the buttons and the library's
	 * update mode as they are.
	 */
	public void InUpdateMode(boolean mode){
		updateMode=mode;
		if(updateMode){
			setTitle("Updater");
        	// These disabled states last only until the next updateGUI call, which sets Upload,
        	// Config, Select Flash, the image button and Encryption from the flag bits again.
        	imageButton.setEnabled(false);
        	addFlashButton.setEnabled(false);
        	configButton.setEnabled(false);
        	flashButton.setEnabled(false);
        	uploadButton.setLabel("Upgrade Firmware");
		settingsButton.setEnabled(false);
			SetUpdateModeInDll(true); // tell dll we are updating
		}
	}

	/**
	 * The warning appears only when the library's flag is exactly 0; any other value skips it. The
	 * new frame is there only to carry the window icon for the dialog.
	 */
	public void EndUserCheck(){
		if(GetIKWIDFlag()==0){
			final JFrame infoFrame = new JFrame();
			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
			infoFrame.setIconImage(icon.getImage());

			JOptionPane.showMessageDialog(infoFrame,
					    "WARNING - This uploader release is not for end user use.\nPlease use firmware updater or you may damage your drive.\n",
					     "Uploader Warning",
   					    JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only the constructor calls this, with true; the library is told true in every case.
	 */
	public void ClonerMode(boolean mode){
		clonerMode=mode;
		SetCloneModeInDll(true); // tell the dll we are cloning
	}

	/**
	 * Reads the library's mode bits and stores them statically for updateGUI and the image button.
	 * Bit 2 enables the image button as "Write Image" and bit 4 as "Get Image"; mode 6 ends up
	 * "Get Image". Bit 1 alone controls Add Flash.
	 */
	private void SetMode(){
		modeOfOperation=GetModeOfOperation();
		// The button starts labelled "Write Image"; only bit 4 below changes the label, and
		// nothing here sets it back.
		if((modeOfOperation & 2)!=0){
			imageButton.setEnabled(true);
		}else{
			imageButton.setEnabled(false);
		}
	
		if((modeOfOperation & 4)!=0){
			imageButton.setEnabled(true);
			imageButton.setText("Get Image");
		}

		if((modeOfOperation & 1)!=0){
				addFlashButton.setEnabled(true);
		}else{
				addFlashButton.setEnabled(false);
		}
	}               
                
	/**
	 * Opens a modal chooser for configuration files and returns the chosen file, or null on
	 * cancel. An empty argument starts in the data folder; a directory starts there; a file path
	 * starts in that file's parent folder and preselects the file. The argument must not be null,
	 * because new File(null) throws NullPointerException.
	 */
	public File chooseTextFile(String fileToSelect)
	{
		JFileChooser choose = new JFileChooser();
		System.out.println("In ChooseTextFile");
		choose.setFileFilter(new TextFileFilter());
		choose.setDialogTitle("Select Configuration File");
	
		if("".equals(fileToSelect)){
			System.out.println("No file");
			File path;
			File usrdir = new File(System.getProperty("user.dir"));
			String bitFile = usrdir.toString();
			String fileBit = System.getProperty("file.separator");
			String endBit = "data";
			// Builds the data folder under the working directory, for example user.dir "/opt/app"
			// gives "/opt/app/data" with no trailing separator.
			String fullFile = bitFile.concat(fileBit.concat(endBit));
			path = new File(fullFile);
			choose.setCurrentDirectory(path);
		}else {
			System.out.println("Got file");
			File fileName = new File(fileToSelect);
			System.out.println("Constructed");
			if(fileName.isDirectory()){
				System.out.println("Dir");	
				choose.setCurrentDirectory(fileName);
			}else{
				System.out.println("file 1");
				// JFileChooser uses the parent folder when given a file that is not a directory,
				// so this opens the folder that holds fileName.
				choose.setCurrentDirectory(fileName);
				System.out.println("file 2");
				choose.setSelectedFile(fileName);
			}
		}

		System.out.println("About to show dialog");
		if (choose.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			System.out.println("selected");
			return choose.getSelectedFile();
		}
		System.out.println("Cancelled");
		return null;
	}


	/**
	 * Lets the user pick a firmware file, then checks it against the device's mirroring setting
	 * before returning it. The result is null on cancel, on a library exception, or when the user
	 * answers No to a mirroring warning.
	 */
	public File chooseBinFile(String fileToSelect)
	{
		JFileChooser choose = new JFileChooser();

		choose.setFileFilter(new ExtensionFilter());
		choose.setDialogTitle("Select Firmware File");
		if("".equals(fileToSelect)){
			File path;
			File usrdir = new File(System.getProperty("user.dir"));
			String bitFile = usrdir.toString();
			String fileBit = System.getProperty("file.separator");
			String endBit = "data";
			String fullFile = bitFile.concat(fileBit.concat(endBit));
			path = new File(fullFile);
			choose.setCurrentDirectory(path);
		}else {
			File fileName = new File(fileToSelect);
			choose.setSelectedFile(fileName);
		}

		if (choose.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The return value is not used; the call is followed by the library exception check,
			// and a failure there ends the method with null.
			configInfoPresent();
			if(checkForExceptions()){return null;}

			// deviceBlank is true when configuration came from a file in
			// configButton_actionPerformed; in that case the mirroring check is skipped.
			if(!deviceBlank){
				int deviceType=ConfigUpdate.getDeviceType();
				// Only device types 6 through 10 inclusive are compared with the RAID1 tag; any
				// other type returns the file at once.
				if(deviceType>=6&&deviceType<=10){
					int stripingQuad=ConfigUpdate.getStripingQuad();
					boolean raid1TagFound = IsStringInFile( choose.getSelectedFile().toString(), "RAID1_fw");
					// bit 1 of the striping quad: mirroring (RAID1) enabled
					if( (stripingQuad&2)==2){
						if (raid1TagFound == false){
							int value = JOptionPane.showConfirmDialog(
							    this,
							    "Mirroring has been enabled, but the RAID1 tag was not found in the selected binary.\n" +
							    "Do you want to continue uploading anyway?",
							    "Uploader", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							// Closing the dialog returns CLOSED_OPTION, not NO_OPTION, so closing
							// it carries on with the selected file.
							if(value == JOptionPane.NO_OPTION){
							    return null;
							}
						}				
					}else{			
						if (raid1TagFound){
							int value = JOptionPane.showConfirmDialog(
							    this,
							    "Mirroring has not been enabled, but the RAID1 tag was found in the selected binary.\n" +
							    "Do you want to continue uploading anyway?",
							    "Uploader", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							if(value == JOptionPane.NO_OPTION){return null;}
						}

					}
				}
			}
			return choose.getSelectedFile();
		}
		return null;
	}

	/**
	 * Returns true when the library reports an exception, and callers stop their current action on
	 * true. The message dialog is skipped for an empty message, but resetProgress still runs. The
	 * icon lookup is wrapped because a missing resource makes ImageIcon throw.
	 */
	public boolean checkForExceptions(){
		if(exceptionCaught()){
			final JFrame errorFrame = new JFrame();
			try{
				ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
				errorFrame.setIconImage(icon.getImage());
			}catch(Exception ee){
				// intentionally blank
			}
            String exceptionMessage = getExceptionMessage();
            if (exceptionMessage.length() != 0){
                JOptionPane.showMessageDialog(errorFrame, exceptionMessage, "Uploader Error",
                                          JOptionPane.ERROR_MESSAGE);
			}
			resetProgress();
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Must run before startUploadTimer. The old Timer is cancelled, which drops its pending
	 * progress task, and is replaced together with a new task, since a cancelled Timer accepts no
	 * new tasks and a task cannot be scheduled twice.
	 */
	public static void createNewUploadTimer(){
		if(uploadTimer != null) uploadTimer.cancel();
		uploadTimer = new Timer();
		progress = new ProgressThread();
	}
		
    //Component initialization
	GridBagLayout gridBagLayout1 = new GridBagLayout();
    final boolean shouldFill = true;
    final boolean shouldWeightX = true;
    /**
     * False, so every dialog below is validated rather than packed and keeps the size it set for
     * itself.
     */
    boolean packFrame = false;
    
    /**
     * Starts as "Write Image"; SetMode relabels it "Get Image" when mode bit 4 is set.
     */
    static JButton 		imageButton = new JButton("Write Image");
    public static JButton flashButton = new JButton("Select Flash");
    JButton				addFlashButton = new JButton("Add Flash");
    JButton				exitButton = new JButton("Exit");
    JButton 			aboutButton = new JButton("About");
    public static JButton 	 configButton = new JButton("Modify Configuration Information");
    public static JButton 	 uploadButton = new JButton("Upload/Upgrade Firmware");
    JButton 			settingsButton = new JButton("Settings");
    JButton				infoButton = new JButton("View Log");
    public static JButton rescanButton = new JButton("Scan 1394");
    public static JButton scanUsbButton = new JButton("Scan USB");
	public static JButton encryptionButton = new JButton("Encryption Options");
    
    /**
     * updateGUI writes the bus status into jTextArea1, the flash into jTextArea2 and the firmware
     * into jTextArea3; the progress bar runs from 0 to 100.
     */
    static JTextArea 		 jTextArea1 	  = new JTextArea();
    static JTextArea 		 jTextArea2 	  = new JTextArea();
    static JTextArea 		 jTextArea3 	  = new JTextArea();
    static JProgressBar 	 jProgressBar1 	  = new JProgressBar(0,100);
    static JLabel  			 jLabel1          = new JLabel();
    static JLabel  			 progressLabel     = new JLabel();
    static JLabel  			 jLabel3          = new JLabel();
    static JLabel  			 jLabel4          = new JLabel();
	static JLabel			 internalLabel    = new JLabel();
    
    //Construct the frame
    protected MainWin(boolean cloningMode) {
        // Needed so that processWindowEvent receives the closing event and can save settings and
        // exit.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
        	startUp();
        	if(cloningMode){ClonerMode(true);}
        	jbInit();
        	SetMode();
        	startMainTimer();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
	//Component initialization
    private void jbInit() throws Exception {
    	// A missing icon resource makes getResource return null, and ImageIcon then throws
    	// NullPointerException; the window simply keeps its default icon.
    	try{
    		ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
    		setIconImage(icon.getImage());
    	}catch(NullPointerException e){
    		/// Intentionally left blank
    	}
    	contentPane = (JPanel)this.getContentPane();
        contentPane.setAutoscrolls(true);
        contentPane.setLayout(gridBagLayout1);
        this.setSize(new Dimension(600, 600));
        this.setTitle("Uploader");

        imageButton.setToolTipText("Create Flash Image");
        imageButton.setMaximumSize(new Dimension(250, 30));
        imageButton.setMinimumSize(new Dimension(250, 30));
        imageButton.setPreferredSize(new Dimension(250, 30));
        imageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                imageButton_actionPerformed(e);
            }
        });
        
        flashButton.setToolTipText("Select Flash");
        flashButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                flashButton_actionPerformed(e);
            }
        });
        flashButton.setMaximumSize(new Dimension(250, 30));
        flashButton.setMinimumSize(new Dimension(250, 30));
        flashButton.setPreferredSize(new Dimension(250, 30));
        
        addFlashButton.setToolTipText("Add Flash");
        addFlashButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFlashButton_actionPerformed(e);
            }
        });
        addFlashButton.setMaximumSize(new Dimension(250, 30));
        addFlashButton.setMinimumSize(new Dimension(250, 30));
        addFlashButton.setPreferredSize(new Dimension(250, 30));
        
        exitButton.setToolTipText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });
        exitButton.setMaximumSize(new Dimension(100, 30));
        exitButton.setMinimumSize(new Dimension(100, 30));
        exitButton.setPreferredSize(new Dimension(100, 30));
        
        aboutButton.setToolTipText("About");
        aboutButton.setMaximumSize(new Dimension(100, 30));
        aboutButton.setMinimumSize(new Dimension(100, 30));
        aboutButton.setPreferredSize(new Dimension(100, 30));
        aboutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                aboutButton_actionPerformed(e);
            }
        });
        jLabel3.setFont(new Font("Dialog", 1, 12));
        jLabel3.setText("");
        
        configButton.setToolTipText("Modify Configuration Information");
        configButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                configButton_actionPerformed(e);
            }
        });
        configButton.setMaximumSize(new Dimension(250, 30));
        configButton.setMinimumSize(new Dimension(250, 30));
        configButton.setPreferredSize(new Dimension(250, 30));
        
        uploadButton.setToolTipText("Upload/Upgrade Firmware");
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                uploadButton_actionPerformed(e);
            }
        });
        uploadButton.setMaximumSize(new Dimension(250, 30));
        uploadButton.setMinimumSize(new Dimension(250, 30));
        uploadButton.setPreferredSize(new Dimension(250, 30));
        
        settingsButton.setToolTipText("Edit the settings");
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                settingsButton_actionPerformed(e);
            }
        });
        settingsButton.setMaximumSize(new Dimension(100, 30));
        settingsButton.setMinimumSize(new Dimension(100, 30));
        settingsButton.setPreferredSize(new Dimension(100, 30));
        
        infoButton.setToolTipText("View the log of the last upload");
        infoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                infoButton_actionPerformed(e);
            }
        });
        infoButton.setMaximumSize(new Dimension(100, 30));
        infoButton.setMinimumSize(new Dimension(100, 30));
        infoButton.setPreferredSize(new Dimension(100, 30));
        
        rescanButton.setToolTipText("Rescan the 1394 bus");
        rescanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rescanButton_actionPerformed(e);
            }
        });
        rescanButton.setMaximumSize(new Dimension(130, 30));
        rescanButton.setMinimumSize(new Dimension(130, 30));
        rescanButton.setPreferredSize(new Dimension(130, 30));

        scanUsbButton.setToolTipText("Scan the Univeral Serial Bus");
        scanUsbButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scanUsbButton_actionPerformed(e);
            }
        });
        scanUsbButton.setMaximumSize(new Dimension(130, 30));
        scanUsbButton.setMinimumSize(new Dimension(130, 30));
        scanUsbButton.setPreferredSize(new Dimension(130, 30));

		encryptionButton.setToolTipText("Encryption Options");
        encryptionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EncryptionButton_actionPerformed(e);
            }
        });
        encryptionButton.setMaximumSize(new Dimension(250, 30));
        encryptionButton.setMinimumSize(new Dimension(250, 30));
        encryptionButton.setPreferredSize(new Dimension(250, 30));
               
        // GridBagLayout ignores empty rows, so the gaps in the row numbers (2, 5 to 6, 9, 16 to
        // 23, 26 to 27) take no space; the order from the top is title, scan buttons, beta
        // warning, bus status, device label and flash, firmware, three rows of action buttons,
        // progress, then the bottom bar.
        contentPane.add(jLabel3, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(20, 0, 2, 0), 13, 0));
        contentPane.add(jLabel1, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(20, 0, 2, 0), 0, 0));
        contentPane.add(jTextArea2, new GridBagConstraints(0, 11, 4, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));
        contentPane.add(jTextArea3, new GridBagConstraints(0, 12, 4, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 20, 0), 0, 0));
        contentPane.add(jProgressBar1, new GridBagConstraints(0, 25, 4, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
        contentPane.add(progressLabel, new GridBagConstraints(0, 24, 4, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 2, 0), 0, 0));
        contentPane.add(jTextArea1, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0
						    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));
        contentPane.add(uploadButton, new GridBagConstraints(2, 14, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(configButton, new GridBagConstraints(0, 14, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(aboutButton, new GridBagConstraints(2, 28, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(exitButton, new GridBagConstraints(3, 28, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(addFlashButton, new GridBagConstraints(2, 13, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(flashButton, new GridBagConstraints(0, 13, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(imageButton, new GridBagConstraints(0, 15, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		contentPane.add(encryptionButton, new GridBagConstraints(2, 15, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));
        contentPane.add(rescanButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
	contentPane.add(scanUsbButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
	contentPane.add(internalLabel, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(jLabel4, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(20, 0, 2, 0), 0, 0));

        contentPane.add(settingsButton, new GridBagConstraints(1, 28, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));

        contentPane.add(infoButton, new GridBagConstraints(0, 28, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(2, 2, 2, 2), 0, 0));

        contentPane.setMinimumSize(new Dimension(500, 350));
        contentPane.setPreferredSize(new Dimension(500, 350));
        jLabel1.setText("Current Bus Status");
        jLabel1.setFont(new Font("Dialog", 1, 12));
        jLabel4.setFont(new Font("Dialog", 1, 12));
        jLabel4.setText("Current Selected Device");
		internalLabel.setFont(new Font("Dialog", 1, 12));
        jTextArea1.setBackground(SystemColor.control);
        jTextArea1.setFont(new Font("Dialog", 0, 12));
        jTextArea1.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextArea1.setMaximumSize(new Dimension(60, 60));
        jTextArea1.setMinimumSize(new Dimension(60, 60));
        jTextArea1.setPreferredSize(new Dimension(60, 60));
        jTextArea1.setEditable(false);
        jTextArea2.setBackground(SystemColor.control);
        jTextArea2.setFont(new Font("Dialog", 0, 12));
        jTextArea2.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextArea2.setEditable(false);
        jTextArea3.setBackground(SystemColor.control);
        jTextArea3.setFont(new Font("Dialog", 0, 12));
        jTextArea3.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextArea3.setEditable(false);
        jProgressBar1.setMaximumSize(new Dimension(32767, 32));
        jProgressBar1.setMinimumSize(new Dimension(150, 32));
        jProgressBar1.setPreferredSize(new Dimension(150, 32));
        jProgressBar1.setToolTipText("Progress");
        jProgressBar1.setStringPainted(false);

	// give warning for internal versions of software	
		int internal = GetInternalVersion();
		if(internal==0){
			internalLabel.setVisible(false);
		}else{
			internalLabel.setText("WARNING: This is a Beta Version and has not been formally tested");
		}
	// Done last because it hides and relabels components that must already be placed.
	if(clonerMode){MorphToCloner();}

    }
    
	/**
	 * Turns the window into a cloner: the image, flash, add flash and encryption buttons are
	 * hidden, so updateGUI may later enable them but they stay invisible.
	 */
	private void MorphToCloner(){
		// make it into a disk cloner
		imageButton.setVisible(false);
		flashButton.setVisible(false);
		addFlashButton.setVisible(false);
		jLabel3.setText("Cloning "+GetCloningName()+" devices");
		jLabel4.setText("Cloning Firmware in use");
		configButton.setText("Set New Chip ID/USB Serial");
		uploadButton.setText("Program Devices");
		encryptionButton.setVisible(false);

		setSize( new Dimension(550, 500));
		setTitle("Cloner");	
	}

    /**
     * The first run is after 500 ms and then every 500 ms. It throws IllegalStateException if the
     * task was already scheduled or the timer was cancelled.
     */
    public void startTimer(){
    	timer.schedule(task, 500, 500);
    }
    
    /**
     * Called only from the constructor; any failure to schedule is reported in a dialog and the
     * window stays open without polling.
     */
    void startMainTimer(){
    	if(timerStarted == false){ 
	    	timerStarted = true;
	    	try{
	    		startTimer();
	    	} catch(Exception te){
				final JFrame errorFrame = new JFrame();
				ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
				errorFrame.setIconImage(icon.getImage());
				
				JOptionPane.showMessageDialog(errorFrame,
					    "Error starting timer.\n"+te,
					    "Uploader Error",
					    JOptionPane.ERROR_MESSAGE);
	    	}
    	}
    } 

    /**
     * Only yields the current thread; the polling Timer keeps its schedule. Callers call it while
     * holding the timer's lock.
     */
    public void stopTimer(){
    	Thread.yield();
    }
        
    /**
     * Holds both the window's and uploadTimer's monitors, and notify wakes one thread waiting on
     * this window object. createNewUploadTimer must have run first, because synchronizing on a
     * null uploadTimer throws NullPointerException.
     */
    public synchronized void notifyUploadTimer(){
    	synchronized(uploadTimer){ 
    		notify(); 
    	}
    }
     
    /**
     * Runs progress at once and then every 500 ms. createNewUploadTimer must come first each time,
     * because the same task cannot be scheduled twice.
     */
    public static void startUploadTimer(){
    	uploadTimer.schedule(progress, 0, 500); 
    }
    
    /**
     * Buttons go off before the worker starts.
     */
    void startUploadThread(){  
    	DisableButtons();
    	WorkerThread newThread = new WorkerThread(WorkerThread.callUpload);
    	newThread.start();
    }
    
	/**
	 * The library must be loaded before initialise, since initialise calls the native init.
	 */
	public void startUp(){
		loadLibrary();
		initialise();
	}

	/**
	 * System.loadLibrary maps the name to a platform file, for example win_uploader_dll.dll on
	 * Windows, and searches java.library.path. Failure shows that path and ends the process with
	 * status 1.
	 */
	void loadLibrary(){
		try{
	   		System.loadLibrary("win_uploader_dll");
		}
		catch(UnsatisfiedLinkError e){
			final JFrame errorFrame = new JFrame();
			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
			errorFrame.setIconImage(icon.getImage());
			
			JOptionPane.showMessageDialog(errorFrame,
				    "Error loading library.\n"+e+"\nLooking in:\n "+System.getProperty("java.library.path"),
				    "Uploader Error",
				    JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}       	
	}
 	
	/**
	 * Gives the library the data folder with a trailing separator, for example "/opt/app/" +
	 * "data/" gives "/opt/app/data/". Results 1 and 2 both show any library exception; other
	 * results are ignored, and startup continues in every case.
	 */
	void initialise(){
		int init_res;
		String cwd = System.getProperty("user.dir").concat(System.getProperty("file.separator"));
		String dataFilePath = "data".concat(System.getProperty("file.separator"));
		path = cwd.concat(dataFilePath); 
		
		init_res =0;
		try{
			init_res = init(path);
		}
		catch(UnsatisfiedLinkError error) {
			JOptionPane.showMessageDialog(this,
			   	"Error calling MainWin_Init()\n",
			   	"Uploader Error",
			   	JOptionPane.ERROR_MESSAGE);
			// An UnsatisfiedLinkError here means the library loaded but has no init entry, so the
			// process ends with status 1.
			System.exit(1);
		}		

		switch (init_res){
			case 1:
			{
				checkForExceptions();
				break;
			}

			case 2:
			{
				checkForExceptions();
				break;
			}
			default:
		}
	}
         
	/**
	 * Returns the word last stored by updateGUI, which is 0 before the first call.
	 */
	public static int flagsDLL(){
		return flagsFromdll;
	}
                
	/**
	 * Turns off every action button except About and View Log, so those two stay usable during
	 * long operations.
	 */
	public void DisableButtons(){   	
		rescanButton.setEnabled(false);
        scanUsbButton.setEnabled(false);
		exitButton.setEnabled(false);
		addFlashButton.setEnabled(false);
		settingsButton.setEnabled(false);
		uploadButton.setEnabled(false);
		configButton.setEnabled(false);
		flashButton.setEnabled(false);
		imageButton.setEnabled(false);
		encryptionButton.setEnabled(false);
	}

	/**
	 * Enables only the scan, exit, settings and add flash buttons that each mode uses; Upload,
	 * Config, Select Flash, the image button and Encryption are left for updateGUI to set from the
	 * flag bits right after this call.
	 */
	public void ReenableButtons(){
		if(clonerMode){
	    		rescanButton.setEnabled(true);
	    		scanUsbButton.setEnabled(true);
			exitButton.setEnabled(true);
			settingsButton.setEnabled(true);
	    	}else if(updateMode){
	    		rescanButton.setEnabled(true);
	    		scanUsbButton.setEnabled(true);
			exitButton.setEnabled(true);
		}else{
			rescanButton.setEnabled(true);
	    		scanUsbButton.setEnabled(true);
			exitButton.setEnabled(true);
			addFlashButton.setEnabled(true);
			settingsButton.setEnabled(true);
		}
	}

 	/**
 	 * Polled status entry point. The library's flag word is stored first, then the buttons follow
 	 * it. Disk in use (DISK_IN_USAGE), any bit of 0xc0000, or bit 0x100000 disables every
 	 * action button. Otherwise bit 0x1 enables Upload, 0x2 Config, 0x4 Select Flash, 0x40 the
 	 * image button and 0x100 Encryption. Example: flags 0x105 enables Upload, Select Flash and
 	 * Encryption, and disables Config and the image button. The window is reached through
 	 * instance(false), so if none exists yet a non-cloning one is created here.
 	 */
 	public static void updateGUI(int libStatus) {
 		flagsFromdll = libStatus;
		
		// Is the device being used?. This will disable most operations 
		if(Disk_Usage_Status == DISK_IN_USAGE){
				instance(false).DisableButtons();
		}else if((flagsFromdll & 0xc0000)!=0){
				instance(false).DisableButtons();
		}else if((flagsFromdll & 0x100000)!=0){
				instance(false).DisableButtons();
		}else{
			instance(false).ReenableButtons();
        		if((flagsFromdll & 1)!=0)
            		{
                		uploadButton.setEnabled(true);
            		}else{
                		uploadButton.setEnabled(false);
            		}
            		if((flagsFromdll & 2)!=0)
            		{
                		configButton.setEnabled(true);
            		}else{
                		configButton.setEnabled(false);
            		}
            		if((flagsFromdll & 4)!=0)
            		{
                		flashButton.setEnabled(true);
            		}else{
                		flashButton.setEnabled(false);
            		}
            		if((flagsFromdll & 0x40)!=0)
            		{
				// Mode bit 2 (Write Image) or bit 4 (Get Image) is needed; with neither, the image
				// button keeps whatever state it already had.
				if((modeOfOperation & 6)!=0){
					imageButton.setEnabled(true);
				}
            		}else{
                		imageButton.setEnabled(false);
			}
			if((flagsFromdll & 0x100)!=0){
					encryptionButton.setEnabled(true);
			}else{
				encryptionButton.setEnabled(false);
			}
		}

        // The text is prefixed with a space and written only when it differs, so an unchanged
        // status does not reset the area on every poll; a null status shows a fixed message
        // instead.
        try{
            String busStatus = getCurrentBusStatus();
            if(busStatus != null){
                busStatus = " "+busStatus;
                if(busStatus.compareTo(jTextArea1.getText()) != 0){
                     jTextArea1.setText(busStatus);
                }
         
            }else{  
                jTextArea1.setText("Unable to detect Bus Status");
            }   
        }catch(UnsatisfiedLinkError er){
            // Unable to call JNI Library
        }

        // An empty firmware string becomes " " after the prefix and is shown as "No firmware was
        // found."; a null shows a different message.
        try{
            String firmware = getCurrentFirmware();
            if(firmware != null){
                firmware = " "+firmware; 
                if(firmware.compareTo(" ") == 0){
                    jTextArea3.setText("No firmware was found.");
                }else{
                    if(firmware.compareTo(jTextArea3.getText()) != 0){
                        jTextArea3.setText(firmware);
                    }
                } 
            }else{
                jTextArea3.setText("Unable to detect firmware");
            }
  
        }catch(UnsatisfiedLinkError x){
            // Unable to call JNI Library
        }
        	
	// Bit 0x200 sets the progress label to ".." and, when the library reports an uncontrolled
	// flash, shows a warning; the warning appears on every call that carries this bit.
	if((flagsFromdll & 0x200)!=0){
		progressLabel.setText("..");	
        	progressLabel.invalidate();
        	progressLabel.repaint();

		if(uncontrolledFlash()){
			final JFrame errorFrame = new JFrame();
			JOptionPane.showMessageDialog(errorFrame, 
			"The current device has been programmed with a uncontrolled flash type. Verify that the reported flash device is correct before continuing.",
			"Uploader", JOptionPane.WARNING_MESSAGE);
		}
	}

        try{
			String flash = getCurrentFlash();
			// The unknown-flash warning needs both the exact name and bit 0x200; the equals call
			// on the literal means a null flash is handled without error.
			if("Unknown Flash Device".equals(flash) && (flagsFromdll&0x200)!=0){
				final JFrame errorFrame = new JFrame();
				JOptionPane.showMessageDialog(errorFrame, 
                    "The current device has been programmed with a flash type with an unknown index. You must either add this flash device to the database or select a different flash.",
					"Uploader", JOptionPane.WARNING_MESSAGE);
			}
			// A null flash shows "No devices detected"; any other value is shown with a leading
			// space when it has changed.
			if(flash != null){
    	            flash = " "+flash;
    	            if(flash.compareTo("") == 0){
    	                jTextArea2.setText("");
    	            }else{
    	                if(flash.compareTo(jTextArea2.getText()) != 0 ){
    	                    jTextArea2.setText(flash);
    	                }
    	            }
    	        }else{
    	            jTextArea2.setText("No devices detected");
    	        } 
		}catch(UnsatisfiedLinkError e){
			// Unable to call JNI Library
		}

		// Bit 0x10 resumes a firmware upload and bit 0x20 resumes an image build through the
		// window; both can run in the same call, upload first.
		if((flagsFromdll & 0x10)!=0){
			System.out.println("Now here");	
			instance(false).doFirmwareUpload();
		}
		if((flagsFromdll & 0x20)!=0){
			instance(false).continueFlashImage();		
		}	    
   	}
	              
    /**
     * The timer is cancelled under its own lock so no poll runs during the save. The exit status
     * is 0 when saveIniFile returns 0, and 5 otherwise.
     */
    void exitButton_actionPerformed(ActionEvent e) {
		synchronized(timer){timer.cancel();}
		if( saveIniFile() == 0 ) 
			System.exit(0);
		else
			System.exit(5);	
    }
    
	/**
	 * Puts the progress bar and label back to idle: value 0, no percentage text, empty label.
	 */
	void uploadCompleted(){
		jProgressBar1.setValue(0);
		jProgressBar1.setStringPainted(false);
		jProgressBar1.invalidate();
		jProgressBar1.repaint();
		progressLabel.setText("");
		progressLabel.invalidate();
		progressLabel.repaint();
	}
	
  	/**
  	 * The mode passed on is 0 normally, 1 in update mode and 2 in cloner mode; cloner wins if both
  	 * flags are set.
  	 */
  	void aboutButton_actionPerformed(ActionEvent e) {
	int theMode=0;
	    if(updateMode){theMode=1;}
	    if(clonerMode){theMode=2;}
    	AboutBox frame = new AboutBox(theMode);
        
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
        // Centres the box on screen, for example a 400 by 300 box on a 1920 by 1080 screen goes to
        // (760, 390); a box larger than the screen is clamped first so the position is never
        // negative.
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // The main window is disabled while the box is open, and nothing here enables it again.
        setEnabled(false);
	
        frame.setVisible(true);
    	}
	
  	/**
  	 * Opens the settings box with the cloner flag, using the same centring and disabling of the
  	 * main window as the About box.
  	 */
  	void settingsButton_actionPerformed(ActionEvent e) {
		SettingsBox frame = new SettingsBox(clonerMode);
        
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
        setEnabled(false);
        frame.setVisible(true);
    	}

  	/**
  	 * Opens the upload log box, centred, with the main window disabled.
  	 */
  	void infoButton_actionPerformed(ActionEvent e) {
		UploadInfoBox frame = new UploadInfoBox();
        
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
        setEnabled(false);
        frame.setVisible(true);
    	}
	  	
  	/**
  	 * The buttons stay disabled after the bus reset until updateGUI or ReenableButtons runs.
  	 */
  	void rescanButton_actionPerformed(ActionEvent e) {
            DisableButtons();
	    PerformBusReset();
    	}

	/**
	 * The scan runs on a WorkerThread so the event thread is not blocked.
	 */
	void scanUsbButton_actionPerformed(ActionEvent e) {
            DisableButtons();
            WorkerThread newThread = new WorkerThread(WorkerThread.callScanUSB);
            newThread.start();
    	}

	/**
	 * Device types 15 and 17 through 22 get the Encryption936 window; every other type, including
	 * 16, gets the Encryption window.
	 */
	void EncryptionButton_actionPerformed(ActionEvent e) {
		JFrame encryptionFrame;
		int temp_device_type=ConfigUpdate.getDeviceType();
		switch(temp_device_type){
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				encryptionFrame = new Encryption936();
				break;

			default:
				encryptionFrame = new Encryption();
				break;
		}
		if (packFrame) {
            	encryptionFrame.pack();
        	}
        	else {
            	encryptionFrame.validate();
        	}
        	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        	Dimension frameSize = encryptionFrame.getSize();
        	if (frameSize.height > screenSize.height) {
            	frameSize.height = screenSize.height;
        	}
        	if (frameSize.width > screenSize.width) {
            	frameSize.width = screenSize.width;
        	}
        	encryptionFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        	setEnabled(false);
        	encryptionFrame.setVisible(true);
	}

    /**
     * Shared by the flash button and the image path; opens the flash selector centred, with the
     * main window disabled.
     */
    public void openFlashSelect (){
    	FlashSelect frame = new FlashSelect();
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
        setEnabled(false);
        frame.setVisible(true);
    }

 	/**
 	 * Three cases. With no device, it shows an error. With no flash chosen, it prepares the
 	 * library and opens the selector. With a flash already chosen, it first asks in a modal dialog
 	 * that cannot be closed, and on Yes warns that the device changes only on the next upload,
 	 * then does the same as the no-flash case.
 	 */
 	void flashButton_actionPerformed(ActionEvent e ) {
		if(getCurrentBusStatus().compareTo("No devices were found.") == 0) {
        	final JFrame errorFrame = new JFrame();
        	try{
        		ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
        		errorFrame.setIconImage(icon.getImage());
        	}catch(Exception ee){
        		//intentionally left blank
        	}
        	JOptionPane.showMessageDialog(errorFrame, "No devices were found.\nYou must connect a device to continue",
                                          "Uploader Error", JOptionPane.ERROR_MESSAGE);

        } else if(getCurrentFlash().compareTo("") == 0){
            // A bus status with none of the four listed chip names uses onSelectFlashButton; one
            // containing any of them uses onSelectFlashButtonNew(true).
            if(    getCurrentBusStatus().indexOf("US942DSE") == -1
                && getCurrentBusStatus().indexOf("UF943SE") == -1
                && getCurrentBusStatus().indexOf("UFS944SE") == -1
                && getCurrentBusStatus().indexOf("UFS946DSE") == -1){
		            onSelectFlashButton();
            }else{
                onSelectFlashButtonNew(true);
            }
			openFlashSelect();
        } else {
                // Flash chip has already been selected. Are you sure you want to change it?              
                JOptionPane optionPane = new JOptionPane("A flash type has already been selected for this device.\nAre you sure you want to change it?\n",
                        							   JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        		final JFrame manualFrame = new JFrame();
        		try{
        			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
        			manualFrame.setIconImage(icon.getImage());
        		}catch(Exception ee){
        			//intentionally left blank
        		}
                // A hand-built modal JDialog is used instead of showConfirmDialog so that the
                // close box can be ignored, which forces a Yes or No answer.
                JDialog dialog = new JDialog(manualFrame, "Select New Flash?", true);
                dialog.setContentPane(optionPane);
                dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent we) {
                        // closing is ignored; the user has to pick an option
                    }
                });
                // Hides the dialog once the pane's value is set, which lets the blocking
                // setVisible(true) below return.
                optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        String prop = e.getPropertyName();
                            if (dialog.isVisible()
                                && (e.getSource() == optionPane)
                                && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
                                    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                                dialog.setVisible(false);
                            }
                    }
                });
                dialog.pack();
                dialog.setLocationRelativeTo(this);
                dialog.setVisible(true);

                // Because closing is ignored, the value is always set by a button press and so is
                // an Integer.
                int value = ((Integer)optionPane.getValue()).intValue();
                if (value == JOptionPane.YES_OPTION) {
                        final JFrame errorFrame = new JFrame();
                    	try{
                    		ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
                    		errorFrame.setIconImage(icon.getImage());
                    	}catch(Exception ee){
                    		//intentionally left blank
                    	}
                    	JOptionPane.showMessageDialog(errorFrame,
                                                      "The flash settings in the device itself will only be changed when\n" +
                                                      "you upload either firmware or configuration information to it.",
                                                      "Uploader",
                                                      JOptionPane.WARNING_MESSAGE);
                            if(    getCurrentBusStatus().indexOf("US942DSE") == -1
                                && getCurrentBusStatus().indexOf("UF943SE") == -1
                                && getCurrentBusStatus().indexOf("UFS944SE") == -1
                                && getCurrentBusStatus().indexOf("UFS946DSE") == -1){
			 	       onSelectFlashButton();
                            }else{
                                onSelectFlashButtonNew(true);
                            }
			      	  openFlashSelect();
                 }
            }
    	}
  	
  	/**
  	 * In cloner mode it opens the chip ID and USB serial box. Otherwise it reads the device's
  	 * configuration or, if the device has none, one imported from a file, and then opens the
  	 * shared ConfigUpdate window. A library exception, a refused file, or a cancelled chooser
  	 * stops it before the window opens.
  	 */
  	void configButton_actionPerformed(ActionEvent e) {
	    if(clonerMode){
    		ChipIdBox frame = new ChipIdBox();
        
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
        	setEnabled(false);
        	frame.setVisible(true);
        	return;   
	    }
	
        	// A library exception here ends the action before any dialog opens.
        	boolean infoPresent = configInfoPresent();
        	if(checkForExceptions()){return;}

       	 	if(!infoPresent){
            		final JFrame errorFrame = new JFrame();
            		try{
            			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
            			errorFrame.setIconImage(icon.getImage());
            		}catch(Exception ee){
            			//Intentionally left blank
            		}
            		JOptionPane.showMessageDialog(errorFrame,
                                   	      	      	    "No device with configuration information is attached. \nSelect a configuration file to import.",
                                                  "Uploader", JOptionPane.WARNING_MESSAGE);
   		  	File file = chooseTextFile(getLastConfigFileName());
                    	
   		  	if(file !=null){
		    		// A nonzero result means the library refused the file, so any exception is
		    		// shown and the window is not opened; zero marks the device blank, so
		    		// chooseBinFile later skips its RAID check.
		    		if(getEditableConfig(file.toString()) != 0){
                            	checkForExceptions();
                            	return;
                    		} else {
                      			deviceBlank=true;
					}
        	}else{
				return;	
			}
        	}else{
			// The device holds configuration itself, so the RAID check in chooseBinFile will
			// apply.
			deviceBlank=false;		
        	}
        
        // infoPresent tells ConfigUpdate whether the data came from the device or from the
        // imported file.
        ConfigUpdate frame = ConfigUpdate.instance(infoPresent,true);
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
        setEnabled(false);

        frame.setVisible(true);
    }

    /**
     * super runs first so other window listeners see the event; on closing, the timer is
     * cancelled, settings are saved, and the process exits with 0 or 5 as with the Exit button.
     */
    protected @Override void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		synchronized(timer) {timer.cancel();}
		if( saveIniFile() == 0 )
			System.exit(0);
		else
			System.exit(5);	
        }
    }

	/**
	 * With mode bit 4, the image is read from the device on a WorkerThread with progress shown.
	 * Otherwise a flash image is built. If a flash must be chosen first, the flash box opens, and
	 * updateGUI continues through continueFlashImage once bit 0x20 is set.
	 */
	void imageButton_actionPerformed(ActionEvent e) {
		DisableButtons();
		if((modeOfOperation & 4)!=0){
			// The DSE warning asks for confirmation. Cancel returns with the buttons still
			// disabled from the first line, while closing the dialog gives CLOSED_OPTION and goes
			// on.
			if(isDSEChip()){
				final JFrame errorFrame = new JFrame();
	    			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
				errorFrame.setIconImage(icon.getImage());

				int result = JOptionPane.showConfirmDialog(
				errorFrame, "WARNING \nWhen Cloning From A DSE Part Ensure The Encryption Sector Is Uninitialised \nDo You Want To Continue?",
					    "WARNING",
					    JOptionPane.OK_CANCEL_OPTION,
					    JOptionPane.INFORMATION_MESSAGE,null
					);
				if(result==JOptionPane.CANCEL_OPTION){
					return;
				}
				DisableButtons();
			}

    			// Same preparation as a firmware upload: a fresh upload timer and task, a cleared
    			// label, the bar at 0 with its percentage shown, the library progress reset, then
    			// the progress task and the worker.
    			synchronized(timer){stopTimer();}
    			createNewUploadTimer();
        		progressLabel.setText("");
        		progressLabel.invalidate();
        		progressLabel.repaint();     
        		jProgressBar1.setValue(0);
        		jProgressBar1.setStringPainted(true);  
    			jProgressBar1.invalidate();
        		jProgressBar1.repaint(); 
			resetProgress();	       
    			startUploadTimer();
    			WorkerThread newThread = new WorkerThread(WorkerThread.callGetImage);
    			newThread.start();
		}else{
			
			// Uses the same chip name test as the flash button to choose which native call
			// prepares the flash list.
			if(flashRequiredForImage()){
           			if(    getCurrentBusStatus().indexOf("US942DSE") == -1
                			&& getCurrentBusStatus().indexOf("UF943SE") == -1
                			&& getCurrentBusStatus().indexOf("UFS944SE") == -1
                			&& getCurrentBusStatus().indexOf("UFS946DSE") == -1){
		            			onSelectFlashButton();
            			}else{
                			onSelectFlashButtonNew(true);
            			}
				openFlashSelect();
			}else{
				continueFlashImage();
			}
		}
	}

	/**
	 * Configuration file first, then firmware. Cancelling the first chooser or a configuration the
	 * library refuses stops here; cancelling the second leaves the configuration already passed
	 * to the library.
	 */
	private void continueFlashImage(){
		file = chooseTextFile(getLastConfigFileName());
		if(file == null) return;
		// The configuration is given to the library before the firmware is chosen, so a library
		// exception here stops before the second chooser.
		getConfigForImage(file.toString());
		if(checkForExceptions()) return;
		file = chooseBinFile(getLastFirmwareFileName());
		if(file != null){
			// The image is built only when a firmware file was chosen; the chooser also runs its
			// own mirroring checks and may return null.
			createFlashImage(file.toString());
			checkForExceptions();
		}
		return;
	}

	/**
	 * The library call runs before the FlashAdder window is built, which then opens centred with
	 * the main window disabled.
	 */
	void addFlashButton_actionPerformed(ActionEvent e) {
                OnOpenAddFlash(); 
		FlashAdder frame = new FlashAdder();
	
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
        setEnabled(false);
        frame.setVisible(true);
    }
	
	/**
	 * Clears the previous upload information before starting; the path through updateGUI bit 0x10
	 * goes straight to doFirmwareUpload without clearing it.
	 */
	void uploadButton_actionPerformed(ActionEvent e) {
        DisableButtons();
		clearUploadInfo();
		doFirmwareUpload();
	}

	/**
	 * Checks for a device and a selected flash, loads a configuration file if the library needs
	 * one, picks firmware unless flag bit 8 says the name is already known, then starts the
	 * progress timer and the upload worker. A missing device returns without AbortUpload; a
	 * missing flash calls AbortUpload.
	 */
	private void doFirmwareUpload(){
		DisableButtons();
		boolean keepGoing = true;
		boolean fileNameKnown = false;
		String busStatus = getCurrentBusStatus();

		// Bit 8 of the last status word means the library already has a firmware file name, so the
		// firmware chooser is skipped.
		if((flagsDLL() & 8)!=0){fileNameKnown=true;}

		if(     busStatus.compareTo("No devices were found.") == 0){
            		final JFrame errorFrame = new JFrame();
            		try{
            			ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
            			errorFrame.setIconImage(icon.getImage());
            		}catch(Exception ee){
            			//intentionally left blank
            		}
            		JOptionPane.showMessageDialog(errorFrame, "No devices were found.\nYou must connect a device to continue.",
                    "Uploader Error", JOptionPane.ERROR_MESSAGE);
			return; 
		}else if(getCurrentFlash().compareTo("") == 0){
			final JFrame errorFrame = new JFrame();
            try{
				ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
				errorFrame.setIconImage(icon.getImage());
            }catch(Exception ee){ 
            	//intentionally left blank			
			}
			JOptionPane.showMessageDialog(errorFrame,
					"No flash has been selected.\nYou must select a flash to continue.",
					"Uploader Error",								  
			   		JOptionPane.ERROR_MESSAGE);
			AbortUpload();
		} else {
		
			synchronized(timer){stopTimer();}
    			createNewUploadTimer();
        		progressLabel.setText("");
        		progressLabel.invalidate();
        		progressLabel.repaint();    
        		jProgressBar1.setValue(0);
        		jProgressBar1.setStringPainted(true);    			
    			jProgressBar1.invalidate();
        		jProgressBar1.repaint();
           		
			// A refused configuration file or a cancelled chooser aborts the upload and skips the
			// firmware steps.
			if(configFileRequired()){
				try{
					file = chooseTextFile(getLastConfigFileName());
				}catch(Exception err){
					AbortUpload();
					System.out.println(err.getMessage());
            				JOptionPane.showMessageDialog(this,
            	       				"Caught Exception while trying to choose Config file",
            	       				"Uploader Error",
				   			JOptionPane.ERROR_MESSAGE);
				}

				if(file != null){
					try{ 
					    if (loadConfigFile(file.toString())!= 0) {
					  	AbortUpload(); 
					    	checkForExceptions();
						keepGoing=false;
					    }
					}catch(Exception err){ 
						// ignored
					}

				}else{
					AbortUpload();
					keepGoing = false;
				}
			}
			
			if(keepGoing){
				try{
					// The result is not used; only a missing native method is caught here.
					getLastFirmwareFileName();
				}catch(UnsatisfiedLinkError except){
					// Unable to call JNI Library
				}        		
				
				if(!fileNameKnown){
					file = chooseBinFile(getLastFirmwareFileName());
					if(file != null){
						publicFile = file.toString();
					}else{
						AbortUpload();
					}	
				}

				// With a known file name this branch is never taken, so the upload starts even
				// though file may be null.
				if(file == null && !fileNameKnown){
					AbortUpload();
					final JFrame errorFrame = new JFrame();
					try{
	            	    ImageIcon icon = new ImageIcon(this.getClass().getResource("uploader.GIF"));
	            	    errorFrame.setIconImage(icon.getImage());
					}catch(Exception ee){
						// Intentionally left blank
					}
					JOptionPane.showMessageDialog(errorFrame, "No firmware file was selected - Programming aborted.",
											  "Uploader",
											  JOptionPane.INFORMATION_MESSAGE);
					// notify must be called while holding the timer's lock, or it throws
					// IllegalMonitorStateException; the bar's percentage text is then hidden.
					synchronized(timer){ 
						timer.notify(); 
					    	jProgressBar1.setStringPainted(false);
					    	jProgressBar1.invalidate();
                				jProgressBar1.repaint();
					}
				}else {
					// The library progress is reset and the progress task started before the
					// worker, so the first tick reads a fresh value. Any exception is printed,
					// checked against the library, and the bar returns to idle.
					try{
						 resetProgress();       
						 startUploadTimer();
						 startUploadThread();
					}catch(Exception bigException){
						bigException.printStackTrace();
						checkForExceptions();
						synchronized(timer){ 
							timer.notify(); 
						    	jProgressBar1.setStringPainted(false);
						    	jProgressBar1.invalidate();
                					jProgressBar1.repaint();
						}
					}
				}
			}
		}
	}
}
