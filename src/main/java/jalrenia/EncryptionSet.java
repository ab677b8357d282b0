/*
 * Runs one encryption task on a background thread: it turns encryption on or off, or erases the
 * encryption sector, through MainWin while a wait cursor shows. Afterwards it refreshes the disk
 * usage status and progress label. On any exception it shows MainWin's exception message in an
 * error dialog, unless that message is empty.
 */
package jalrenia;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class EncryptionSet extends Thread
{
    public static final int setEncryption = 0;
    public static final int notSetEncryption = 1;
    public static final int eraseEncryption = 2;

    /**
     * Set by the constructor. A value other than the three constants runs no task, but run still
     * refreshes the status.
     */
    private int taskToDo = 0;


    public EncryptionSet(int encryption)
    {
        taskToDo = encryption;

    }

    public void run()
    {
        try{

            MainWin.contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            switch(taskToDo)
            {
                case setEncryption:
                MainWin.setEncryption(true);
                break;

                case notSetEncryption:
                MainWin.setEncryption(false);
                break;

                case eraseEncryption:
                MainWin.EraseEncryptionSector();
                break;
            }

            MainWin.Disk_Usage_Status = MainWin.GetDiskUsageStatus();
            MainWin.progressLabel.setText("..");
            MainWin.contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        } catch (Exception e) {

            // Restores the cursor here because the exception skips the reset at the end of the try
            // block.
            MainWin.contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            JFrame frame = new JFrame();
            ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
            frame.setIconImage(icon.getImage());
            String exceptionMessage = MainWin.getExceptionMessage();
            if (exceptionMessage.length() != 0)
            {
              JOptionPane.showMessageDialog(frame, exceptionMessage, "Encryption Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
