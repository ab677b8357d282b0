/*
 * Builds a read-only Swing window that lays out, as a grid of labels, the register-index/value
 * byte pairs for six serial command steps under one of six numbered command sets. The constructor
 * first creates every label and places it in a GridBagLayout, then fills in the hex texts for the
 * set it was given. Row 0 holds the title, row 1 the column headers, rows 2 to 7 one command step
 * each, and row 8 the OK button. Only the label texts differ between command sets. Closing the
 * window and pressing OK both hide and dispose it.
 */
package jalrenia;

import java.awt.Dimension;
import java.awt.Font;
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

/**
 * A JFrame rather than a modal dialog, so the constructor only builds the content and does not
 * make the frame visible.
 */
public class SerialSequence extends JFrame 
{
   /**
    * Filled by FillInCommands with the name of the chosen command set; left empty for an unknown
    * set number.
    */
   private JLabel titleLabel;
   /**
    * Header row: slot 0 is the row-name column header, then odd slots hold "Register Index" and
    * even slots hold "Value", for five pairs in columns 1 to 10.
    */
   private JLabel[] sequenceLabel;
   /**
    * Each step array has slot 0 as its row name and the later slots alternating index, value
    * across the columns. Its length is 1 + 2 × pairs: 11 here means five pairs.
    */
   private JLabel[] sectorEraseLabel;
   private JLabel[] setAddressLabel;
   /**
    * Seven slots, so three index/value pairs.
    */
   private JLabel[] pollStatusLabel;
   /**
    * Five slots, so two index/value pairs.
    */
   private JLabel[] eraseLabel;
   /**
    * Three slots, so a single index/value pair.
    */
   private JLabel[] writeDisableLabel;
   /**
    * Seven slots, three pairs. The row is headed "Block UnProtect" although the field name says
    * protect.
    */
   private JLabel[] blockProtectLabel;
   private JButton okButton;

   
    
   /**
    * Any int is accepted. A value outside 0 to 5 leaves the title and every data cell empty, so
    * only the row names and headers show.
    */
   public SerialSequence(int commandSet)
   {
      super();
      initComponents();
      // Must run after initComponents, because FillInCommands writes into the label arrays and
      // would throw NullPointerException on the still-null slots.
      FillInCommands(commandSet);
    }
		

