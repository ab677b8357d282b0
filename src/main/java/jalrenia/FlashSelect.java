package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  Flash selection dialog: vendor, flash type, speed and burst read.
 */

public class FlashSelect extends JFrame {

    static ResourceBundle res = ResourceBundle.getBundle("jalrenia.Res");

    public String selectedVendor;
    public String selectedFlash;
    JPanel contentPane;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    private JCheckBox burstReadBox = new JCheckBox();
    /**
     * Vertical slider from 20 to 120, starting at 40; jbInit replaces the value with lastSpeed.
     */
    private JSlider speedSlider = new JSlider(JSlider.VERTICAL, 20, 120, 40 );
    private JTextField speedEdit = new JTextField();

    // Combo box strings
    int noOfVendors = getNoOfVendors();
    /**
     * Field initializers run before the constructor body, so the vendor count is read from the
     * native library once, when the dialog is created, and fixes this array's length.
     */
    public String[] flashVendors = new String[noOfVendors];

    /**
     * Count read once at construction; setFlashTypeArrayStuff reads a fresh count into a local of
     * the same name.
     */
    int noOfDevices = getNoOfDevices();
    public Vector flashTypes = new Vector();

    /**
     * Low 8 bits of the native speed or clock value.
     */
    private int lastSpeed;
    /**
     * Taken from bit 31 and bit 30 of the native speed value and written back into those bits on
     * OK.
     */
    private boolean fwOnlyClock = false;
    private boolean multipleDevices = false;
    /**
     * Types 19 to 22 use a fixed clock: speed and burst read controls are disabled for them.
     */
    int device_Type = ConfigUpdate.getDeviceType();

    /**
     *   Native call: number of flash vendors listed in the combo box.
     */
    public static native int getNoOfVendors();

    /**
     *   Native call: name of the vendor at the given index.
     */
    public static native String getNextVendor(int index);

    /**
     *   Native call: setFlashSpeed.
     */
    private native void setFlashSpeed(int speed);

    /**
     *   Native call: getFlashSpeed.
     */
    private native int getFlashSpeed();

    /**
     *   Native call: setFlashVendor.
     */
    private native boolean setFlashVendor(String vendorName);

    /**
     *   Native call: getVendorOfSelected.
     */
    private native String getVendorOfSelected();

    /**
     *   Native call: getNoOfDevices.
     */
    private native int getNoOfDevices();

    /**
     *   Native call: getFlashName.
     */
    private native String getFlashName(int index);

    /**
     *   Native call: setFlashType.
     */
    private native void setFlashType(String flashType);

    /**
     *   Native call: getNameOfSelectedFlash.
     */
    private native String getNameOfSelectedFlash();

    /**
     *   Native call: onSelectFlashClose.
     */
    private native void onSelectFlashClose(boolean accepted);

    /**
     *   Native call: getBurstRead.
     */
    private native boolean getBurstRead();

    /**
     *   Native call: setBurstRead.
     */
    private native void setBurstRead(boolean enabled);

    /**
     *   Native call: getClockFrequency.
     */
    private native int getClockFrequency();

    /**
     *   Creates a vendor list to be used in the vendor combo box by
     *   calling JNI wrapper getNextVendor().
     */
    public void createVendorList() {
        // One native call per index, from 0 to the vendor count minus one.
        for (int j=0; j < flashVendors.length; j++)
        {
            flashVendors[j] = getNextVendor(j);
        }
    }

    /**
     *   Creates a flash list to be used in the flashType combo box by
     *   calling JNI wrapper getFlashName().
     */
    public void createFlashList() {
        for (int l=0; l < noOfDevices; l++)
        {
            flashTypes.set(l, getFlashName(l));
        }
    }

    /**
     *   Calls createVendorList() and createFlashList() among
     *   other initializations.
     */
    public void createLists() {
        createVendorList();
        flashTypes.setSize(noOfDevices);
        createFlashList();
    }

    JComboBox vendorCombo;
    JComboBox flashNameCombo;

