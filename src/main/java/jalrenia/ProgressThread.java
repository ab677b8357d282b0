package jalrenia;

import java.awt.Cursor;
import java.util.TimerTask;

/**
 *   Timer task that updates the progress bar and label during an
 *   upload and restores the GUI when it is done.
 */

public class ProgressThread extends TimerTask
{
    /*
     *   Last completion percentage read
     */
    public static int fileProgress = 0;
    public int theProgress = 0;
    /**
     * Static, so the buttons are disabled only once per upload even if a new task instance is
     * scheduled.
     */
    public static boolean AreButtonsDisabled = false;

    /**
     *   Calls percentage information for the size of the bytes already stored in
     *   the disk.
     */
    private static native int getCurrentPercentage();

    /**
     *   Calls text information for upload or store progress information.
     */
    public static native String getProgressText();

    /**
     * Returns the current percentage, keeping the last value if the
     * native library is not available.
     */
    public static int getFileProgress() {
        // If the native library is missing, the previous value is kept, starting at 0.
        try{
            fileProgress = getCurrentPercentage();
        } catch (UnsatisfiedLinkError e) {

        }
        return fileProgress;
    }

    public void updateProgress() {

        // Set on every tick; the finished branch below resets it.
        MainWin.contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        theProgress = getFileProgress();
        // Exactly 100 matches neither branch, so that tick changes nothing but the cursor.
        if (theProgress < 100) {
            if (!AreButtonsDisabled) {
                MainWin.instance(false).DisableButtons();
                AreButtonsDisabled = true;
            }

           MainWin.jProgressBar1.setValue(theProgress);
           MainWin.jProgressBar1.invalidate();
           MainWin.jProgressBar1.repaint();
           MainWin.progressLabel.setText(getProgressText() + "..");
           MainWin.progressLabel.invalidate();
           MainWin.progressLabel.repaint();

        }
        
        //Above 100 the upload is finished: restore the cursor and
        //buttons and stop the upload timer.
        if(theProgress > 100)
        {
            MainWin.contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            MainWin.jProgressBar1.setValue(theProgress);
            MainWin.jProgressBar1.invalidate();
            MainWin.jProgressBar1.repaint();

            MainWin.uploadButton.setEnabled(true);

            // cancel upload update
            try{
              // Any failure is ignored so the completion steps below still run.
              MainWin.uploadTimer.cancel();
            }
            catch(Exception except){}

            //Call close methods
            MainWin.instance(false).uploadCompleted();
            MainWin.instance(false).ReenableButtons();
            AreButtonsDisabled = false;

            MainWin.progressLabel.setText(getProgressText() + "..");
            MainWin.progressLabel.invalidate();
            MainWin.progressLabel.repaint();
        }
    }

    public void run() {
        updateProgress(); 

        if (theProgress > 100)
        {
            // notify needs the monitor of MainWin.timer, so it is held here.
            synchronized(MainWin.timer)
            {
                MainWin.timer.notify();
            }
        }
    }
}//end class
