/*
 * Checks the Bayesian power-law fit on one generated observer. It tests that the credible
 * intervals cover the expected parameter values and the chain plots are written, that an unusable
 * outlier setting yields an NA row instead of an exception, and that the DIC prefers the power
 * model to the linear one.
 */
package lannedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import R.R_2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BayesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File out;

    /**
     * Each test starts from one observer, obs1, with R state initialised from it and Bayesian
     * fitting switched on through a fresh BaysPanel.
     */
    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        out = tmp.newFolder("out");
        TestSupport.observer(data, "obs1", 4, null);
        TestSupport.setUp(data, out);
        R_2.init();
        TestSupport.tick(new BaysPanel(), "fitBayesianCheckbox", true);
    }

    /**
     * True only when the truth lies strictly inside the first subject's interval; with alpha_ci-
     * 1.8 and alpha_ci+ 2.3 a truth of 2 passes, while a bound equal to the truth fails. A missing
     * key throws NullPointerException.
     */
    private static boolean contains(LinkedHashMap<String, ArrayList<String>> fit, String parameter, double truth) {
        return Double.parseDouble(fit.get(parameter + "_ci-").get(0)) < truth
                && truth < Double.parseDouble(fit.get(parameter + "_ci+").get(0));
    }

    @Test
    public void theBayesianPowerFitContainsTheTruthAndWritesItsChainPlots() throws Exception {
        TestSupport.tick(Config.baysPanel, "outputPlotsCheckbox", true);

        LinkedHashMap<String, ArrayList<String>> fit = R_2.bayesPowerFit();

        assertEquals(Arrays.asList("obs1"), fit.get("subject"));
        assertTrue(contains(fit, "alpha", 2));
        assertTrue(contains(fit, "beta", 0.7));
        assertTrue(contains(fit, "sigma", 0.15));
        // Only the first four bytes are compared, so any file that starts with the PDF signature
        // passes.
        byte[] pdf = Files.readAllBytes(new File(out, "Plot_Bayes_obs1.pdf").toPath());
        assertArrayEquals("%PDF".getBytes("US-ASCII"), Arrays.copyOf(pdf, 4));
    }

    @Test
    public void aSubjectWhoseBayesianFitThrowsGetsAnNARow() throws Exception {
        TestSupport.tick(Config.step3Panel, "outlierCheckBox", true);
        // A comma decimal is not a number, so the fit for obs1 is expected to fail and be reported
        // as NA instead of thrown.
        TestSupport.text(Config.step3Panel, "outlierTextField", "2,5");

        LinkedHashMap<String, ArrayList<String>> fit = R_2.bayesPowerFit();

        assertEquals(Arrays.asList("obs1"), fit.get("subject"));
        assertEquals(Arrays.asList("NA"), fit.get("beta"));
        assertEquals(Arrays.asList("NA"), fit.get("num_outliers"));
    }

    @Test
    public void theDICNamesThePowerModelBetterOnPowerLawData() throws Exception {
        // Only the first two of the five model flags are true; the power model must win with a DIC
        // difference above 2.
        LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> dic = R_2.DIC(true, true, false, false, false);

        assertEquals(Arrays.asList("Power"), dic.get("power.bayes").get("Power_Linear_DICbetter"));
        assertTrue(Double.parseDouble(dic.get("power.bayes").get("Power_Linear_DICdiff").get(0)) > 2);
    }
}
