/*
 * A read-only window that shows the log of the last upload, filled once during construction from
 * two native methods: one gives the count, the other each string by index. Both the OK button and
 * closing the window re-enable and refocus the window returned by MainWin.instance(false), then
 * dispose this frame.
 */
package jalrenia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UploadInfoBox extends JFrame {

  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel topLabel = new JLabel();
  JTextArea theInfo = new JTextArea();
  JButton okButton = new JButton();

  //Construct the frame
  public UploadInfoBox() {
    // Without this mask processWindowEvent would not receive window events, because the frame
    // registers no WindowListener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      // Any exception thrown during initialization is only printed, so the frame can still be
      // shown partly built.
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    ImageIcon img = new ImageIcon(this.getClass().getResource("uploader.GIF"));
    this.setIconImage(img.getImage());
    contentPane = (JPanel) this.getContentPane();
    contentPane.setMinimumSize(new Dimension(50, 50));
    contentPane.setPreferredSize(new Dimension(100, 50));
    contentPane.setLayout(gridBagLayout1);
    this.setSize(new Dimension(800, 300));
    this.setTitle("Log Of Last Upload");
    theInfo.setBackground(SystemColor.control);
    theInfo.setFont(new Font("Dialog", 0, 12));
    theInfo.setBorder(BorderFactory.createLoweredBevelBorder());
    theInfo.setEditable(false);
    topLabel.setText("These are the details of the last upload operation:");
    // The native count decides which text is shown: for example, with 0 only the placeholder
    // message appears, and with 3 the strings at indices 0, 1 and 2 are appended in that order.
    int count = GetNumberOfInfoStrings();

    if (count == 0) {
      theInfo.append("There is no information to display.");
    }
    else {
      for (int i = 0; i < count; ++i) {
        // Strings are appended exactly as returned, with no separator added, so line breaks must
        // already be inside them.
        theInfo.append(GetInfoString(i));
      }
    }

    okButton.setText("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    okButton.setMaximumSize(new Dimension(100, 27));
    okButton.setMinimumSize(new Dimension(100, 27));
    okButton.setPreferredSize(new Dimension(100, 27));
    contentPane.add(topLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(theInfo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  //Overridden so the main window is re-enabled when this window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Default close handling runs first; the main window is restored only for WINDOW_CLOSING, not
    // for other window events.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      MainWin.instance(false).setEnabled(true);
      MainWin.instance(false).requestFocus();
      dispose();
    }
  }

  /**
   * Does the same restore-and-dispose steps as closing the window, so both exits leave the main
   * window in the same state.
   */
  void okButton_actionPerformed(ActionEvent e) {
    MainWin.instance(false).setEnabled(true);
    MainWin.instance(false).requestFocus();
    dispose();
  }
  private native int GetNumberOfInfoStrings();
  private native String GetInfoString(int i);
}
