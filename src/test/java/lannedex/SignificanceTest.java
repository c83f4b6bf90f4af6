/*
 * Checks the R-backed significance tests and the AIC comparison against data whose true parameters
 * are known. The data is written with alpha 2, beta 0.7 and sigma 0.15. Before each test, one
 * observer file of power-law data is written and the panels are set up as a user would leave them.
 * R is then initialised and beta is marked as a tested parameter. Each test sets a hypothesised
 * value in the Step 3 panel and reads the p-value or AIC result back from the nested maps that R_2
 * returns.
 */
package lannedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import R.R_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SignificanceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        TestSupport.observer(data, "obs1", 4, null);
        TestSupport.setUp(data, tmp.newFolder("out"));
        R_2.init();
        // Beta is ticked for every test, so each test run includes a hypothesis about beta.
        TestSupport.tick(Config.step3Panel, "betaCheckBox", true);
    }

    /**
     * Writes the hypothesised beta into the panel, runs the chosen test, and parses the first
     * entry of its p-value list; any name other than "wald" runs the likelihood ratio test.
     */
    private static double betaP(String test, String value) throws Exception {
        TestSupport.text(Config.step3Panel, "betaTextField", value);
        if (test.equals("wald")) {
            return Double.parseDouble(R_2.waldTest().get("power").get("power_wald_beta_p").get(0));
        }
        return Double.parseDouble(R_2.likelihoodRatioTest(false, true, false).get("power").get("power_likelihoodratio_p").get(0));
    }

    @Test
    public void theWaldTestRejectsAWrongBetaAndKeepsTheTrueOne() throws Exception {
        // A beta of 1 is far from the true 0.7, so the p-value is expected to be exactly 0.0001,
        // while the true value should give a p-value above 0.2.
        assertEquals(0.0001, betaP("wald", "1"), 0);
        assertTrue(betaP("wald", "0.7") > 0.2);
    }

    @Test
    public void theLikelihoodRatioTestRejectsAWrongBetaAndKeepsTheTrueOneAloneOrWithSigma() throws Exception {
        assertEquals(0.0001, betaP("lr", "1"), 0);
        assertTrue(betaP("lr", "0.7") > 0.2);

        // two tested parameters leave one free
        TestSupport.tick(Config.step3Panel, "sigmaCheckBox", true);
        // Sigma is set to its true value, so only beta is wrong in the first pair of hypotheses
        // below.
        TestSupport.text(Config.step3Panel, "sigmaTextField", "0.15");
        assertEquals(0.0001, betaP("lr", "1"), 0);
        assertTrue(betaP("lr", "0.7") > 0.2);
    }

    @Test
    public void theAICNamesThePowerModelBetterOnPowerLawDataBothWays() throws Exception {
        LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> aic = R_2.AIC(true, true, false, false, false);

        assertEquals(Arrays.asList("power"), aic.get("power").get("power_linear_AICbetter"));
        assertEquals(Arrays.asList("power"), aic.get("linear").get("linear_power_AICbetter"));
        // The AIC difference must be the same whichever model is taken as the reference.
        assertEquals(aic.get("power").get("power_linear_AICdiff"), aic.get("linear").get("linear_power_AICdiff"));
        // A difference above 2 is required, not merely a preferred model.
        assertTrue(Double.parseDouble(aic.get("power").get("power_linear_AICdiff").get(0)) > 2);
    }
}
