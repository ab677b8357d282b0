/*
 * Builds a window with a title label, a read-only table and an OK button, then fills the table
 * from the static commandSets array by index. Each command's cycle string is split on spaces into
 * address/data pairs, which fill the Addr and Data columns from left to right; columns past the
 * last cycle stay empty. The title comes from FlashAdder.commandSetNames at the same index, and
 * both OK and the close box hide and dispose the window.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only window that shows the address/data bus cycles of one parallel flash command set, the
 * twin of SerialSequence. commandSet indexes FlashAdder.commandSetNames; any other value leaves the
 * title and the table blank.
 */
public class Sequences extends JFrame
{
   /**
    * One name column plus six address/data pairs, so a command can hold at most six cycles; the
    * six-cycle erase commands of sets 1 to 4 fill every column.
    */
   static final String[] columns = {"Command", "Addr 1", "Data 1", "Addr 2", "Data 2", "Addr 3",
      "Data 3", "Addr 4", "Data 4", "Addr 5", "Data 5", "Addr 6", "Data 6"};
   /**
    * One row per command, its cycles as address/data pairs. XXX is any address, PA/PD the program
    * address and data, SA a sector address. Sets 0 and 5 program in unlock bypass mode.
    */
   static final String[][][] commandSets = {
      {{"Unlock Bypass Enter", "555/AA 2AA/55 555/20"}, {"Program", "XXX/A0 PA/PD"},
       {"Sector Erase", "XXX/80 SA/30"}, {"Chip Erase", "XXX/80 XXX/10"},
       {"Unlock Bypass Exit", "XXX/90 XXX/00"}},
      {{"Program", "555/AA 2AA/55 555/A0 PA/PD"},
       {"Sector Erase", "555/AA 2AA/55 555/80 555/AA 2AA/55 SA/30"},
       {"Chip Erase", "555/AA 2AA/55 555/80 555/AA 2AA/55 555/10"}},
      {{"Program", "AAA/AA 555/55 AAA/A0 PA/PD"},
       {"Sector Erase", "AAA/AA 555/55 AAA/80 AAA/AA 555/55 SA/30"},
       {"Chip Erase", "AAA/AA 555/55 AAA/80 AAA/AA 555/55 AAA/10"}},
      {{"Program", "AAA/AA 555/55 AAA/A0 PA/PD"},
       {"Sector Erase", "AAA/AA 555/55 AAA/80 AAA/AA 555/55 SA/30"},
       {"Chip Erase", "AAA/AA 555/55 AAA/80 AAA/AA 555/55 AAA/10"}},
      {{"Program", "555/AA 2AA/55 555/A0 PA/PD"},
       {"Sector Erase", "555/AA 2AA/55 555/80 555/AA 2AA/55 SA/30"},
       {"Chip Erase", "555/AA 2AA/55 555/80 555/AA 2AA/55 555/10"}},
      {{"Unlock Bypass Enter", "AAA/AA 555/55 AAA/20"}, {"Program", "XXX/A0 PA/PD"},
       {"Sector Erase", "XXX/80 SA/30"}, {"Chip Erase", "XXX/80 XXX/10"},
       {"Unlock Bypass Exit", "XXX/90 XXX/00"}}};

   private JLabel titleLabel = new JLabel();
   /**
    * Overriding isCellEditable keeps every cell read-only; the model is package-private, so
    * FlashTest reads cells from it directly.
    */
   DefaultTableModel model = new DefaultTableModel(columns, 0) {
      public boolean isCellEditable(int row, int column) { return false; }
   };
   private JTable table = new JTable(model);
   private JButton okButton = new JButton("OK");

   public Sequences(int commandSet)
   {
      super();
      initComponents();
      FillInCommands(commandSet);
   }

   private void initComponents()
   {
      ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
      setIconImage(icon.getImage());
      getContentPane().setLayout(new GridBagLayout());
      setSize(new Dimension(850, 300));
      setTitle("Parallel Command Sequence");
      addWindowListener(new WindowAdapter()
      {
       public void windowClosing(WindowEvent evt)
       { okButton_actionPerformed(null); }
      });
      okButton.addActionListener(new ActionListener()
      {
       public void actionPerformed(ActionEvent e)
       { okButton_actionPerformed(e); }
      });
      // The command name column keeps at least 150 pixels while the twelve cycle columns share the
      // rest.
      table.getColumnModel().getColumn(0).setMinWidth(150);
      getContentPane().add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(25, 5, 15, 5), 0, 0));
      // Only the scroll pane has weight and fills both ways, so it alone grows when the window is
      // resized.
      getContentPane().add(new JScrollPane(table), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
      getContentPane().add(okButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 5, 25, 5), 50, 0));
   }

   /** handler for OK button and the close box */
   void okButton_actionPerformed(ActionEvent e)
   {
      setVisible(false);
      dispose();
   }

   /** Fills the table with the cycles of the selected command set */
   private void FillInCommands(int commandSet)
   {
      if (commandSet < 0 || commandSet >= commandSets.length)
         return;
      titleLabel.setText(FlashAdder.commandSetNames[commandSet]);
      for (String[] command : commandSets[commandSet])
      {
         // Sized to all 13 columns; slots a short command does not reach stay null and show as
         // blank cells.
         String[] row = new String[columns.length];
         row[0] = command[0];
         // For set 2, Program gives "AAA/AA 555/55 AAA/A0 PA/PD": four cycles, so cycle 3 (PA/PD)
         // goes to columns 7 and 8, Addr 4 and Data 4, and columns 9 to 12 stay empty.
         String[] cycles = command[1].split(" ");
         for (int i = 0; i < cycles.length; i++)
         {
            // Every cycle in commandSets has exactly one slash, which pair[1] relies on.
            String[] pair = cycles[i].split("/");
            row[i * 2 + 1] = pair[0];
            row[i * 2 + 2] = pair[1];
         }
         model.addRow(row);
      }
   }
}
