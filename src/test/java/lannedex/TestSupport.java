package lannedex;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

/*
 * Data made from known parameters, and the settings a user would make in the panels.
 */
class TestSupport {

    static final String RSCRIPT = "/usr/lib/R/bin/Rscript";
    static final double[] INTENSITIES = {2, 4, 8, 16, 32, 64};

    /**
     * Writes name.csv with the columns intensity and response: response = alpha * intensity^beta
     * plus noise with sd = sigma * intensity, eight trials per intensity, for alpha 2, beta 0.7
     * and sigma 0.15. The noise is uniform, so no point lies beyond 2 SD. A wild point, when
     * given, replaces the first response.
     */
    static void observer(File folder, String name, long seed, Double wild) throws Exception {
        // A fixed seed gives the same data on every run.
        Random random = new Random(seed);
        PrintWriter out = new PrintWriter(new File(folder, name + ".csv"));
        out.println("intensity,response");
        // 8 trials × 6 intensities = 48 rows.
        for (int trial = 0; trial < 8; trial++) {
            for (double x : INTENSITIES) {
                // Uniform noise on [-1, 1) has SD 1/√3, so multiplying by √3 · 0.15 · x gives SD
                // 0.15x, with no point beyond √3 ≈ 1.73 SD. For x = 16, the mean is 2 · 16^0.7 ≈
                // 13.93 and the SD is 2.4.
                double y = 2 * Math.pow(x, 0.7) + (random.nextDouble() * 2 - 1) * Math.sqrt(3) * 0.15 * x;
                // Only the first row (trial 0, intensity 2) is replaced.
                if (wild != null && trial == 0 && x == INTENSITIES[0]) {
                    y = wild;
                }
                out.println(x + "," + y);
            }
        }
        out.close();
    }

    /**
     * Steps 1 to 4 as a user leaves them: R located, the folder validated by header, the
     * default settings, and the output in outputFolder.
     */
    static void setUp(File dataFolder, File outputFolder) throws Exception {
        Config.RScript = RSCRIPT;
        Step1Panel.dependenciesSatisfied = true;
        Config.baysPanel = null;
        // The column names match the header observer writes.
        new Input(dataFolder, true).validate("intensity", "response", 0);
        new Step3Panel();
        new Step4Panel();
        text(Config.step4Panel, "outputDirectoryTextField", outputFolder.getAbsolutePath());
        Go.loadingWindow = new LoadingWindow();
        GoThread.run = true;
    }

    static void tick(Object panel, String field, boolean selected) throws Exception {
        ((JCheckBox) field(panel, field)).setSelected(selected);
    }

    static void text(Object panel, String field, String text) throws Exception {
        ((JTextComponent) field(panel, field)).setText(text);
    }

    static Object field(Object panel, String name) throws Exception {
        // getDeclaredField finds only fields declared on the panel's own class, not inherited
        // ones; setAccessible lets private fields be read.
        Field f = panel.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }
}
