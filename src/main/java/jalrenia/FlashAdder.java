package jalrenia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * FlashAdder represents the form used to add flash types to the data file.
 */
public class FlashAdder extends JFrame
{
    // Data
    JPanel contentPane;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel nameLabel;
    private JRadioButton widthRadio8;
    private JTextField nameEdit;
    private JCheckBox inKBox;
    private JLabel commandLabel;
    private JCheckBox burstReadBox;
    private JTextField locationsEdit;
    private JLabel locationsLabel;
    private JButton cancelButton;
    private JButton addFlashButton;
    private JComboBox vendorCombo;
    private JTextField sectorsEdit;
    private JButton addSectorsButton;
    private JLabel sectorsLabel;
    private JLabel vendorLabel;
    private JComboBox commandCombo;
    private JRadioButton widthRadio16;
    private JRadioButton widthRadio32;
    private JLabel sectorsAddedLabel;
    private JLabel sectorInfoLabel;
    private JButton showSeqButton;
    private JRadioButton serialRadio;
    private JRadioButton parallelRadio;
    private JLabel clockFrequencyLabel;
    private JLabel pageSizeLabel;
    private JLabel l_T_ceLabel;
    private JLabel l_T_ppLabel;
    private JLabel chipDetailsLabel;
    private JLabel parallelchipDetailsLabel;
    /**
     * Selects the close call, the command set mapping and the sequence window used.
     */
    private boolean isSerial;
    private JTextField clockFrequencyText;
    private JTextField pageSizeText;
    private JTextField t_ceText;
    private JTextField t_ppText;
    private JLabel blankLabel1;
    private JLabel blankLabel2;
    private JLabel blankLabel3;
    private JLabel blankLabel4;

    /**
     * Last accepted field values, restored into the fields on bad input and passed to
     * AddSectorInfo.
     */
    private int lastLocations;
    private int lastSectors;
    /**
     * Count reported by the native side after the latest sector group; 0 blocks Add Flash.
     */
    private int totalSectorsAdded;

    // Methods

    // This method is called in order to update the vendor of the flash in the
    // current target flash in the data file.
    private native void SetVendor(int vendorIndex);

    // This method is called in order to update the device width in the
    // current target flash in the data file.
    private native void SetWidth(int width);

    // This method is called in order to update the command set in the
    // current target flash in the data file.
    private native void SetCommandSet(int commandSetCode);

    // This method is called when the form is closed to either commit (true)
    // or discard (false) the changes and additions made to the current
    // target flash in the data file.
    private native void OnCloseAddFlash(boolean render);

    // This method is called in order to update the name of the flash in the
    // current target flash in the data file.
    private native void SetName(String name);

    // This method causes BurstRead to be either enabled or disabled in the
    // current target flash in the data file.
    private native void SetBurstRead(boolean burstRead);

    // Add a new sectors record to the data file.
    private native int AddSectorInfo(boolean IsK, int Locations, int Sectors);

    // This method is called in order to update the clock frequency in the
    // current target flash in the data file with values specified in the GUI.
    private native void SetClockFrequency(int clockFrequency);

    // This method is called in order to update the page size in the
    // current target flash in the data file with values specified in the GUI.
    private native void SetPageSize(int pageSize);

    // This method is called in order to update the chip erase time in the
    // current target flash in the data file with values specified in the GUI.
    private native void SetChipEraseTime(int t_ce);

    // This method is called in order to update the page program time in the
    // current target flash in the data file with values specified in the GUI.
    private native void SetPageProgramTime(int t_pp);

    // This method is called when the form is closed to either commit (true)
    // or discard (false) the changes and additions made to the current
    // target flash in the data file.
    private native void OnCloseAddFlashNew(boolean render, boolean isSerial);

    // This method is called to set the serial information in the DLL.
    private native void setSerialInDLL(boolean isSerial);

    // Vendor names for the current type of flash.
    private String[] flashVendors;

    // Construction
    public FlashAdder()
    {
        initComponents();
    }

