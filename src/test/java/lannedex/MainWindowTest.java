/*
 * Checks that the main window offers the intro steps as tabs in their fixed order. The window is
 * built on the Swing event thread, its panel tabs are read off by class, and the window is then
 * disposed before the list is compared with the expected order.
 */
package lannedex;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {

    @Test
    public void theWindowHoldsEveryStepInTheIntrosOrder() throws Exception {
        final List<Class<?>> steps = new ArrayList<Class<?>>();
        // invokeAndWait blocks until run() has finished on the event thread, so the steps list is
        // complete before the assertion reads it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainWindow window = new MainWindow();
                // Assumes the tabbed pane is the first child of the content pane.
                JTabbedPane tabs = (JTabbedPane) window.getContentPane().getComponent(0);
                for (Component c : tabs.getComponents()) {
                    // Only JPanel children count as steps, and they are recorded by concrete
                    // class, in tab order.
                    if (c instanceof javax.swing.JPanel) steps.add(c.getClass());
                }
                window.dispose();
            }
        });
        assertEquals(Arrays.<Class<?>>asList(StepIntroPanel.class, Step1Panel.class, Step2Panel.class,
                Step3Panel.class, BaysPanel.class, Step4Panel.class), steps);
    }
}
