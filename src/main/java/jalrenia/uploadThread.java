/*
 * Runs a firmware upload of MainWin.publicFile on its own thread.
 */
package jalrenia;

public class uploadThread extends Thread {
  public void run() {
    MainWin.uploadFirmware(MainWin.publicFile);
  }
}