    // Component initialization
    private void initComponents()
    {
        int i;

        contentPane = (JPanel)this.getContentPane();

        // The vendor array is sized from FlashSelect before the combo is built from it.
        i = FlashSelect.getNoOfVendors();
        flashVendors = new String[i];
        createVendorList();

        // The locations field starts at 0, which UpdateLocations rejects, so a real value must be
        // typed before the first sector group can be added. The sectors default of 1 is accepted
        // as is.
        lastLocations = 0;
        lastSectors = 1;
        totalSectorsAdded = 0;

        addFlashButton = new JButton();
        cancelButton = new JButton();
        vendorCombo = new JComboBox(flashVendors);
        vendorLabel = new JLabel();
        nameEdit = new JTextField();
        nameLabel = new JLabel();
        // commandSetNames (static, shared with Sequences) and the serial family arrays (instance
        // field initializers) are filled before the constructor body runs, even though they are
        // declared further down.
        commandCombo = new JComboBox(commandSetNames);
        commandLabel = new JLabel();
        widthRadio8 = new JRadioButton();
        widthRadio16 = new JRadioButton();
        widthRadio32 = new JRadioButton();
        burstReadBox = new JCheckBox();
        inKBox = new JCheckBox();
        locationsLabel = new JLabel();
        sectorsLabel = new JLabel();
        locationsEdit = new JTextField();
        sectorsEdit = new JTextField();
        addSectorsButton = new JButton();
        sectorsAddedLabel = new JLabel();
        sectorInfoLabel = new JLabel();
        showSeqButton = new JButton();
        serialRadio = new JRadioButton();
        parallelRadio = new JRadioButton();
        clockFrequencyLabel = new JLabel();
        pageSizeLabel = new JLabel();
        l_T_ceLabel = new JLabel();
        l_T_ppLabel = new JLabel();
        chipDetailsLabel = new JLabel();
        parallelchipDetailsLabel = new JLabel();
        isSerial = false;
        // The native side is put into parallel mode before the vendor, command set, burst read and
        // width defaults below are pushed to it.
        setSerialInDLL(isSerial);
        clockFrequencyText = new JTextField();
        pageSizeText = new JTextField();
        t_ceText = new JTextField();
        t_ppText = new JTextField();
        blankLabel1 = new JLabel();
        blankLabel2 = new JLabel();
        blankLabel3 = new JLabel();
        blankLabel4 = new JLabel();

        // Loaded from the same package as this class.
        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        this.setIconImage(icon.getImage());
        this.contentPane.setMinimumSize(new Dimension(50, 50));
        this.contentPane.setPreferredSize(new Dimension(100, 50));
        this.contentPane.setLayout(gridBagLayout1);
        this.setSize(new Dimension(800, 500));
        this.setTitle("Add Flash Device");
        this.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    FlashAdder.this.closeDialog(evt);
                }
            });

        widthRadio8.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.widthRadio8_actionPerformed(e);
                }
            });
        widthRadio16.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.widthRadio16_actionPerformed(e);
                }
            });
        widthRadio32.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.widthRadio32_actionPerformed(e);
                }
            });
        serialRadio.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.serialRadio_actionPerformed(e);
                }
            });
        parallelRadio.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.parallelRadio_actionPerformed(e);
                }
            });
        cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.cancelButton_actionPerformed(e);
                }
            });
        vendorCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.vendorCombo_actionPerformed(e);
                }
            });
        commandCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.commandCombo_actionPerformed(e);
                }
            });
        locationsEdit.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.locationsEdit_actionPerformed(e);
                }
            });
        sectorsEdit.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.sectorsEdit_actionPerformed(e);
                }
            });
        burstReadBox.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.burstReadBox_actionPerformed(e);
                }
            });
        addSectorsButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.addSectorsButton_actionPerformed(e);
                }
            });
        addFlashButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.addFlashButton_actionPerformed(e);
                }
            });
        showSeqButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    FlashAdder.this.showSeqButton_actionPerformed(e);
                }
            });

        addFlashButton.setMaximumSize(new Dimension(120, 27));
        addFlashButton.setMinimumSize(new Dimension(120, 27));
        addFlashButton.setPreferredSize(new Dimension(120, 27));
        addFlashButton.setLabel("Add Flash");
        cancelButton.setMaximumSize(new Dimension(120, 27));
        cancelButton.setMinimumSize(new Dimension(120, 27));
        cancelButton.setPreferredSize(new Dimension(120, 27));
        cancelButton.setLabel("Cancel");
        vendorCombo.setName("null");
        vendorCombo.setMinimumSize(new Dimension(180, 21));
        vendorCombo.setPreferredSize(new Dimension(180, 21));
        // JComboBox throws IllegalArgumentException when index 0 is out of range, so FlashSelect
        // must report at least one vendor.
        vendorCombo.setSelectedIndex(0);
        SetVendor(vendorCombo.getSelectedIndex());

        vendorLabel.setText("Vendor Name");
        nameEdit.setText("");
        nameEdit.setMinimumSize(new Dimension(180, 21));
        nameEdit.setPreferredSize(new Dimension(180, 21));
        nameLabel.setText("Flash Name");
        commandCombo.setSelectedIndex(0);
        // The first command set is pushed explicitly so the native side matches the combo's
        // initial selection.
        SetCommandSet(commandCombo.getSelectedIndex());
        commandCombo.setMinimumSize(new Dimension(230, 21));
        commandCombo.setPreferredSize(new Dimension(230, 21));
        // Style 1 is Font.BOLD.
        commandLabel.setFont(new Font("Dialog", 1, 12));
        commandLabel.setText("Command Sequence  ");
        showSeqButton.setLabel("Show Cmds");
        widthRadio8.setText("8 bit flash");
        widthRadio16.setText("16 bit flash");
        widthRadio32.setText("32 bit flash");
        serialRadio.setFont(new Font("Dialog", 1, 12));
        parallelRadio.setFont(new Font("Dialog", 1, 12));
        serialRadio.setText("Serial");
        parallelRadio.setText("Parallel");
        clockFrequencyLabel.setText("Clock frequency(MHz) ");
        pageSizeLabel.setText("Page size(Bytes) ");
        l_T_ceLabel.setText("Chip erase time(ms) ");
        l_T_ppLabel.setText("Page program time(\u00b5s) ");
        chipDetailsLabel.setFont(new Font("Dialog", 1, 12));
        chipDetailsLabel.setText("Serial Chip Details");
        parallelchipDetailsLabel.setFont(new Font("Dialog", 1, 12));
        parallelchipDetailsLabel.setText("Parallel Chip Details");
        clockFrequencyText.setText("");
        clockFrequencyText.setMinimumSize(new Dimension(80, 21));
        clockFrequencyText.setPreferredSize(new Dimension(80, 21));
        pageSizeText.setText("");
        pageSizeText.setMinimumSize(new Dimension(80, 21));
        pageSizeText.setPreferredSize(new Dimension(80, 21));
        t_ceText.setText("");
        t_ceText.setMinimumSize(new Dimension(80, 21));
        t_ceText.setPreferredSize(new Dimension(80, 21));
        t_ppText.setText("");
        t_ppText.setMinimumSize(new Dimension(80, 21));
        t_ppText.setPreferredSize(new Dimension(80, 21));
        // Rows of spaces keep the otherwise empty grid rows 1, 10 and 12 at a visible height.
        blankLabel1.setText("                           ");
        blankLabel2.setText("                           ");
        blankLabel3.setText("                           ");
        blankLabel4.setText("                           ");

        burstReadBox.setText("Burst Read Enabled");
        // The box starts cleared, so burst read begins disabled on the native side.
        SetBurstRead(burstReadBox.isSelected());
        sectorInfoLabel.setFont(new Font("Dialog", 1, 12));
        sectorInfoLabel.setText("Sector Information");
        inKBox.setText("Values in K");
        // Sector sizes default to K units, and this flag goes to AddSectorInfo with every group.
        inKBox.setSelected(true);
        locationsLabel.setText("Number of Locations");
        sectorsLabel.setText("Number of Sectors");
        locationsEdit.setText(String.valueOf(lastLocations));
        locationsEdit.setMinimumSize(new Dimension(60, 21));
        locationsEdit.setPreferredSize(new Dimension(60, 21));
        locationsEdit.setMaximumSize(new Dimension(60, 21));
        sectorsEdit.setText(String.valueOf(lastSectors));
        sectorsEdit.setMinimumSize(new Dimension(40, 21));
        sectorsEdit.setPreferredSize(new Dimension(40, 21));
        sectorsEdit.setMaximumSize(new Dimension(40, 21));
        addSectorsButton.setText("Add Sectors");
        sectorsAddedLabel.setText("Total Sectors added = 0");
        // Grid plan: row 0 holds the mode radios, and rows 2 and 3 hold vendor and name, with Add
        // and Cancel in column 4. Rows 4 to 8 hold the parallel details in columns 0 and 1 and the
        // serial details in columns 2 and 3. Row 11 holds the command set, and rows 13 to 16 hold
        // the sector entry.
        contentPane.add(addFlashButton, new GridBagConstraints(4, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(cancelButton, new GridBagConstraints(4, 3, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(vendorCombo, new GridBagConstraints(1, 2, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(vendorLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(nameEdit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(nameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(commandCombo, new GridBagConstraints(1, 11, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(commandLabel, new GridBagConstraints(0, 11, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(showSeqButton, new GridBagConstraints(3, 11, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(widthRadio8, new GridBagConstraints(1, 5, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(20, 50, 0, 0), 0, 0));
        contentPane.add(widthRadio16, new GridBagConstraints(1, 6, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 50, 0, 0), 0, 0));
        contentPane.add(widthRadio32, new GridBagConstraints(1, 7, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 50, 20, 0), 0, 0));
        contentPane.add(serialRadio, new GridBagConstraints(2, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 50, 0, 0), 0, 0));
        contentPane.add(parallelRadio, new GridBagConstraints(1, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(clockFrequencyLabel, new GridBagConstraints(2, 5, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(pageSizeLabel, new GridBagConstraints(2, 6, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(l_T_ceLabel, new GridBagConstraints(2, 7, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(l_T_ppLabel, new GridBagConstraints(2, 8, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.EAST, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(clockFrequencyText, new GridBagConstraints(3, 5, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(pageSizeText, new GridBagConstraints(3, 6, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(t_ceText, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(t_ppText, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(burstReadBox, new GridBagConstraints(0, 5, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(sectorInfoLabel, new GridBagConstraints(1, 13, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(20, 0, 0, 0), 0, 0));
        contentPane.add(inKBox, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(locationsLabel, new GridBagConstraints(0, 14, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(sectorsLabel, new GridBagConstraints(1, 14, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(locationsEdit, new GridBagConstraints(0, 15, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(sectorsEdit, new GridBagConstraints(1, 15, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(addSectorsButton, new GridBagConstraints(3, 15, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(sectorsAddedLabel, new GridBagConstraints(1, 16, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(blankLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(chipDetailsLabel, new GridBagConstraints(2, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(parallelchipDetailsLabel,
            new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(blankLabel3, new GridBagConstraints(0, 10, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(blankLabel4, new GridBagConstraints(0, 12, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 0, 0));

        ButtonGroup DeviceWidthGroup = new ButtonGroup();
        DeviceWidthGroup.add(widthRadio8);
        DeviceWidthGroup.add(widthRadio16);
        DeviceWidthGroup.add(widthRadio32);
        ButtonGroup FlashGroup = new ButtonGroup();
        FlashGroup.add(serialRadio);
        FlashGroup.add(parallelRadio);
        // setSelected does not fire ActionEvents, so the radio handlers do not run here. The
        // enable calls and SetWidth(16) below repeat by hand what the parallel and 16 bit handlers
        // would do.
        parallelRadio.setSelected(true);
        enableSerialFlashAttributes(false);
        enableParallelFlashAttributes(true);
        widthRadio16.setSelected(true);
        SetWidth(16);
    }

    /** Closing the form. */
    private void closeDialog(WindowEvent evt)
    {
        // Closing with the window close box discards the pending device, using the close call that
        // matches the current mode.
        if (isSerial)
            {
                OnCloseAddFlashNew(false, true);
            }
        else
            {
                OnCloseAddFlash(false);
            }

        setVisible(false);
        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        this.dispose();
    }

    /** Cancel Button is pressed.  Cancels and closes the form. */
    void cancelButton_actionPerformed(ActionEvent e)
    {
        // Cancel discards the pending device the same way as the close box.
        if (isSerial)
            {
                OnCloseAddFlashNew(false, true);
            }
        else
            {
                OnCloseAddFlash(false);
            }

        setVisible(false);
        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        this.dispose();
    }

    // Names of the parallel flash command sets.
    static final String[] commandSetNames =
    {
        "Std Unlock Bypass", "Std Normal", "Ext Normal",
        "Ext Normal (8bit ST)", "Ext Normal (16bit ST)",
        "Unlock Bypass (8bit ST)",
    };

    /** Set width to 8 */
    void widthRadio8_actionPerformed(ActionEvent e)
    {
        try
            {
                SetWidth(8);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** Set width to 16 */
    void widthRadio16_actionPerformed(ActionEvent e)
    {
        try
            {
                SetWidth(16);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** Set width to 32 */
    void widthRadio32_actionPerformed(ActionEvent e)
    {
        try
            {
                SetWidth(32);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /**
     * One family list per serial vendor index. setSerialCommandCombo picks the list, and
     * setSerialCommandMap turns the vendor and family indices into a command set code.
     */
    private String[] serialSTFlash =
    {
        "Non Auto Address Increment 64KB sectors",
    };
    private String[] serialWinbondFlash =
    {
        "Non Auto Address Increment 4KB sectors",
    };
    private String[] serialSSTFlash =
    {
        "Auto Address Increment single byte",
        "Auto Address Increment double bytes",
    };
    private String[] serialChingistekFlash =
    {
        "Chingistek",
    };
    private String[] serialAtmelFlash =
    {
        "Atmel",
    };

    /** Serial flash radio button is selected */
    void serialRadio_actionPerformed(ActionEvent e)
    {
        // If a native method is not linked, the handler stops at the first native call and returns
        // silently. isSerial and any widget changes made before that point keep their new values.
        try
            {
                // Do all lower level calls to set properties for serial
                isSerial = true;
                // The mode is passed to the native side before the vendor list is re-read, so the
                // combo shows what FlashSelect reports after the switch.
                setSerialInDLL(isSerial);

                int i;

                i = FlashSelect.getNoOfVendors();
                flashVendors = new String[i];
                createVendorList();
                // A new DefaultComboBoxModel built from a non-empty array selects its first entry,
                // so the vendor falls back to index 0 on every mode switch.
                vendorCombo.setModel(new DefaultComboBoxModel(flashVendors));
                vendorCombo.invalidate();
                vendorCombo.repaint();

                // Now do all the GUI changes to allow serial entry
                enableSerialFlashAttributes(true);
                // Width and burst read controls are greyed while in serial mode.
                enableParallelFlashAttributes(false);
                commandLabel.setText("Serial flash family");

                // Fill the family combo for the selected vendor
                int j = vendorCombo.getSelectedIndex();
                setSerialCommandCombo(j);
                // setModel fires no action, so the shown vendor and family go to the DLL here.
                SetVendor(j);
                SetCommandSet(setSerialCommandMap(j));
                // The width radios are disabled in serial mode, and width 1 is what is stored for
                // serial devices.
                SetWidth(1);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** parallel flash radio button is selected */
    void parallelRadio_actionPerformed(ActionEvent e)
    {
        try
            {
                enableParallelFlashAttributes(true);
                isSerial = false;
                setSerialInDLL(isSerial);

                int i;

                i = FlashSelect.getNoOfVendors();
                flashVendors = new String[i];
                createVendorList();
                vendorCombo.setModel(new DefaultComboBoxModel(flashVendors));
                vendorCombo.invalidate();
                vendorCombo.repaint();

                // Now do all the GUI changes to allow parallel entry
                enableSerialFlashAttributes(false);
                commandLabel.setText("Command Sequence");
                // Restores the parallel command set list, with its first entry selected.
                commandCombo.setModel(new DefaultComboBoxModel(commandSetNames));
                // The shown vendor, command set and width go to the DLL, as setModel fires no action.
                SetVendor(vendorCombo.getSelectedIndex());
                SetCommandSet(commandCombo.getSelectedIndex());
                SetWidth(widthRadio8.isSelected() ? 8 : widthRadio32.isSelected() ? 32 : 16);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** The vendor combo has been changed */
    void vendorCombo_actionPerformed(ActionEvent e)
    {
        int command;

        if (isSerial)
            {
                // The family list must be replaced before the map is read, because the map reads
                // commandCombo's selection for vendor 1. A fresh DefaultComboBoxModel selects its
                // first entry, so switching the vendor to 1 yields code 2.
                setSerialCommandCombo(vendorCombo.getSelectedIndex());
                command = setSerialCommandMap(vendorCombo.getSelectedIndex());

                // Map the serial vendor and family to its command set code
                // and pass it to the DLL.
                SetCommandSet(command);
            }

        try
            {
                SetVendor(vendorCombo.getSelectedIndex());
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** The command set combo has been changed */
    void commandCombo_actionPerformed(ActionEvent e)
    {
        int command;

        if (isSerial)
            {
                command = setSerialCommandMap(vendorCombo.getSelectedIndex());
            }
        else
            {
                // In parallel mode the combo index is the command set code, so the order of
                // commandSetNames is the code table. For example, "Ext Normal" at index 2 is sent
                // as 2, and reordering the array changes what is stored.
                command = commandCombo.getSelectedIndex();
            }

        try
            {
                SetCommandSet(command);
            }
        catch (UnsatisfiedLinkError err)
            {
                /* The DLL was not found. */
                return;
            }
    }

    /** The locations edit has been changed */
    void locationsEdit_actionPerformed(ActionEvent e)
    {
        // Call UpdateLocations to save number etc.
        UpdateLocations();
    }

    /** Get the number of locations to add as a new sector. */
    boolean UpdateLocations()
    {
        int Number;

        // Get the text
        try
            {
                // parseInt with radix 10 rejects an empty field, spaces, decimals and values
                // beyond int range. Each of those restores the last accepted value and returns
                // false.
                Number = Integer.parseInt(locationsEdit.getText(), 10);
            }
        catch (NumberFormatException err)
            {
                locationsEdit.setText(String.valueOf(lastLocations));
                locationsEdit.invalidate();
                locationsEdit.repaint();
                return false;
            }

        // Check # is in range
        if (Number <= 0 || Number > 0xFFFFF)
            {
                locationsEdit.setText(String.valueOf(lastLocations));
                locationsEdit.invalidate();
                locationsEdit.repaint();
                return false;
            }

        // Save # for default value
        lastLocations = Number;
        return true;
    }

    /** The sectors edit has been changed */
    void sectorsEdit_actionPerformed(ActionEvent e)
    {
        // Call Update Sectors to save number etc.
        UpdateSectors();
    }

    /** Get the number of sectors to add as a new sector. */
    boolean UpdateSectors()
    {
        int Number;

        // Get the text
        try
            {
                // Same rules as for locations, restoring lastSectors instead.
                Number = Integer.parseInt(sectorsEdit.getText(), 10);
            }
        catch (NumberFormatException err)
            {
                sectorsEdit.setText(String.valueOf(lastSectors));
                sectorsEdit.invalidate();
                sectorsEdit.repaint();
                return false;
            }

        // Check # is in range
        if (Number <= 0 || Number > 0xFFFFF)
            {
                sectorsEdit.setText(String.valueOf(lastSectors));
                sectorsEdit.invalidate();
                sectorsEdit.repaint();
                return false;
            }

        // Save # for default value
        lastSectors = Number;
        return true;
    }

    /** Burst read enable/disable */
    void burstReadBox_actionPerformed(ActionEvent e)
    {
        SetBurstRead(burstReadBox.isSelected());
    }

    /** Add Sectors button is pressed.  Add the selected sector size info. */
    void addSectorsButton_actionPerformed(ActionEvent e)
    {
        boolean error = false;

        // Call UpdateLocations to ensure valid # and updated.
        if (!UpdateLocations())
            {
                // A throwaway frame is used as the dialog owner so the warning carries the
                // uploader icon.
                JFrame frame = new JFrame();

                ImageIcon icon =
                    new ImageIcon(getClass().getResource("uploader.GIF"));
                frame.setIconImage(icon.getImage());
                JOptionPane.showMessageDialog(frame,
                    "Number of Locations must be in the range 1..1048575",
                    "Uploader Error", JOptionPane.WARNING_MESSAGE);
                frame.dispose();
                error = true;
            }

        // Call UpdateSectors to ensure valid # and updated.
        if (!UpdateSectors())
            {
                JFrame frame = new JFrame();

                ImageIcon icon =
                    new ImageIcon(getClass().getResource("uploader.GIF"));
                frame.setIconImage(icon.getImage());
                JOptionPane.showMessageDialog(frame,
                    "Number of Sectors must be in the range 1..1048575",
                    "Uploader Error", JOptionPane.WARNING_MESSAGE);
                frame.dispose();
                error = true;
            }

        // If there is an error then return now.
        if (error)
            return;

        // Call AddSectorInfo to add the locations etc. entered.
        // The return value is a count of how many sectors have been added
        // so far.  This is displayed on the form for the user.
        totalSectorsAdded = AddSectorInfo(inKBox.isSelected(),
            lastLocations, lastSectors);

        sectorsAddedLabel.setText("Total Sectors added = "
            + String.valueOf(totalSectorsAdded));
    }

    /** Add Flash button is pressed.  Render and keep the changes. */
    void addFlashButton_actionPerformed(ActionEvent e)
    {
        // If the user added no sectors then do not allow the user
        // to add the flash to the data file
        if (totalSectorsAdded == 0)
            {
                JFrame frame = new JFrame();

                ImageIcon icon = new ImageIcon(getClass().getResource(
                            "uploader.GIF"));
                frame.setIconImage(icon.getImage());
                JOptionPane.showMessageDialog(frame,
                    "You must enter some sector information before Adding the flash device to the data file."
                    , "Uploader Error", JOptionPane.WARNING_MESSAGE);
                return;
            }

        // Serial attributes are validated only after at least one sector group exists, and
        // parallel devices skip this check.
        if (isSerial)
            {
                if (checkAndSetSerialFlashAttributes() == false)
                    {
                        JFrame frame = new JFrame();

                        ImageIcon icon = new ImageIcon(getClass().getResource(
                                    "uploader.GIF"));
                        frame.setIconImage(icon.getImage());
                        JOptionPane.showMessageDialog(frame,
                            "Serial flash chip details incorrectly set.Only integer values allowed"
                            , "Uploader Error", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
            }

        // update the name of the flash to the name entered
        SetName(nameEdit.getText());

        // Call OnCloseAddFlash to render and get back to the main form.
        if (isSerial)
            OnCloseAddFlashNew(true, true);
        else
            OnCloseAddFlash(true);

        // Hands control back to the main window and releases this frame. The same sequence closes
        // the form on Cancel and on the window close box.
        setVisible(false);
        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        this.dispose();
    }

    /** Show sequences button is selected.  Show the comands to the user. */
    void showSeqButton_actionPerformed(ActionEvent e)
    {
        int command;

        if (isSerial)
            {
                // Serial sequences are looked up by the mapped code, which is 100 when the map has
                // no entry.
                command = setSerialCommandMap(vendorCombo.getSelectedIndex());

                // Call the SerialSequence form to display the sequence
                // calculated
                SerialSequence frame = new SerialSequence(command);

                frame.validate();

                // Center the window
                Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
                Dimension frameSize = frame.getSize();

                // The size is clamped only for the position calculation, so an oversized window is
                // placed at the screen edge rather than at a negative offset. Example: a 600x400
                // window on a 1280x1024 screen goes to (340, 312), while a 1400 wide one gets x =
                // 0.
                if (frameSize.height > screenSize.height)
                    {
                        frameSize.height = screenSize.height;
                    }

                if (frameSize.width > screenSize.width)
                    {
                        frameSize.width = screenSize.width;
                    }

                frame.setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
                frame.setVisible(true);
            }
        else
            {
                // Create the form passing the command set combo's value.
                Sequences frame = new Sequences(commandCombo.getSelectedIndex());

                frame.validate();

                // Center the window
                Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
                Dimension frameSize = frame.getSize();

                if (frameSize.height > screenSize.height)
                    {
                        frameSize.height = screenSize.height;
                    }

                if (frameSize.width > screenSize.width)
                    {
                        frameSize.width = screenSize.width;
                    }

                frame.setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
                frame.setVisible(true);
            }
    }

    /** Create a list of vendors */
    private void createVendorList()
    {
        // The array must already be sized from FlashSelect.getNoOfVendors. Entry j is the vendor
        // name at index j, which is also the index passed to SetVendor.
        for (int j = 0; j < flashVendors.length; j++)
            {
                flashVendors[j] = FlashSelect.getNextVendor(j);
            }
    }

    /** Gray out or make visible the serial based flash attributes in the UI based
     *  on the choice made.
     */
    private void enableSerialFlashAttributes(boolean enable)
    {
        // Disabled widgets stay visible but greyed, and their text is kept.
        clockFrequencyLabel.setEnabled(enable);
        pageSizeLabel.setEnabled(enable);
        l_T_ceLabel.setEnabled(enable);
        l_T_ppLabel.setEnabled(enable);
        clockFrequencyText.setEnabled(enable);
        pageSizeText.setEnabled(enable);
        t_ceText.setEnabled(enable);
        t_ppText.setEnabled(enable);
    }

    /** Gray out or make visible the parallel based flash attributes in the UI based
     *  on the choice made.
     */
    private void enableParallelFlashAttributes(boolean enable)
    {
        burstReadBox.setEnabled(enable);
        widthRadio8.setEnabled(enable);
        widthRadio16.setEnabled(enable);
        widthRadio32.setEnabled(enable);
    }

    /** Checks and then passes the serial flash attributes entered by the user to
     * Uploader for storage in the data files.
     */
    private boolean checkAndSetSerialFlashAttributes()
    {
        int clockFrequency;
        int pageSize;
        int t_ce;
        int t_pp;

        try
            {
                // All four fields must parse as base-10 integers, and any empty or non-numeric
                // entry makes the whole check fail.
                clockFrequency = Integer.parseInt(clockFrequencyText.getText());
                pageSize = Integer.parseInt(pageSizeText.getText());
                t_ce = Integer.parseInt(t_ceText.getText());
                t_pp = Integer.parseInt(t_ppText.getText());

                SetClockFrequency(clockFrequency);
                SetPageSize(pageSize);
                SetChipEraseTime(t_ce);
                SetPageProgramTime(t_pp);
            }
        catch (NumberFormatException nFE)
            {
                return false;
            }

        // The range check runs only after all four values parse. Zero is accepted here, unlike the
        // sector fields, and the bound 0xFFFFF is 1048575. Example: "50", "256", "0" and "1400"
        // pass, while "50 MHz" or an empty field fails at parsing.
        if ((clockFrequency < 0) || (clockFrequency > 0xFFFFF)
                || (pageSize < 0) || (pageSize > 0xFFFFF)
                || (t_ce < 0) || (t_ce > 0xFFFFF)
                || (t_pp < 0) || (t_pp > 0xFFFFF))
            return false;
        else
            return true;
    }

    /** This sets the selected item in the command combo box to meet
        the vendor of the serial flash.
     */
    private void setSerialCommandCombo(int j)
    {
        // Indices outside 0..4 leave the current list in place.
        switch (j)
            {
                case 0:
                    commandCombo.setModel(new DefaultComboBoxModel(serialSTFlash));
                    break;
                case 1:
                    commandCombo.setModel(new DefaultComboBoxModel(
                            serialSSTFlash));
                    break;
                case 2:
                    commandCombo.setModel(new DefaultComboBoxModel(
                            serialWinbondFlash));
                    break;
                case 3:
                    commandCombo.setModel(new DefaultComboBoxModel(
                            serialAtmelFlash));
                    break;
                case 4:
                    commandCombo.setModel(new DefaultComboBoxModel(
                            serialChingistekFlash));
                    break;
                default:
                    break;
            }
    }

    /** Maps the serial flash vendor and the selected family to a
        command set code.
     */
    private int setSerialCommandMap(int j)
    {
        // Returned unchanged for any vendor index outside 0..4. It is also returned for vendor 1
        // when the family index is neither 0 nor 1, such as -1 with nothing selected. Callers pass
        // it on as is. The case numbers must stay in step with setSerialCommandCombo, which picks
        // family lists by the same vendor index.
        int command = 100; // 100 invalid

        switch (j)
            {
                case 0:   // "ST"
                    command = 0;
                    break;
                case 1:   // "SST"
                    // Only vendor 1 has two families, so only its code depends on the family
                    // combo. Example: family 1, "Auto Address Increment double bytes", gives code
                    // 3, and family 0 gives 2.
                    switch (commandCombo.getSelectedIndex())
                        {
                            case 0:
                                command = 2;
                                break;
                            case 1:
                                command = 3;
                                break;
                        }

                    break;
                case 2:   // "Winbond"
                    command = 1;
                    break;
                case 3:   // "Atmel"
                    command = 5;
                    break;
                case 4:   // "Chingistek"
                    command = 4;
                    break;
                default:
                    break;
            }

        return command;
    }
}
