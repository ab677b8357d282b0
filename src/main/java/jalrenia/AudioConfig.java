/*
 * Builds a fixed 350 by 200 window with two check boxes above an OK and a Cancel button, and
 * presets the boxes from the int flags that ConfigUpdate keeps. OK turns each box back into 1 or 0
 * and then runs the Cancel handler. So both buttons and the close box end in the one method that
 * hands focus back to ConfigUpdate and disposes the window.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;

/**
 * The Advanced options of the audio device types: the two HID button notifications. OK writes them
 * to ConfigUpdate; Cancel and the close box do not. Every way out re-enables ConfigUpdate.
 */
public class AudioConfig extends JFrame
{
	/**
	 * Package-private: ConfigTest sets and reads these boxes directly.
	 */
	JCheckBox usbHIDBox = new JCheckBox("USB HID Button Notification");
	JCheckBox HID1394Box = new JCheckBox("1394 HID Button Notification");
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	public AudioConfig()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
		}
	}

	private void jbInit() throws Exception
	{
		ImageIcon icon=new ImageIcon(getClass().getResource("uploader.GIF"));
		setIconImage(icon.getImage());
		getContentPane().setLayout(gridBagLayout1);
		setSize(new Dimension(350,200));
		setTitle("Audio Options");
		// Only a stored value of exactly 1 checks a box; any other value shows unchecked, and OK
		// would then store it as 0.
		usbHIDBox.setSelected(ConfigUpdate.getUsbHID() == 1);
		HID1394Box.setSelected(ConfigUpdate.get1394HID() == 1);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed(e);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButton_actionPerformed(e);
			}
		});
		// Each box spans both grid columns (width 2), so it sits above the OK and Cancel pair in
		// row 2; the extra horizontal padding, 30 for OK and 10 for Cancel, widens the buttons.
		getContentPane().add(usbHIDBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(HID1394Box, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		getContentPane().add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 30, 0));
		getContentPane().add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));
	}

	/**
	 * Closing the window acts like Cancel.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass handles the event first; the Cancel handler never reads its event, so
		// null is passed.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancelButton_actionPerformed(null);
		}
	}

	void okButton_actionPerformed(ActionEvent e)
	{
		ConfigUpdate.setUsbHID(usbHIDBox.isSelected() ? 1 : 0);
		ConfigUpdate.set1394HID(HID1394Box.isSelected() ? 1 : 0);
		cancelButton_actionPerformed(e);
	}

	void cancelButton_actionPerformed(ActionEvent e)
	{
		ConfigUpdate . instance ( false , false ) . setEnabled(true);
		ConfigUpdate . instance ( false , false ) . requestFocus();
		this.dispose();
	}
}
