/*
 * Checks the steps in order and stops at the first one not ready, naming it in an error dialog.
 * When every step is ready, it opens a LoadingWindow and starts a GoThread.
 */
package lannedex;

import javax.swing.JOptionPane;

/*
 * Go
 * Step 4's GO button: checks that every step is ready, then starts the run.
 */
public class Go {

    public static LoadingWindow loadingWindow;

    public static void go() {
        String problem = null;
        if (!Step1Panel.dependenciesSatisfied) {
            problem = "R and its packages are not ready: finish Step 1 (Dependencies).";
        } else if (Config.input == null) {
            problem = "No data have been validated: finish Step 2 (Upload Data).";
        } else if (!Config.step4Panel.isOutputDirectoryADirectory()) {
            problem = "The output directory is not a directory: fix it in Step 4 (Output).";
        } else if (!Config.step4Panel.outputIsXLSX()) {
            problem = "The output file must end in .xlsx and be shorter than 50 characters: fix it in Step 4 (Output).";
        }
        if (problem != null) {
            JOptionPane.showMessageDialog(Config.step4Panel, problem, "Cannot start", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The window is stored before the thread starts, because GoThread logs to
        // Go.loadingWindow.
        loadingWindow = new LoadingWindow();
        loadingWindow.setVisible(true);
        // Set again for each run, so a Stop pressed during an earlier run does not end this one at
        // once.
        GoThread.run = true;
        new GoThread().start();
    }
}
