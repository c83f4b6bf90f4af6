/*
 * Finds R and checks for the bbmle package. A folder chosen with Browse, or the one saved from an
 * earlier start, is shown and then handled on a new thread by useFolder, which points
 * Config.RScript at its Rscript, saves the folder and calls checkDependencies. That check runs R
 * through Info.runR and sets the static dependenciesSatisfied that Go reads before a run; the
 * status label is always updated on the event thread. The install button hands this panel to
 * CommandLineInstall.
 */
package lannedex;

import R.RConfig;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*
 * Step1Panel
 * Locates R, checks that the R packages are installed and installs them when they are not. The
 * chosen folder is saved and loaded at the next start.
 */
public class Step1Panel extends javax.swing.JPanel {

    /**
     * Static and set only by checkDependencies; true only when R ran and reported bbmle found.
     */
    public static boolean dependenciesSatisfied = false;

    /**
     * Per-user preferences node of this package; the folder is kept under the key "rFolder".
     */
    private static final Preferences prefs = Preferences.userNodeForPackage(Step1Panel.class);

    /**
     * Creates new form Step1Panel
     */
    public Step1Panel() {
        initComponents();
        // A saved folder is checked again at each start, so an R that has since gone shows as not
        // found.
        String saved = prefs.get("rFolder", null);
        if (saved != null) {
            checkInBackground(new File(saved));
        }
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        browseButton = new JButton();
        folderTextField = new JTextField();
        statusLabel = new JLabel();
        installButton = new JButton();

        jLabel1.setFont(new Font("Lucida Grande", 1, 24)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Dependencies");

        jLabel2.setFont(new Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel2.setText("R Folder (the one that holds bin/Rscript)");

        browseButton.setText("Browse");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        folderTextField.setEditable(false);

        statusLabel.setText("Choose the folder that contains R.");

        installButton.setText("Install R packages");
        installButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                installButtonActionPerformed(evt);
            }
        });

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
                    .addComponent(statusLabel)
                    .addComponent(installButton))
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
                .addGap(18, 18, 18)
                .addComponent(statusLabel)
                .addGap(18, 18, 18)
                .addComponent(installButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Nothing happens when the dialog is cancelled.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            checkInBackground(chooser.getSelectedFile());
        }
    }

    /**
     * Shows the folder and checks it off the event thread, since the check runs R.
     */
    private void checkInBackground(final File folder) {
        // The path is shown at once on the calling thread; the slow R check follows on its own
        // thread.
        folderTextField.setText(folder.getAbsolutePath());
        new Thread(new Runnable() {
            public void run() {
                useFolder(folder);
            }
        }).start();
    }

    private void installButtonActionPerformed(ActionEvent evt) {
        // The status is set before the installer thread starts, so it shows at once.
        setStatus("Installing the R packages...");
        new CommandLineInstall(this).start();
    }

    /**
     * Points Config.RScript at the folder's Rscript, saves the folder and checks it. Runs R, so
     * it is called off the event thread.
     */
    void useFolder(File folder) {
        // For the folder /opt/R this gives /opt/R/bin/Rscript, and for C:\R on Windows it gives
        // C:\R\bin\Rscript.exe.
        Config.RScript = new File(folder, Info.isWindows() ? "bin\\Rscript.exe" : "bin/Rscript").getAbsolutePath();
        // Saved before the check, so a folder is remembered even when no R is found in it.
        prefs.put("rFolder", folder.getAbsolutePath());
        checkDependencies();
    }

    /**
     * Asks R whether bbmle is installed, also in RConfig.packageLocation when that is set.
     */
    public void checkDependencies() {
        String status;
        // canExecute is also false for a missing file, so a folder without bin/Rscript lands here
        // without running anything.
        if (Config.RScript == null || !new File(Config.RScript).canExecute()) {
            dependenciesSatisfied = false;
            status = "R was not found in that folder.";
        } else {
            // With packageLocation set to /x/lib the search list reads c('/x/lib', .libPaths());
            // when it is unset, the list is c(.libPaths()).
            String lib = RConfig.packageLocation == null ? "" : "'" + RConfig.packageLocation + "', ";
            // cat prints TRUE or FALSE; runR gives "" when R cannot be run, which counts as
            // missing.
            String found = Info.runR("cat(length(find.package('bbmle', lib.loc = c(" + lib + ".libPaths()), quiet = TRUE)) > 0)");
            dependenciesSatisfied = found.equals("TRUE");
            status = dependenciesSatisfied ? "R and its packages were found: ready."
                    : "The R package bbmle is missing: press Install R packages.";
        }
        setStatus(status);
    }

    /**
     * Only updates the status text; it starts nothing.
     */
    public void pleaseWait() {
        setStatus("Installing the packages into your R user library; this can take a few minutes...");
    }

    /**
     * The status text is set through invokeLater because useFolder and checkDependencies run off
     * the event thread.
     */
    private void setStatus(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusLabel.setText(text);
            }
        });
    }

    private JButton browseButton;
    private JTextField folderTextField;
    private JButton installButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel statusLabel;
}
