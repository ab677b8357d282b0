/*
 * Runs one of three MainWin operations on its own thread, chosen by the task code given to the
 * constructor; an unknown code makes run do nothing.
 */
package jalrenia;

public class WorkerThread extends Thread {
  public static final int callUpload = 0;
  public static final int callGetImage = 1;
  public static final int callScanUSB = 2;
  private int taskToDo = 0;
  public WorkerThread(int theTask) {
    super();
    taskToDo = theTask;
  }
  public void run() {
    switch (taskToDo) {
      case callUpload:{
        // Disk usage status is refreshed before the firmware upload starts.
        MainWin.Disk_Usage_Status = MainWin.GetDiskUsageStatus();
        MainWin.uploadFirmware(MainWin.publicFile);
        break;
      }
      case callGetImage:{
        MainWin.onGetImageFromDevice();
        break;
      }
      case callScanUSB:{
        MainWin.scanUSBButton();
        break;
      }
   }   
  }
}
