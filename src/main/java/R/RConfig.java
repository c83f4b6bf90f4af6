package R;

public class RConfig {

	
    public static String  powerModel = "mlm.powermodel";
    public static String  linearModel = "mlm.linearmodel";
    public static String  logModel = "mlm.logmodel";
    public static String  discontinuousModel = "mlm.discontmodel";
    public static String  countingModel = "mlm.countmodel";
    
    public static String  AIC = "mlm.AIC";
    public static String  LikelihoodRatio = "mlm.likelihoodratio";
    public static String  wald = "mlm.waldtest";
    
    /**
     * Null means no extra R library location; CommandLineInstall sets it to the user library only
     * when that install satisfies the dependencies.
     */
    public static String  packageLocation = null;

    /**
     * Maps a model key to its short name; a key not listed comes back unchanged, and a null model
     * throws NullPointerException.
     */
    public static String toColloquial(String model){
        if(model.equals(powerModel)){ return "power"; }
        if(model.equals(linearModel)){ return "linear"; }
        if(model.equals(logModel)){ return "log"; }
        if(model.equals(discontinuousModel)){ return "discontinuous"; }
        if(model.equals(countingModel)){ return "counting"; }
        return model;
    }
	
}
