/*
 * Collects the data settings of Step 2 and validates them. Browse leads to useFolder, which shows
 * the folder, offers the worksheets of the folder's first data file when that file is an Excel
 * file, and calls fillColumns. fillColumns offers that file's header names, or column letters, as
 * expected and observed choices, and runs again when the header checkbox or the worksheet changes.
 * The folder text field is the only record of the chosen folder: firstDataFile and Validate read
 * it back. Validate builds a new Input, which becomes Config.input, and lists its per-file log and
 * the number of observers kept.
 */
package lannedex;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/*
 * Step2Panel
 * The data folder, one file per observer: whether the files have a header row, the expected and
 * observed columns, the worksheet of Excel files, and a log of what validation found.
 */
public class Step2Panel extends javax.swing.JPanel {

    /**
     * Creates new form Step2Panel
     */
    public Step2Panel() {
        initComponents();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        browseButton = new JButton();
        folderTextField = new JTextField();
        headersCheckBox = new JCheckBox();
        jLabel3 = new JLabel();
        expectedComboBox = new JComboBox();
        jLabel4 = new JLabel();
        observedComboBox = new JComboBox();
        jLabel5 = new JLabel();
        worksheetComboBox = new JComboBox();
        validateButton = new JButton();
        jScrollPane1 = new JScrollPane();
        logTextArea = new JTextArea();

        jLabel1.setFont(new Font("Lucida Grande", 1, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Upload Data");

        jLabel2.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel2.setText("Data Folder (.csv, .txt, .xls or .xlsx, one file per observer)");

        browseButton.setText("Browse");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        folderTextField.setEditable(false);

        // Checked by default; toggling it refills the column choices, since header names and
        // letters differ.
        headersCheckBox.setSelected(true);
        headersCheckBox.setText("The files have a header row");
        headersCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillColumns();
            }
        });

        jLabel3.setText("Target intensities (expected):");

        jLabel4.setText("Responses (observed):");

        jLabel5.setText("Worksheet:");

