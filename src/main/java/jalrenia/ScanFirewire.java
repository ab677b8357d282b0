package jalrenia;

import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *   Timer task that polls the FireWire devices and updates the GUI.
 */

public class ScanFirewire extends TimerTask
{
    public native int onTimer();
    private native void statusUpdate();
    private native String getCurrentBusStatus();
    private native String getCurrentFirmware();
    private native String getCurrentFlash();

     /**
     * Reads the device status, shows any reported error and
     * updates the GUI.
     */
    public void run()
    {
        // Stays 0 if the native library is missing, and updateGUI is still called with it.
        int libraryStatus = 0;  //Retrieved status of all functions

        try{
            // If this throws, the disk usage refresh on the next line is skipped too.
            libraryStatus = onTimer();
            // Get the Disk usage status
            MainWin.Disk_Usage_Status = MainWin.GetDiskUsageStatus();
        }catch (UnsatisfiedLinkError e){
                // ignore a missing native library.
        }
        
        // Show the error message if one was reported.
        if (MainWin.exceptionCaught())
        {
            JFrame frame = new JFrame();
            ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
            frame.setIconImage(icon.getImage());
            String exceptionMessage = MainWin.getExceptionMessage();
            // An empty message shows no dialog.
            if (exceptionMessage.length() != 0)
            {
              JOptionPane.showMessageDialog(frame, exceptionMessage, "Uploader Error", JOptionPane.ERROR_MESSAGE);
            }
            frame.dispose();
        }

        // Called on every tick, error or not.
        MainWin.updateGUI(libraryStatus);
    }
}
