/*
 * As a thread, runs ConfigUpdate.OnModifyConfigClose and then refreshes MainWin's disk-usage
 * status; a failure in either shows an error dialog.
 */
package jalrenia;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UploadConfig extends Thread{
	
	public void run()
	{
		try{
				ConfigUpdate.OnModifyConfigClose();
		 		MainWin.Disk_Usage_Status = MainWin.GetDiskUsageStatus();
		}catch(Exception e){
			JFrame f = new JFrame();
			ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
			f.setIconImage(icon.getImage());
			// The text comes from MainWin, not the caught exception; an empty one shows nothing.
			String exceptionMessage = MainWin.getExceptionMessage();
			if (exceptionMessage.length() != 0)
				JOptionPane.showMessageDialog(f, exceptionMessage, "Uploader Error", JOptionPane.ERROR_MESSAGE); 		
			f.dispose();
		}
	}

}