        // Disabled until the folder's first data file is an Excel file.
        worksheetComboBox.setEnabled(false);
        // A different worksheet can have other columns, so the choices are refilled.
        worksheetComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillColumns();
            }
        });

        validateButton.setText("Validate");
        validateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validateButtonActionPerformed(evt);
            }
        });

        // Read-only: the log only reports what fillColumns and Validate found.
        logTextArea.setEditable(false);
        logTextArea.setColumns(20);
        logTextArea.setRows(8);
        jScrollPane1.setViewportView(logTextArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(browseButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(folderTextField, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE))
                    .addComponent(headersCheckBox)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(expectedComboBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addComponent(observedComboBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addComponent(worksheetComboBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(validateButton)
                    .addComponent(jScrollPane1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(27, 27, 27)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(browseButton)
                    .addComponent(folderTextField, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(headersCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(expectedComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(observedComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(worksheetComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(validateButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The folder is taken only when the dialog is approved.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            useFolder(chooser.getSelectedFile());
        }
    }

    /**
     * Offers the worksheets and columns of the folder's first data file.
     */
    void useFolder(File folder) {
        // Shown first because firstDataFile reads the folder back from this field.
        folderTextField.setText(folder.getAbsolutePath());
        File first = firstDataFile();
        // startsWith("xls") matches both .xls and .xlsx; with no data file at all, excel is false.
        boolean excel = first != null && Input.extension(first.getName()).startsWith("xls");
        String[] sheets = new String[0];
        if (excel) {
            // A new folder starts on the first worksheet.
            Input.worksheet = 0;
            // Math.max turns a negative count into an empty list; 3 worksheets give the choices
            // "1", "2", "3", numbered from 1 while the stored index stays 0-based.
            sheets = new String[Math.max(new XLSFile(first.getAbsolutePath()).getNumWorksheets(), 0)];
            for (int i = 0; i < sheets.length; i++) {
                sheets[i] = Integer.toString(i + 1);
            }
        }
        worksheetComboBox.setModel(new DefaultComboBoxModel(sheets));
        // Text files get an empty, disabled list.
        worksheetComboBox.setEnabled(excel);
        fillColumns();
    }

    /**
     * Column choices: the header row when the files have one, else the column letters.
     */
    private void fillColumns() {
        // Only the first data file in sorted order is read for the choices.
        File first = firstDataFile();
        String[] columns = new String[0];
        if (first == null) {
            // With no data file, both column lists end up empty.
            logTextArea.setText("The folder holds no .csv, .txt, .xls or .xlsx file.");
        } else if (Input.extension(first.getName()).startsWith("xls")) {
            // getSelectedIndex is -1 when the list is empty or nothing is chosen, so Math.max
            // gives 0. The index is stored before the XLSFile is built because Input.worksheet is
            // the sheet Excel files are read from.
            Input.worksheet = Math.max(worksheetComboBox.getSelectedIndex(), 0);
            XLSFile file = new XLSFile(first.getAbsolutePath());
            // Without headers, 3 columns give A, B, C.
            columns = headersCheckBox.isSelected() ? file.getHeaders() : letters(file.numberOfColumns());
        } else {
            CSVFile file = new CSVFile(first.getAbsolutePath());
            columns = headersCheckBox.isSelected() ? file.getHeaders() : letters(file.numberOfColumns());
        }
        expectedComboBox.setModel(new DefaultComboBoxModel(columns));
        observedComboBox.setModel(new DefaultComboBoxModel(columns));
        // Expected starts on the first column and observed on the second; with one column, both
        // point to it.
        if (columns.length > 1) {
            observedComboBox.setSelectedIndex(1);
        }
    }

    private File firstDataFile() {
        // An empty or non-folder path makes listFiles return null, which is read as no data file.
        File[] files = new File(folderTextField.getText()).listFiles();
        if (files == null) {
            return null;
        }
        // Sorted like Input.validate, so the file offered here is the first one validated.
        Arrays.sort(files);
        for (File file : files) {
            // The same four extensions Input.validate accepts, compared in lower case.
            if (Arrays.asList("csv", "txt", "xls", "xlsx").contains(Input.extension(file.getName()))) {
                return file;
            }
        }
        return null;
    }

    /**
     * Spreadsheet-style names: 0 gives A, 25 gives Z, 26 gives AA, 27 gives AB and 52 gives BA.
     */
    private static String[] letters(int n) {
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            // From 26 on, the first letter is A + i / 26 - 1 and the second is A + i % 26, so 51
            // gives A then Z.
            out[i] = i < 26 ? "" + (char) ('A' + i) : "" + (char) ('A' + i / 26 - 1) + (char) ('A' + i % 26);
        }
        return out;
    }

    private void validateButtonActionPerformed(ActionEvent evt) {
        // Without a folder there is nothing to list, so Validate only asks for one.
        if (folderTextField.getText().length() == 0) {
            logTextArea.setText("Choose the data folder first.");
            return;
        }
        // A fresh Input is made on each press; validate makes it Config.input, replacing any
        // earlier one.
        Input input = new Input(new File(folderTextField.getText()), headersCheckBox.isSelected());
        // An empty worksheet list gives index -1, which Math.max turns into 0.
        ArrayList<String> log = input.validate((String) expectedComboBox.getSelectedItem(),
                (String) observedComboBox.getSelectedItem(), Math.max(worksheetComboBox.getSelectedIndex(), 0));
        StringBuilder text = new StringBuilder();
        for (String line : log) {
            text.append(line).append('\n');
        }
        // The count covers only the files that passed, not every file in the folder.
        text.append(input.getExpectedObserved().size()).append(" observer(s) ready.");
        logTextArea.setText(text.toString());
    }

    private JButton browseButton;
    private JComboBox expectedComboBox;
    private JTextField folderTextField;
    private JCheckBox headersCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JTextArea logTextArea;
    private JComboBox observedComboBox;
    private JButton validateButton;
    private JComboBox worksheetComboBox;
}