    // Creates a new FlashSelect
    public FlashSelect() {
        // The lists must be filled first, because each combo takes its array or vector when built.
        // The flash combo wraps the flashTypes vector, so refilling that vector changes the list
        // without rebuilding the combo.
        createLists();
        vendorCombo = new JComboBox(flashVendors);
        flashNameCombo = new JComboBox(flashTypes);
        vendorLabel = new JLabel();
        typeLabel = new JLabel();
        speedLabel = new JLabel();
        nsLabel = new JLabel();
        miscLabel = new JLabel();
        // Without this mask processWindowEvent would not receive window events, as no window
        // listener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // An exception here is printed and the frame is kept, possibly only partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the vendor currently set in the native library
     * in the vendor combo box.
     */
    public void setVendorArrayStuff() throws ArrayIndexOutOfBoundsException{
        // The listeners are already attached when jbInit calls this. setSelectedItem always fires
        // the action event, so vendorCombo_actionPerformed runs, passes the vendor back to the
        // native library and refills the flash list.
        selectedVendor = getVendorOfSelected();
        vendorCombo.setSelectedItem(selectedVendor);
        vendorCombo.repaint();
    }

    /**
     * Refills the flash type list from the native library and
     * selects the flash currently set there.
     */
    public void setFlashTypeArrayStuff() throws ArrayIndexOutOfBoundsException {
        int noOfDevices = getNoOfDevices();
        // Clears the vector the combo shows, so the combo is briefly empty.
        flashTypes.removeAllElements();

        for (int l=0; l < noOfDevices; l++) {
            flashTypes.add(l, getFlashName(l));
        }
        // The vector was changed directly, so no model events reach the combo; invalidate and
        // repaint make it redraw.
        flashNameCombo.invalidate();
        flashNameCombo.repaint();

        selectedFlash = getNameOfSelectedFlash();
        // Fires flashNameCombo_actionPerformed, which passes the flash type to the native library
        // and updates the speed and burst read controls.
        flashNameCombo.setSelectedItem(selectedFlash);
        flashNameCombo.repaint();
    }

    /**
     *   Component initialization.
     */
    private void jbInit() throws Exception  {

        ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
        this.setIconImage(icon.getImage());

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(gridBagLayout1);
        this.setSize(new Dimension(450, 400));
        this.setTitle("Select Flash");
        contentPane.setMinimumSize(new Dimension(100, 70));
        contentPane.setPreferredSize(new Dimension(100, 70));
        okButton.setMaximumSize(new Dimension(73, 27));
        okButton.setMinimumSize(new Dimension(73, 27));
        okButton.setPreferredSize(new Dimension(73, 27));
        okButton.setText("OK");
        cancelButton.setMaximumSize(new Dimension(73, 27));
        cancelButton.setMinimumSize(new Dimension(73, 27));
        cancelButton.setPreferredSize(new Dimension(73, 27));
        cancelButton.setText("Cancel");

        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        vendorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        vendorLabel.setText("Flash Vendor");
        typeLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        typeLabel.setText("Flash Type");
        speedLabel.setFont(new Font("Dialog", Font.BOLD, 12));

        //Device types 19 to 22 show a clock frequency in MHz
        //instead of a speed in ns
        if (device_Type == 19 || device_Type == 20 || device_Type == 21 ||
            device_Type == 22)
            speedLabel.setText("Clk Freq");
        else
            speedLabel.setText("Speed");

        miscLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        miscLabel.setText("Miscellaneous Settings");

        vendorCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) throws ArrayIndexOutOfBoundsException {
                vendorCombo_actionPerformed(e);
            }
        });

        flashNameCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) throws ArrayIndexOutOfBoundsException {
                flashNameCombo_actionPerformed(e);
            }
        });

        burstReadBox.setText("Enable burst read");
        burstReadBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                burstReadBox_itemStateChanged(e);
            }
        });

        speedEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                speedEdit_actionPerformed(e);
            }
        });
        speedSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                speedEdit_stateChanged(e);
            }
        });

        // Lay out components

        contentPane.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 10, 10), 0, 0));
        contentPane.add(cancelButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 20, 10), 0, 0));
        contentPane.add(vendorCombo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.NONE,
            new Insets(0, 10, 10, 10), 0, 0));
        // Must run after vendorCombo has its listener and before the flash combo is laid out,
        // since it triggers a flash list refill.
        setVendorArrayStuff();
        flashNameCombo.setMinimumSize(new Dimension(160, 21));
        flashNameCombo.setPreferredSize(new Dimension(160, 21));
        contentPane.add(flashNameCombo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0), 0, 0));
        setFlashTypeArrayStuff();
        contentPane.add(vendorLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.NONE, new Insets(0, 10, 25, 20),
            0, 0));
        contentPane.add(typeLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
            0, 0));
        contentPane.add(speedLabel,
            new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.NONE, new Insets(10, 20, 0, 0),
            0, 0));
        contentPane.add(miscLabel,
            new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.NONE, new Insets(10, 10, 25, 0),
            0, 0));
        contentPane.add(burstReadBox,
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 15, 0),
            0, 0));

        //These device types use a fixed clock frequency, so the
        //speed and burst read settings are disabled
        if (device_Type == 19 || device_Type == 20 || device_Type == 21 ||
            device_Type == 22)
        {
            burstReadBox.setEnabled(false);

            int tempValue = getClockFrequency();
            //cut off the top 24 bits
            lastSpeed = tempValue & 0xff;
            speedSlider.setEnabled(false);
            speedEdit.setEditable(false);
            speedEdit.setEnabled(false);
            miscLabel.setEnabled(false);
            speedLabel.setEnabled(false);

        }
        else
        {
            // For example 0xC0000046 gives lastSpeed 70 with both fwOnlyClock and multipleDevices
            // set.
            int tempValue = getFlashSpeed();
            //cut off the top 24 bits
            lastSpeed = tempValue & 0xff;
            //see if value read was a clock instead, or multiple devices
            if((tempValue & 0x80000000) != 0)
            {
                fwOnlyClock = true;
            }
            if((tempValue & 0x40000000) != 0)
            {
                multipleDevices = true;
            }

            // Only sets the box; it starts unselected, so a false value needs no action.
            if (getBurstRead())
            {
                // Fires burstReadBox_itemStateChanged, which writes the same value back to the
                // native library.
                burstReadBox.setSelected(true);
                burstReadBox.invalidate();
                burstReadBox.repaint();
            }//end if(getBurstRead())
        }
        speedSlider.setMinimumSize(new Dimension(21, 80));
        speedSlider.setPreferredSize(new Dimension(21, 80));
        // The slider clamps to 20..120, and its change listener copies the clamped value back into
        // lastSpeed and the text box; e.g. a read value of 150 becomes 120.
        speedSlider.setValue(lastSpeed);
        contentPane.add(speedSlider,
            new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 25, 0, 0),
            0, 0));

        speedEdit.setMinimumSize(new Dimension(30, 21));
        speedEdit.setPreferredSize(new Dimension(30, 21));
        speedEdit.setText(String.valueOf(lastSpeed));
        contentPane.add(speedEdit,
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0),
            0, 0));

        //The unit is MHz for these device types, ns otherwise
        if (device_Type == 19 || device_Type == 20 || device_Type == 21 ||
            device_Type == 22)
            nsLabel.setText("MHz");
        else
            nsLabel.setText("ns");

        contentPane.add(nsLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));


    }

    /**
     *   Re-enables and focuses the main window when this dialog is closed.
     */
    protected void processWindowEvent(WindowEvent e) {
        // Called first so the frame's normal close handling still runs.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // The main window is disabled while this dialog is open and must be re-enabled on
            // every exit path.
            MainWin.instance(false).setEnabled(true);
            MainWin.instance(false).requestFocus();
            dispose();
        }
    }

    /**
     *   Applies the speed, keeping the clock and multiple-device flag
     *   bits read earlier, and closes the dialog.
     */
    void okButton_actionPerformed(ActionEvent e){
        // Applies a typed value that was not confirmed with Enter; an invalid one leaves lastSpeed
        // unchanged.
        UpdateSpeed();

        // if the speed was set by the firmware, set clock bit
        if(fwOnlyClock)
          lastSpeed |= (0x80000000);

        // if there are multiple devices being controlled, set this bit
        if(multipleDevices)
          lastSpeed |= (0x40000000);

        // With both flags set, a speed of 70 is sent as 0xC0000046. lastSpeed keeps these bits,
        // but the dialog is disposed right after.
        setFlashSpeed(lastSpeed);
        onSelectFlashClose(true);

        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();

        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e){
        // Vendor, flash type and burst read were passed to the native library as they changed;
        // Cancel only withholds the speed.
        onSelectFlashClose(false);

        MainWin.instance(false).setEnabled(true);
        MainWin.instance(false).requestFocus();
        dispose();
    }

    /**
    *    Sets the selected flash type and updates the speed and burst
    *    read controls for it.
    *
    *   Certain Flash Types will automatically have certain speeds set
    *   so we disable the sliders in these cases.
    */
    void flashNameCombo_actionPerformed(ActionEvent e) throws ArrayIndexOutOfBoundsException {

        // -1 means nothing is selected; index 0 is used instead, which requires a non-empty list.
        int i = flashNameCombo.getSelectedIndex();
        if (i == -1)
            i = 0;  // Some default
        String flashType = flashTypes.get(i).toString();
        setFlashType(flashType);
        // This call does not fire the listener again, because JComboBox ignores action events
        // raised while it is already firing one.
        flashNameCombo.setSelectedIndex(i);
        flashNameCombo.invalidate();
        flashNameCombo.repaint();

        //This flash type is fixed at 70 ns
        if (flashType.equalsIgnoreCase("OXFW911 - 16 bit"))
        {
          speedSlider.setValue(70);
          speedSlider.setEnabled(false);
          speedEdit.setEnabled(false);
          lastSpeed = 70;

          burstReadBox.setEnabled(false);
        }//Device types with a fixed clock frequency
        else if (device_Type == 19 || device_Type == 20 || device_Type == 21 ||
            device_Type == 22)
        {
            burstReadBox.setEnabled(false);

            int tempValue = getClockFrequency();
            //cut off the top 24 bits
            lastSpeed = tempValue & 0xff;
            speedEdit.setText(String.valueOf(lastSpeed));
            speedSlider.setValue(lastSpeed);
            speedSlider.setEnabled(false);
            speedEdit.setEditable(false);
            speedEdit.setEnabled(false);
            miscLabel.setEnabled(false);
            speedLabel.setEnabled(false);

        }
        else
        {//reenable the sliders
          speedSlider.setEnabled(true);
          speedEdit.setEnabled(true);

          burstReadBox.setEnabled(true);
          // Read back for the new flash type; setSelected fires the item listener, which writes
          // the value to the native library again.
          burstReadBox.setSelected(getBurstRead());
          burstReadBox.invalidate();
          burstReadBox.repaint();

        }//end else
    }//end callback function

    void vendorCombo_actionPerformed(ActionEvent e) throws ArrayIndexOutOfBoundsException {
            int i = vendorCombo.getSelectedIndex();
            // The combo was built from flashVendors, so combo indexes match array indexes.
            String vendorName = flashVendors[i];

            if (setFlashVendor(vendorName))
            {
                vendorCombo.setSelectedIndex(i);
                vendorCombo.repaint();
                // Only on success is the flash list rebuilt for the new vendor.
                setFlashTypeArrayStuff();
            }//end if vendor set
            else {
                JFrame frame1 = new JFrame();
                ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
                frame1.setIconImage(icon.getImage());
                JOptionPane.showMessageDialog(frame1, "Unable to set Flash Vendor.",
                    "Uploader Error", JOptionPane.ERROR_MESSAGE);
                frame1.dispose();
            }//end else
    }//end callback function

    /**
     * Also runs when the box is changed in code, not only by a click.
     */
    void burstReadBox_itemStateChanged(ItemEvent e) {
        // Pass the checkbox state to the native library.
        if(burstReadBox.isSelected())
            setBurstRead(true);
        else
            setBurstRead(false);
    }


    /**
     *   The speed has two parts, the slider and the edit box. Pressing
     *   enter in the edit box applies its value.
     */
    void speedEdit_actionPerformed(ActionEvent e){
        UpdateSpeed();
    }

    /**
     * Parses the speed text; a value from 40 to 120 is taken and moves
     * the slider, anything else restores the last speed in the text box.
     */
    void UpdateSpeed() {
        int number;

        try
        {
          // An empty box or text with spaces throws NumberFormatException and restores the last
          // speed.
          number = (Integer.parseInt(speedEdit.getText(), 10));

        } catch (NumberFormatException err) {
            //if Exception caught then set to last value and return
            speedEdit.setText(String.valueOf(lastSpeed));
            speedEdit.invalidate();
            speedEdit.repaint();
            return;
        }

        // Typed values must be 40 to 120, while the slider itself can go down to 20.
        if (number >= 40 && number <= 120)
        {
            lastSpeed = number;
            // The slider's change listener rewrites the text box, so "070" is shown as "70".
            speedSlider.setValue(lastSpeed);
        }
        else
        {
            //Tried to change it to a value thats unacceptable
            //set the speedEdit box to the last value
            speedEdit.setText(String.valueOf(lastSpeed));
            speedEdit.invalidate();
            speedEdit.repaint();
        }
    }


    /**
     *   Takes the slider value as the speed and shows it in the edit box.
     */
    void speedEdit_stateChanged(ChangeEvent e) {
        // Slider moves are taken as they are, without the 40 to 120 check that typed values get.
        lastSpeed = speedSlider.getValue();
        speedEdit.setText(String.valueOf(lastSpeed));
     }


    /**
     * Created in the constructor before jbInit uses them.
     */
    JLabel vendorLabel;
    JLabel typeLabel;
    JLabel speedLabel;
    JLabel nsLabel;
    JLabel miscLabel;
}
