/*
 * Builds a Swing panel that collects where results go: an output directory, an .xlsx file name,
 * and whether plot images are saved under a name prefix. A GO button starts the run. The
 * constructor lays out the widgets, publishes itself through Config.step4Panel, and fills in
 * defaults: the canonical working directory and a file name carrying today's date. The public
 * getters read the text fields on each call, so they report whatever the user has typed at that
 * moment. The GO handler checks for an existing file at getOutputPath() and asks before calling
 * Go.go().
 */
package lannedex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class Step4Panel extends javax.swing.JPanel {
    
    /**
     * Creates new form Step4Panel
     */
    public Step4Panel() {
        // The fields are null until initComponents assigns them, so it must run before the
        // defaults below are written into them.
        initComponents();
        // An explicit preferred size overrides the size the GroupLayout would compute, so a parent
        // that honours preferred sizes sees 150 by 150 pixels.
        this.setSize(150, 150);
        this.setPreferredSize(new Dimension(150,150));
        // Stores this instance in the static Config.step4Panel field, so code without a reference
        // to the panel can reach its getters; constructing a second panel replaces the first in
        // that field.
        Config.step4Panel = this;
        try{
            // new File(".") is the process working directory; getCanonicalPath makes it absolute
            // and removes . and .. parts. On IOException the trace is printed and the field stays
            // empty, which makes isOutputDirectoryADirectory return false.
            outputDirectoryTextField.setText(new File(".").getCanonicalPath());
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        // yyyy-MM-dd gives a ten-character stamp in the default time zone, so the default name is
        // "Output " plus the stamp plus ".xlsx", 22 characters, well inside the 50-character limit
        // in outputIsXLSX.
        DateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        String name = "Output "+dt.format(new Date())+".xlsx" ;
        outputFileTextField.setText(name);
    }

    /**
     * Creates every widget, sets its text, font and listeners, then places them all with one
     * GroupLayout; nothing here reads user input.
     */
    private void initComponents() {

        jLabel2 = new JLabel();
        outputFileTextField = new JTextField();
        jLabel1 = new JLabel();
        browseButton = new JButton();
        jLabel7 = new JLabel();
        outputDirectoryTextField = new JTextField();
        goButton = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        savePlotImagesCheckbox = new JCheckBox();
        savePlotImageTextField = new JTextField();
        savePlotImagesLabel = new JLabel();

        // Font style 1 is Font.BOLD and 0 elsewhere is Font.PLAIN; the centred title is stretched
        // across the full panel width by the layout below.
        jLabel2.setFont(new Font("Lucida Grande", 1, 24)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Output");

        // Pressing Enter fires this listener, but it reaches a handler with an empty body; the
        // typed text takes effect only when a getter reads it.
        outputFileTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                outputFileTextFieldActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel1.setText("Output File (xlsx only)");

        browseButton.setText("Browse");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jLabel7.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel7.setText("Output Directory");

        outputDirectoryTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                outputDirectoryTextFieldActionPerformed(evt);
            }
        });

        goButton.setBackground(new Color(255, 255, 255));
        goButton.setFont(new Font("Lucida Grande", 0, 36)); // NOI18N
        goButton.setText("GO");
        goButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                goButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Note: The default output file name includes the current date and time at the end.");

        jLabel4.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel4.setText("Save Plot Images");

        // Selected before the listeners are attached, so no item event fires here; the prefix
        // field and label keep their default enabled state, which matches a checked box.
        savePlotImagesCheckbox.setSelected(true);
        savePlotImagesCheckbox.setText("Output plots");
        // The ItemListener fires on every change of selection, including setSelected calls. The
        // ActionListener below fires only on user action and reaches an empty handler.
        savePlotImagesCheckbox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                savePlotImagesCheckboxItemStateChanged(evt);
            }
        });
        savePlotImagesCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savePlotImagesCheckboxActionPerformed(evt);
            }
        });

        // Default plot prefix; getSavePlotImagesPrefix returns whatever the field holds, including
        // an empty string.
        savePlotImageTextField.setText("Plot");

        savePlotImagesLabel.setText("Plot file names start with:");

        // GroupLayout needs every component placed in both the horizontal and the vertical group.
        // A component left out of either makes layout fail with an IllegalStateException.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the title spans the full width and the rest form one left-aligned column.
        // The parallel group created with resizable false keeps its preferred width, and members
        // that can grow stretch to it, so the directory row, file field, prefix row and 548-pixel
        // GO button line up.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel3))
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 553, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel4)
                    .addComponent(savePlotImagesCheckbox, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(browseButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(outputDirectoryTextField))
                        .addComponent(outputFileTextField, GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(savePlotImagesLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(savePlotImageTextField, GroupLayout.PREFERRED_SIZE, 376, GroupLayout.PREFERRED_SIZE))
                        .addComponent(goButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)))
                .addGap(9, 9, 9))
        );
        // Vertically the widgets stack in reading order. The browse button and directory field
        // share one baseline row, as do the prefix label and field. Both name fields are fixed at
        // 29 pixels high and the GO button at 119.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addGap(27, 27, 27)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(browseButton)
                    .addComponent(outputDirectoryTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outputFileTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addGap(18, 18, 18)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(savePlotImagesCheckbox)
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(savePlotImagesLabel)
                    .addComponent(savePlotImageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addComponent(goButton, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void outputFileTextFieldActionPerformed(ActionEvent evt) {
    }

    private void outputDirectoryTextFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens a chooser in the user.dir directory. FILES_AND_DIRECTORIES mode combined with a filter
     * that accepts only directories shows folders alone while still letting one be selected.
     * Approval writes the absolute path into the directory field; cancel or error leaves the field
     * unchanged.
     */
    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new java.io.File(System.getProperty("user.dir")));
        chooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory();
            }
            public String getDescription() {
                return "Directories only";
            }
        });
        int result = chooser.showOpenDialog(this);
        if(result==JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            // The path is stored without a trailing separator; getOutputDir adds one when the path
            // is read.
            outputDirectoryTextField.setText(file.getAbsolutePath());
        }
        
    }

    /**
     * Calls Go.go() in every branch except one: when the directory field names an existing
     * directory and a file already exists at getOutputPath(), a Yes/No dialog appears, and
     * answering No or closing it skips the run. If the directory check fails, Go.go() runs without
     * any file check.
     */
    private void goButtonActionPerformed(ActionEvent evt) {
        
        if(this.isOutputDirectoryADirectory()){
            // Example: directory /tmp/out and name Output.xlsx give /tmp/out/Output.xlsx on a
            // non-Windows system; if that path exists, the dialog is shown.
            if(new File(getOutputPath()).exists()){
                int reply = JOptionPane.showConfirmDialog(this, "The selected output file already exists. Would you like to override it?", "Warning", JOptionPane.YES_NO_OPTION);
                if(reply == JOptionPane.YES_OPTION){
                    Go.go();
                }
            }else{
                Go.go();
            }  
        }else{
            Go.go();
        }
    }

    private void savePlotImagesCheckboxActionPerformed(ActionEvent evt) {
    }

    /**
     * Copies the checkbox state into the enabled state of the prefix field and its label. Reading
     * savePlotImagesIsSelected gives the new state, because the box has already changed when the
     * item event arrives.
     */
    private void savePlotImagesCheckboxItemStateChanged(ItemEvent evt) {
        if(this.savePlotImagesIsSelected()){
            savePlotImageTextField.setEnabled(true);
            savePlotImagesLabel.setEnabled(true);
        }else{
            savePlotImageTextField.setEnabled(false);
            savePlotImagesLabel.setEnabled(false);
        }
    }
    
    /**
     * Empty text returns false at once. Otherwise the result is true only if the path exists and
     * is a directory, with a relative path resolved against the working directory; a path naming a
     * regular file gives false.
     */
    public boolean isOutputDirectoryADirectory()
    {
        if(outputDirectoryTextField.getText().length()==0)
            return false;
        File f = new File(outputDirectoryTextField.getText());
        if(f.exists() && f.isDirectory())
            return true;
        return false;
    }
    
    /**
     * True only for a name shorter than 50 characters that ends with the exact lowercase suffix
     * .xlsx. For example, "Output.xlsx" passes, while "Output.XLSX" and any name of 50 or more
     * characters fail. The directory field is not consulted.
     */
    public boolean outputIsXLSX()
    {
        String s = outputFileTextField.getText();
        if(s.length()<50 && s.endsWith(".xlsx") )
            return true;
        return false;
    }
    
    /**
     * Appends a separator only when the text does not already end with it: a backslash if
     * Info.isWindows() returns true, otherwise a forward slash. For example, "/home/u/out" becomes
     * "/home/u/out/" and "C:\out\" is returned unchanged; empty text yields only the separator.
     */
    public String getOutputDir()
    {
        String directory = outputDirectoryTextField.getText();
        if(!Info.isWindows())
        {
            if(!directory.endsWith("/"))
                directory = directory + "/";
        }
        else
        {
            if(!directory.endsWith("\\"))
                directory = directory + "\\";
        }
        return directory;
    }
    
    /**
     * Joins getOutputDir() and the file-name text as typed; for example, "/data/" plus
     * "Output.xlsx" gives "/data/Output.xlsx". An empty name yields just the directory with its
     * separator.
     */
    public String getOutputPath()
    {
        return getOutputDir() + outputFileTextField.getText();
    }
    
    public boolean savePlotImagesIsSelected()
    {
        return savePlotImagesCheckbox.isSelected();
    }
    
    /**
     * Returns the field text even when the checkbox is off and the field is disabled;
     * savePlotImagesIsSelected tells which case holds.
     */
    public String getSavePlotImagesPrefix()
    {
        return this.savePlotImageTextField.getText();
    }

    /**
     * Widgets assigned in initComponents and null before it runs.
     */
    private JButton browseButton;
    private JButton goButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JTextField outputDirectoryTextField;
    private JTextField outputFileTextField;
    private JTextField savePlotImageTextField;
    private JCheckBox savePlotImagesCheckbox;
    private JLabel savePlotImagesLabel;
}
