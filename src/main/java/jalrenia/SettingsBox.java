/*
 * Builds a 400 by 200 window titled for the Cloner or the Uploader, with two check boxes. When the
 * window is built, each box reads both its checked and its enabled state from MainWin's static
 * getters. OK writes the two booleans through MainWin's setters and then runs the Cancel handler.
 * So OK, Cancel and the close box all finish in the one method that hands focus to MainWin and
 * disposes this window.
 */
package jalrenia;

import java.awt.AWTEvent;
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
import javax.swing.JPanel;

/**
 * The library's auto-increment settings. OK stores them in MainWin; Cancel and the close box store
 * nothing. Every way out re-enables the main window.
 */
public class SettingsBox extends JFrame
{
  JPanel     contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JCheckBox autoInc1394CheckBox = new JCheckBox("Auto Increment 1394 Chip ID");
  JCheckBox autoIncUSBCheckBox  = new JCheckBox("Auto Increment USB Serial Number");
  JButton   okButton     = new JButton("OK");
  JButton   cancelButton = new JButton("Cancel");

  //Construct the frame
  public SettingsBox(boolean clonerMode)
  {
    // Asks for window events, which processWindowEvent below receives and routes to the Cancel
    // handler on closing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      jbInit(clonerMode);
    }
    catch(Exception e)
    {
      // A failure while building is printed and not rethrown, so the constructor still returns a
      // frame.
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit(boolean clonerMode) throws Exception
  {
    ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
    setIconImage(icon.getImage());
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(gridBagLayout1);
    this.setSize(new Dimension(400, 200));
    this.setTitle(clonerMode ? "Cloner Settings" : "Uploader Settings");
    autoInc1394CheckBox.setSelected(MainWin.GetAutoInc1394());
    // A box disabled here still shows its stored value and the user cannot change it, so OK writes
    // that value back unchanged.
    autoInc1394CheckBox.setEnabled(MainWin.GetEnabledAutoInc1394());
    autoIncUSBCheckBox.setSelected(MainWin.GetAutoIncUSB());
    autoIncUSBCheckBox.setEnabled(MainWin.GetEnabledAutoIncUSB());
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
    // The boxes span both grid columns above the two buttons; OK's padding of 30 against Cancel's
    // 10 widens the buttons.
    contentPane.add(autoInc1394CheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                                          ,GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
    contentPane.add(autoIncUSBCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                                                          ,GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
    contentPane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 30, 0));
    contentPane.add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 10, 0));
  }

  //Overridden so the main window is re-enabled when this window is closed
  protected void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // The Cancel handler ignores its event, so null is passed.
      cancelButton_actionPerformed(null);
    }
  }

  void okButton_actionPerformed(ActionEvent e)
  {
    // Both settings are stored before the shared closing path re-enables the main window.
    MainWin.SetAutoInc1394(autoInc1394CheckBox.isSelected());
    MainWin.SetAutoIncUSB(autoIncUSBCheckBox.isSelected());
    cancelButton_actionPerformed(e);
  }

  void cancelButton_actionPerformed(ActionEvent e)
  {
    MainWin.instance(false).setEnabled(true);
    MainWin.instance(false).requestFocus();
    dispose();
  }
}
