package lannedex;

/*
 * Config
 * The state the steps share: the validated data, the Rscript that runs the models and the panels
 * whose settings the run reads.
 */
public class Config {

    /**
     * Set by Input.validate; Go refuses to start while it is null.
     */
    public static Input input;
    public static String RScript;
    public static Step3Panel step3Panel;
    public static Step4Panel step4Panel;
    // Stays null until the Bayesian checkbox has changed: null means no Bayesian fit.
    public static BaysPanel baysPanel;

}
