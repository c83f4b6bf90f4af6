/*
 * Carries out one run off the event thread. estimate calls the fits, tests and comparisons ticked
 * in Step 3 and the Bayesian tab in a fixed order, and files each returned table under a sheet
 * name in sheets; run then writes them all with Output.write to the Step 4 path. A null result,
 * read as a stop, ends the run with nothing written, and any exception is logged as a failure.
 * Progress goes to Go.loadingWindow, and the Step 3, Bayesian and Step 4 panels are read from
 * Config.
 */
package lannedex;

import R.R_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * GoThread
 * One run: the fits, tests and comparisons that Step 3 and the Bayesian step ask for, the plots,
 * and the .xlsx file of Step 4.
 */
public class GoThread extends Thread {

    // Cleared to stop the run: every R_2 loop then returns null.
    public static volatile boolean run;

    /**
     * Maps sheet name to columns; insertion order becomes the sheet order of the workbook, and a
     * name met twice keeps the later table.
     */
    private final LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> sheets = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>();

    @Override
    public void run() {
        try {
            if (estimate()) {
                String path = Config.step4Panel.getOutputPath();
                Output.write(sheets, path);
                Go.loadingWindow.addTextToLog("\nThe results were written to " + path, LogEventType.SUCCESS);
            } else {
                Go.loadingWindow.addTextToLog("Stopped: nothing was written.", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Go.loadingWindow.addTextToLog("\nFAILED: " + e, LogEventType.FAILURE);
        }
    }

    /**
     * Runs every part that is ticked; false as soon as one returns null (the run was stopped).
     */
    private boolean estimate() {
        Step3Panel step3 = Config.step3Panel;
        boolean power = step3.powerIsSelected();
        boolean linear = step3.linearIsSelected();
        boolean log = step3.logIsSelected();
        boolean counting = step3.countingIsSelected();
        boolean discontinuous = step3.discontinuousIsSelected();

        // Plot data are cleared before any fit so that nothing from an earlier run reaches
        // generatePlots.
        R_2.init();
        R_2.plotData.clear();
        if (power && !add("power", R_2.powerFit())) return false;
        if (linear && !add("linear", R_2.linearFit())) return false;
        if (log && !add("log", R_2.logFit())) return false;
        if (counting && !add("counting", R_2.countingFit())) return false;
        if (discontinuous && !add("discontinuous", R_2.runDiscontinuousModel(step3.getSplitPoint()))) return false;
        if (step3.waldIsSelected() && !addAll("wald_", R_2.waldTest())) return false;
        if (step3.likelihoodRatioIsSelected()
                && !addAll("LR_", R_2.likelihoodRatioTest(step3.alphaIsSelected(), step3.betaIsSelected(), step3.sigmaIsSelected()))) return false;
        if (step3.aicIsSelected() && !addAll("AIC_", R_2.AIC(power, linear, log, discontinuous, counting))) return false;

        BaysPanel bays = Config.baysPanel;
        // Only the power, linear and log models get Bayesian fits; DIC follows the same checkbox
        // as AIC.
        if (bays != null && bays.fitBayesianSelected()) {
            if (power && !add("power.bayes", R_2.bayesPowerFit())) return false;
            if (linear && !add("linear.bayes", R_2.bayesLinearFit())) return false;
            if (log && !add("log.bayes", R_2.bayesLogFit())) return false;
            if (step3.aicIsSelected() && !addAll("DIC_", R_2.DIC(power, linear, log, discontinuous, counting))) return false;
        }

        if (Config.step4Panel.savePlotImagesIsSelected()) {
            R_2.generatePlots();
        }
        // Checked again here so that a Stop pressed while the plots were made still leaves the
        // file unwritten.
        return GoThread.run;
    }

    private boolean add(String name, LinkedHashMap<String, ArrayList<String>> sheet) {
        if (sheet == null) return false;
        sheets.put(name, sheet);
        return true;
    }

    /**
     * Each key k of the result is stored as prefix + k, e.g. "wald_" and k give "wald_k", which
     * keeps the test sheets apart from the model sheets.
     */
    private boolean addAll(String prefix, LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> all) {
        if (all == null) return false;
        for (Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> entry : all.entrySet()) {
            sheets.put(prefix + entry.getKey(), entry.getValue());
        }
        return true;
    }
}
