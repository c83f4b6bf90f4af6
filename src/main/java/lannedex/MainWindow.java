package lannedex;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/*
 * MainWindow
 * The start of the program: one window that holds the steps in the intro's order. It runs from
 * the project folder, because the R scripts are read from depend/ there.
 */
public class MainWindow extends JFrame {

    public MainWindow() {
        initComponents();
    }

    private void initComponents() {

        stepsTabbedPane = new JTabbedPane();

        setTitle("Psychophysical Scaling");
        // Closing the main window ends the whole program, including a run in progress.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The tab order is the order in which the steps are taken; each panel is built once, here.
        stepsTabbedPane.addTab("Introduction", new StepIntroPanel());
        stepsTabbedPane.addTab("Step 1", new Step1Panel());
        stepsTabbedPane.addTab("Step 2", new Step2Panel());
        stepsTabbedPane.addTab("Step 3", new Step3Panel());
        stepsTabbedPane.addTab("Bayesian", new BaysPanel());
        stepsTabbedPane.addTab("Step 4", new Step4Panel());
        getContentPane().add(stepsTabbedPane);

        pack();
        // The intro's wrapped text is taller than its preferred size says.
        setSize(getWidth(), getHeight() + 60);
        setLocationRelativeTo(null);
    }

    public static void main(String[] args) {
        // The window is built and shown on the event thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MainWindow().setVisible(true);
            }
        });
    }

    private JTabbedPane stepsTabbedPane;
}