  /**
   * Allocates every label, gives each a GridBagConstraints with its own gridx/gridy, and adds it
   * to the content pane. Data cells are added with no text, so FillInCommands only has to set
   * texts.
   */
  private void initComponents()
  {
     titleLabel = new JLabel();
     // Array lengths must match the loop bounds below and the highest slot FillInCommands writes.
     // For example, index 10 is written in three rows, so those arrays need length 11.
     sequenceLabel = new JLabel[11];
     sectorEraseLabel = new JLabel[11];
     setAddressLabel = new JLabel[11];
     pollStatusLabel = new JLabel[7];
     eraseLabel = new JLabel[5];
     writeDisableLabel = new JLabel[3];
     blockProtectLabel = new JLabel[7];
     okButton = new JButton();
     
     // The image is looked up relative to this class's package, so uploader.GIF has to sit beside
     // SerialSequence in jalrenia for the constructor to complete.
     ImageIcon icon = new ImageIcon(getClass().getResource("uploader.GIF"));
     // getResource returns null when the file is absent, and the ImageIcon built from it then has
     // no usable image.
     setIconImage(icon.getImage());
     
     // This instance is replaced before each use; every component gets a fresh GridBagConstraints
     // so settings from one cell do not carry over to the next.
     GridBagConstraints gridBagConstraints = new GridBagConstraints();
     getContentPane().setLayout(new GridBagLayout());
     // Fixed at 850 by 350 pixels; the frame is never packed, so if the grid does not fit,
     // GridBagLayout shrinks or clips it rather than growing the window.
     setSize(new Dimension(850, 350));
     setTitle("Serial Command Sequence");
     // Closing the window runs closeDialog, which disposes the frame instead of only hiding it.
     addWindowListener(new WindowAdapter()
     {
      public void windowClosing(WindowEvent evt)
      { closeDialog(evt); }
     });
      
     okButton.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
      { okButton_actionPerformed(e); }
     });
     
     // Minimum, maximum and preferred size are all 90 by 27, so the layout cannot stretch or
     // squeeze the button.
     okButton.setMaximumSize(new Dimension(90, 27));
     okButton.setMinimumSize(new Dimension(90, 27));
     okButton.setPreferredSize(new Dimension(90, 27));
     okButton.setLabel("OK");
     
     gridBagConstraints = new GridBagConstraints();
     gridBagConstraints.gridx = 0;
     // Row 8 is one past the last command row (7), which puts the button below the whole table.
     gridBagConstraints.gridy = 8;
     // The span of 12 covers every table column (0 to 10) and centres the button under them. The
     // title in row 0 uses the same span.
     gridBagConstraints.gridwidth = 12;
     gridBagConstraints.insets = new Insets(25, 5, 25, 5);
     getContentPane().add(okButton, gridBagConstraints);
 
    
     titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
     gridBagConstraints = new GridBagConstraints();
     gridBagConstraints.gridx = 0;
     gridBagConstraints.gridy = 0;
     gridBagConstraints.gridwidth = 12;
     gridBagConstraints.insets = new Insets(25, 5, 25, 5);
     getContentPane().add(titleLabel, gridBagConstraints); 
    
     // Column 0 of the header row sits above the row names in column 0 of rows 2 to 7.
     sequenceLabel[0] = new JLabel();
     sequenceLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     sequenceLabel[0].setText("Sequence");
     gridBagConstraints = new GridBagConstraints();
     gridBagConstraints.gridx = 0;
     gridBagConstraints.gridy = 1;
     gridBagConstraints.insets = new Insets(5, 5, 5, 5);
     getContentPane().add(sequenceLabel[0], gridBagConstraints);
     
     // Each pass places one index/value header pair. For i = 0 the pair goes to slots and columns
     // 1 and 2; for i = 4 it goes to 9 and 10, the last slots of the 11-element array.
     for (int i=0; i<5; i++)
     {
        sequenceLabel[i*2+1] = new JLabel();
        sequenceLabel[i*2+1].setFont(new Font("Dialog", Font.BOLD, 12));
        sequenceLabel[i*2+1].setText("Register Index");
        gridBagConstraints = new GridBagConstraints();
        // The array slot and gridx are the same number, so header slot k always sits above data
        // slot k of every step row.
        gridBagConstraints.gridx = i*2+1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(sequenceLabel[i*2+1], gridBagConstraints);
       
        sequenceLabel[i*2+2] = new JLabel();
        sequenceLabel[i*2+2].setFont(new Font("Dialog", Font.BOLD, 12));
        sequenceLabel[i*2+2].setText("Value");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i*2+2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(sequenceLabel[i*2+2], gridBagConstraints);
     }
    
      // The row is built empty first; only slot 0 gets fixed text here, and slots 1 to 10 are set
      // per command set.
      for (int i=0; i<11; i++)
     {
        sectorEraseLabel[i] = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(sectorEraseLabel[i], gridBagConstraints);
      }
        
     // Only the row-name cell is bold. The hex values keep the default JLabel font.
     sectorEraseLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     sectorEraseLabel[0].setText("Sector Erase");
     
       for (int i=0; i<11; i++)
     {
        setAddressLabel[i] = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(setAddressLabel[i], gridBagConstraints);
      }
        
     setAddressLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     setAddressLabel[0].setText("Set Address");
     
     // Shorter rows stop at a lower column, so columns to their right stay empty in that row.
     for (int i=0; i<7; i++)
     {
        pollStatusLabel[i] = new JLabel();
       
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(pollStatusLabel[i], gridBagConstraints);
     }
        
     pollStatusLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     pollStatusLabel[0].setText("Poll Status Register");
     
     // Columns 0 to 4: the name plus two index/value pairs.
     for (int i=0; i<5; i++)
     {
        eraseLabel[i] = new JLabel();
         
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 5;
      
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(eraseLabel[i], gridBagConstraints);
     }
    
     eraseLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     eraseLabel[0].setText("Chip erase");
  
     // Columns 0 to 2: the name plus one index/value pair.
     for (int i=0; i<3; i++)
     {
        writeDisableLabel[i] = new JLabel();
         
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 6;
       
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(writeDisableLabel[i], gridBagConstraints);
     }
    
     writeDisableLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     writeDisableLabel[0].setText("Write Disable");
   
       // Columns 0 to 6: the name plus three index/value pairs.
       for (int i=0; i<7; i++)
     {
        blockProtectLabel[i] = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = i;
        gridBagConstraints.gridy = 7;
       
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(blockProtectLabel[i], gridBagConstraints);
     }
        
     blockProtectLabel[0].setFont(new Font("Dialog", Font.BOLD, 12));
     blockProtectLabel[0].setText("Block UnProtect");
    
    
   
   }

   /** Closes the dialog */
  private void closeDialog(WindowEvent evt)
  {
      // JFrame's default close operation only hides the window, so dispose here also frees its
      // native resources. The frame can be shown again later, but it keeps the texts it was filled
      // with.
      setVisible(false);
      dispose();
   }

   /** handler for OK button */
    void okButton_actionPerformed(ActionEvent e)
    {
         // Same effect as closing the window: hide, then dispose.
         setVisible(false);
         dispose();
       
    }
       
    /** Fills the table with the command bytes of the selected command set */
    private void FillInCommands(int commandSet)
    {
       
       // Each case writes every data slot of every row, so a filled set never shows texts left
       // from initComponents. Unknown numbers fall to default and write nothing.
       switch (commandSet)
       {
           case 0:
              // Sets 0, 4 and 5 share this setAddress row and the 0xC7 chip-erase value; they
              // differ only in sectorErase slot 4 and in the block row.
              titleLabel.setText("Non Auto Address Increment 64KByte sectors"); 
              
              // Slots go in index/value order. Slots 1 and 2 are the first pair, shown under the
              // first "Register Index" and "Value" headers.
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              sectorEraseLabel[4].setText("0x20");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              sectorEraseLabel[9].setText("0x0C");
              sectorEraseLabel[10].setText("0xAA");
           
               // Six slots make three pairs. Slot 5 is the only one in this row that changes
               // between sets: 0x08 here, 0x0C in set 1.
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               pollStatusLabel[5].setText("0x08");
               pollStatusLabel[6].setText("0xFF");
            
             
               // The setAddress rows of all six sets differ only in slot 4, the value of the
               // second pair.
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               setAddressLabel[4].setText("0x02");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               eraseLabel[4].setText("0xC7");
            
               // A single space keeps the cells blank for this set, the same as the empty strings
               // used in the block row below.
               writeDisableLabel[1].setText(" ");
               writeDisableLabel[2].setText(" ");
            
               // Empty texts leave the whole block row blank apart from its name.
               blockProtectLabel[1].setText("");
               blockProtectLabel[2].setText("");
               blockProtectLabel[3].setText("");
               blockProtectLabel[4].setText("");
               blockProtectLabel[5].setText("");
               blockProtectLabel[6].setText("");
             
               break;
               
           case 1:
              // Set 1 matches set 0 except sectorErase slots 4 and 9 and pollStatus slot 5.
              titleLabel.setText("Non Auto Address Increment 4KByte sectors"); 
              
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              // 0xD8 here against 0x20 in set 0, in the same pair.
              sectorEraseLabel[4].setText("0xD8");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              // 0x08 here where set 0 has 0x0C.
              sectorEraseLabel[9].setText("0x08");
              sectorEraseLabel[10].setText("0xAA");
           
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               // 0x0C here where set 0 has 0x08.
               pollStatusLabel[5].setText("0x0C");
               pollStatusLabel[6].setText("0xFF");
            
             
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               setAddressLabel[4].setText("0x02");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               eraseLabel[4].setText("0xC7");
            
               writeDisableLabel[1].setText(" ");
               writeDisableLabel[2].setText(" ");
            
               blockProtectLabel[1].setText("");
               blockProtectLabel[2].setText("");
               blockProtectLabel[3].setText("");
               blockProtectLabel[4].setText("");
               blockProtectLabel[5].setText("");
               blockProtectLabel[6].setText("");
             
               break;
           case 2:
              // Sets 2 and 3 differ from each other only in setAddress slot 4. Unlike sets 0 and 1
              // they use 0x60 for chip erase and fill the write-disable and block rows.
              titleLabel.setText("Auto Address Increment single byte"); 
              
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              sectorEraseLabel[4].setText("0x20");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              sectorEraseLabel[9].setText("0x0C");
              sectorEraseLabel[10].setText("0xAA");
           
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               pollStatusLabel[5].setText("0x08");
               pollStatusLabel[6].setText("0xFF");
            
             
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               // 0xAF here, 0xAD in set 3, and 0x02 in sets 0, 1, 4 and 5.
               setAddressLabel[4].setText("0xAF");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               // 0x60 is used only by sets 2 and 3; every other set shows 0xC7 in this slot.
               eraseLabel[4].setText("0x60");
            
               // The single write-disable pair is filled only for sets 2 and 3; the other sets
               // show it blank.
               writeDisableLabel[1].setText("0x0C");
               writeDisableLabel[2].setText("0x04");
            
               // Three pairs: 0x0C/0x50, 0x00/0x01, 0x0C/0x00. Set 5 shows the same pairs except
               // 0x06 in slot 2.
               blockProtectLabel[1].setText("0x0C");
               blockProtectLabel[2].setText("0x50");
               blockProtectLabel[3].setText("0x00");
               blockProtectLabel[4].setText("0x01");
               blockProtectLabel[5].setText("0x0C");
               blockProtectLabel[6].setText("0x00");
             
               break;
           case 3:
              // Identical to set 2 apart from setAddress slot 4.
              titleLabel.setText("Auto Address Increment double bytes"); 
              
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              sectorEraseLabel[4].setText("0x20");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              sectorEraseLabel[9].setText("0x0C");
              sectorEraseLabel[10].setText("0xAA");
           
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               pollStatusLabel[5].setText("0x08");
               pollStatusLabel[6].setText("0xFF");
            
             
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               // The only slot in this set that differs from set 2.
               setAddressLabel[4].setText("0xAD");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               eraseLabel[4].setText("0x60");
            
               writeDisableLabel[1].setText("0x0C");
               writeDisableLabel[2].setText("0x04");
            
               blockProtectLabel[1].setText("0x0C");
               blockProtectLabel[2].setText("0x50");
               blockProtectLabel[3].setText("0x00");
               blockProtectLabel[4].setText("0x01");
               blockProtectLabel[5].setText("0x0C");
               blockProtectLabel[6].setText("0x00");
             
               break;
           case 4:
              // Set 4 equals set 0 except sectorErase slot 4.
              titleLabel.setText("Chingistek"); 
              
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              // 0xD7 here, 0x20 in set 0.
              sectorEraseLabel[4].setText("0xD7");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              sectorEraseLabel[9].setText("0x0C");
              sectorEraseLabel[10].setText("0xAA");
           
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               pollStatusLabel[5].setText("0x08");
               pollStatusLabel[6].setText("0xFF");
            
             
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               setAddressLabel[4].setText("0x02");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               eraseLabel[4].setText("0xC7");
            
               writeDisableLabel[1].setText(" ");
               writeDisableLabel[2].setText(" ");
            
               blockProtectLabel[1].setText("");
               blockProtectLabel[2].setText("");
               blockProtectLabel[3].setText("");
               blockProtectLabel[4].setText("");
               blockProtectLabel[5].setText("");
               blockProtectLabel[6].setText("");
             
               break;
           case 5:
              // Set 5 equals set 0 except that the block row is filled.
              titleLabel.setText("Atmel"); 
              
              sectorEraseLabel[1].setText("0x0C");
              sectorEraseLabel[2].setText("0x06");
              sectorEraseLabel[3].setText("0x00");
              sectorEraseLabel[4].setText("0x20");
              sectorEraseLabel[5].setText("0x00");
              sectorEraseLabel[6].setText("0xAA");
              sectorEraseLabel[7].setText("0x00");
              sectorEraseLabel[8].setText("0xAA");
              sectorEraseLabel[9].setText("0x0C");
              sectorEraseLabel[10].setText("0xAA");
           
               pollStatusLabel[1].setText("0x00");
               pollStatusLabel[2].setText("0x05");
               pollStatusLabel[3].setText("0x04");
               pollStatusLabel[4].setText("0xFF");
               pollStatusLabel[5].setText("0x08");
               pollStatusLabel[6].setText("0xFF");
            
             
               setAddressLabel[1].setText("0x0C");
               setAddressLabel[2].setText("0x06");
               setAddressLabel[3].setText("0x00");
               setAddressLabel[4].setText("0x02");
               setAddressLabel[5].setText("0x00");
               setAddressLabel[6].setText("0xAA");
               setAddressLabel[7].setText("0x00");
               setAddressLabel[8].setText("0xAA");
               setAddressLabel[9].setText("0x00");
               setAddressLabel[10].setText("0xAA");
            
             
               eraseLabel[1].setText("0x0C");
               eraseLabel[2].setText("0x06");
               eraseLabel[3].setText("0x0C");
               eraseLabel[4].setText("0xC7");
            
               writeDisableLabel[1].setText(" ");
               writeDisableLabel[2].setText(" ");

               // Same three pairs as sets 2 and 3, except slot 2 is 0x06 instead of 0x50.
               blockProtectLabel[1].setText("0x0C");
               blockProtectLabel[2].setText("0x06");
               blockProtectLabel[3].setText("0x00");
               blockProtectLabel[4].setText("0x01");
               blockProtectLabel[5].setText("0x0C");
               blockProtectLabel[6].setText("0x00");
             
               break;
          // Out-of-range sets fall through here, so every data label keeps the empty text it was
          // created with.
          default:
               break;
       }
      
   }

   
   
}
