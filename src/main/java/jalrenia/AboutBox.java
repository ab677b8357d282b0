/*
 * Builds an About window whose heading names a product chosen by the mode and shows a native
 * library version plus a zero-padded internal version suffix and firmware text. The constructor
 * runs jbInit to fill in the labels and lay them out. Pressing OK or closing the window re-enables
 * and focuses the MainWin instance and then disposes this frame.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AboutBox extends JFrame
{
  JPanel     contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel versionLabel              = new JLabel();
  JLabel version2Label             = new JLabel();
  JLabel version3Label             = new JLabel();
  JLabel copyrightLabel            = new JLabel();
  JButton   jButton1                = new JButton();

  /**
   * Both are native; if the library is not linked, calling them throws UnsatisfiedLinkError, which
   * jbInit catches.
   */
  private native String getCurrentAboutBoxFirmware();
  private native String getLibraryVersion();

  /**
   * 1 selects the Updater heading, 2 the Cloner heading, and any other value the Uploader heading.
   */
  int theMode = 0;

  //Construct the frame
  public AboutBox(int mode)
  {
    theMode = mode;
	// Enabling window events lets processWindowEvent receive WINDOW_CLOSING even though no
	// WindowListener is registered.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      // A failure in jbInit is only printed, so the frame can still be shown partly built.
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
	ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));       
    setIconImage(icon.getImage());
    contentPane = (JPanel) this.getContentPane();
    // Style 1 is Font.BOLD.
    versionLabel.setFont(new Font("Dialog", 1, 16));

	try {
	  int internal = MainWin.GetInternalVersion();
	  String intVersionString = "";

	  // Zero adds no suffix, so the heading ends at the library version.
	  if (internal != 0) {
		intVersionString = Integer.toString(internal);
			
		// Left-pads to four digits, so 42 becomes "0042" and then ".0042"; values of four or more
		// digits are left as they are.
		while (intVersionString.length() < 4) {
		  intVersionString = "0".concat(intVersionString);
		}
	    intVersionString = ".".concat(intVersionString);
	  }
	
	  if (theMode == 1) {
		versionLabel.setText("Updater version " + this.getLibraryVersion() + intVersionString);
	  } else if (theMode == 2) {
	  	versionLabel.setText("Cloner version " + this.getLibraryVersion() + intVersionString);
	  } else {
	    versionLabel.setText("Uploader version " + this.getLibraryVersion() + intVersionString);
	  }
      version2Label.setText("JavaGui 1.99");
      version3Label.setText(getCurrentAboutBoxFirmware());
	} catch (UnsatisfiedLinkError e) {
		;
	} catch (Exception err) {
		
                // For other failures, the error dialog appears only if MainWin reports a non-empty
                // message; version2Label then carries an error note instead.
                JFrame frame = new JFrame();
       		String exceptionMessage = MainWin.getExceptionMessage();
       		if (exceptionMessage.length() != 0) {
              		JOptionPane.showMessageDialog(frame, exceptionMessage, "Uploader Error", JOptionPane.ERROR_MESSAGE);
		  			
     		}      

		version2Label.setText("(JavaGui 1.99 Error Occured Getting Version Information)");
	}

    contentPane.setMinimumSize(new Dimension(50, 50));
    contentPane.setPreferredSize(new Dimension(100, 50));
    contentPane.setLayout(gridBagLayout1);
    this.setSize(new Dimension(580, 250));
    this.setTitle("About");
    copyrightLabel.setText("(C) Acme Silicon Company 2002 - 2009");
    jButton1.setText("OK");
    jButton1.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent e)
		  {
			jButton1_actionPerformed(e);
		  }
		});
    contentPane.add(copyrightLabel, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(0, 115, 10, 10), 100, 2));
    contentPane.add(jButton1, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 50, 5));
    contentPane.add(versionLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 100, 10, 10), 100, 2));
    contentPane.add(version2Label, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 100, 10, 10), 100, 2));
    contentPane.add(version3Label, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                                                          ,GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE, new Insets(10, 100, 10, 10), 100, 2));
  }

  //Overridden so the main window is re-enabled when this window is closed
  protected void processWindowEvent(WindowEvent e)
  {
    // The superclass call runs first so normal window handling still happens before the closing
    // steps.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      dispose();
    }
  }

  /**
   * The OK button does the same steps as closing the window, so either way the main window is
   * enabled again.
   */
  void jButton1_actionPerformed(ActionEvent e)
  {
    MainWin.instance(false).setEnabled(true);
    MainWin.instance(false).requestFocus();
    dispose();
  }

}
