/*
 * Runs R scripts through RCaller on each subject's paired exp and obs arrays. These scripts fit
 * models by maximum likelihood or Bayesian estimation, test parameters with Wald and
 * likelihood-ratio tests, compare models by AIC and DIC, and draw plots. Every R run starts with
 * clean(), which replaces the shared static caller and code and prepends the cached R source, so
 * results must be read with extractFromModel before the next clean(). init() must run first to
 * load expObs. Batch methods append one value per subject to column lists, using NA on failure,
 * and return null once GoThread.run turns false.
 */
package R;

import lannedex.Config;
import lannedex.ExpObs;
import lannedex.Go;
import lannedex.GoThread;
import lannedex.LogEventType;
import lannedex.Output;
import lannedex.Step3Panel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

import com.github.rcaller.rStuff.RCaller;
import com.github.rcaller.rStuff.RCode;

/**
 * All members are static and share one caller and one code buffer, so two runs at the same time
 * would overwrite each other's scripts and parsed results.
 */
public class R_2 {

	/**
	 * Replaced by every clean(); extractFromModel reads from whichever caller is current, so a
	 * later clean() makes the earlier run's results unreachable.
	 */
	private static RCaller caller;
	/**
	 * Script buffer for the next run, also recreated by clean() and seeded with allCode before any
	 * subject data or calls are appended.
	 */
	private static RCode code;
	/**
	 * Subject list loaded by init(); every loop below indexes it by position, and that position is
	 * also the key used in plotData.
	 */
	private static ArrayList<ExpObs> expObs;
	/**
	 * Text of the R source file, cached after the first successful read; if reading fails it stays
	 * null and the next clean() tries again.
	 */
	private static String allCode;

	/**
	 * Fitted parameters kept for plotting, keyed by subject index and then by model function name;
	 * fits add or overwrite entries, and nothing in this class removes them.
	 */
	public static HashMap<Integer,HashMap<String,String[]>> plotData = new HashMap<Integer,HashMap<String,String[]>>();

	public static void init(){
		// Must run before any fit, test or plot method, since all of them dereference expObs.
		expObs = Config.input.getExpectedObserved();
	}

	public static void clean(){
		// A new caller and script for each run keep variables from an earlier subject or test out
		// of the next R session.
		caller = new RCaller();
		code = new RCode();
		caller.setRscriptExecutable(Config.RScript);
		caller.cleanRCode();

		if(allCode==null){
			allCode = readFile("depend/PsiMLE_JavaVersion.R"); //read file once, when first needed
		}

		// The whole R source is prepended to every script, so the model, test and plotting
		// functions called afterwards are defined within the same run.
		code.addRCode(allCode);
	}

	/**
	 * Fits the discontinuous model to each subject with the break at splitAt and returns fifteen
	 * columns: five estimates and their lower and upper 95% bounds, one entry per subject. Unlike
	 * runModel, it adds no subject column.
	 */
	public static LinkedHashMap<String,ArrayList<String>> runDiscontinuousModel(double splitAt){
		LinkedHashMap<String,ArrayList<String>> out = new LinkedHashMap<String,ArrayList<String>>();

		for(int i=0; i<expObs.size(); i++){
			// Cancellation is checked once per subject; a cancelled run returns null instead of
			// the partly filled columns.
			if(!GoThread.run) return null;
			clean();

			Go.loadingWindow.addTextToLog("Fitting parameters for " + expObs.get(i).getName()+ "...",true);

			boolean failed = false;

			try{
				double[] exp = expObs.get(i).getExp();
				double[] obs = expObs.get(i).getObs();

				code.addDoubleArray("exp"+i, exp);
				code.addDoubleArray("obs"+i, obs);
				// With i=0 and splitAt=2.5 this builds out0 <- followed by the discontinuous model
				// function applied to (exp0,obs0,discontPoint=2.5); the function name comes from
				// RConfig.
				String call = "out"+i+" <- "+RConfig.discontinuousModel+"(exp"+i+",obs"+i+",discontPoint="+splitAt+");";
				code.addRCode(call);
				caller.setRCode(code);
				// Runs the script and parses out0, so its fields can then be read by name through
				// extractFromModel.
				caller.runAndReturnResult("out"+i);
			}
			catch(Exception e){
				failed = true;
			}

			/* check if model was unable to estimate log-likelihood (i.e. results can't be trusted) */
			if(failed || extractFromModel("logLik").equals("-Inf") 
					||extractFromModel("logLik").equals("Inf") ){
				// A finite fit is required: a logLik of -Inf or Inf also counts as failure, and
				// because failed is tested first, the parser is not read after an exception.
				failed = true;
			}

			// These names are in the same order as the success branch, so a failed subject puts NA
			// in every column and all columns keep the same length.
			String[] params = new String[]{"alpha","betaA","betaB","sigmaA","sigmaB","alpha_ci-","alpha_ci+","betaA_ci-","betaA_ci+","betaB_ci-","betaB_ci+","sigmaA_ci-","sigmaA_ci+","sigmaB_ci-","sigmaB_ci+"};
			if(failed){
				for(String param: params){
					addToHashMap(out,param,"NA");
				}
				Go.loadingWindow.addTextToLog("FAILED\nUnable to fit parameters.",LogEventType.FAILURE);
			}
			else{
				addToHashMap(out,"alpha",extractFromModel("alpha"));
				addToHashMap(out,"betaA",extractFromModel("betaA"));
				addToHashMap(out,"betaB",extractFromModel("betaB"));
				addToHashMap(out,"sigmaA",extractFromModel("sigmaA"));
				addToHashMap(out,"sigmaB",extractFromModel("sigmaB"));

				// Each bound is the estimate plus or minus 1.96 standard errors; an estimate or
				// error that is not a number, such as NA, yields NA.
				addToHashMap(out,"alpha_ci-",calculateCILower(extractFromModel("alpha"),extractFromModel("alpha_se")));
				addToHashMap(out,"alpha_ci+",calculateCIUpper(extractFromModel("alpha"),extractFromModel("alpha_se")));

				addToHashMap(out,"betaA_ci-",calculateCILower(extractFromModel("betaA"),extractFromModel("betaA_se")));
				addToHashMap(out,"betaA_ci+",calculateCIUpper(extractFromModel("betaA"),extractFromModel("betaA_se")));

				addToHashMap(out,"betaB_ci-",calculateCILower(extractFromModel("betaB"),extractFromModel("betaB_se")));
				addToHashMap(out,"betaB_ci+",calculateCIUpper(extractFromModel("betaB"),extractFromModel("betaB_se")));

				addToHashMap(out,"sigmaA_ci-",calculateCILower(extractFromModel("sigmaA"),extractFromModel("sigmaA_se")));
				addToHashMap(out,"sigmaA_ci+",calculateCIUpper(extractFromModel("sigmaA"),extractFromModel("sigmaA_se")));

				addToHashMap(out,"sigmaB_ci-",calculateCILower(extractFromModel("sigmaB"),extractFromModel("sigmaB_se")));
				addToHashMap(out,"sigmaB_ci+",calculateCIUpper(extractFromModel("sigmaB"),extractFromModel("sigmaB_se")));

				/* used for plotting */
				HashMap<String,String[]> entry = plotData.get(i);
				// Reuses the subject's existing entry so fits of other models already stored for
				// this subject are kept.
				if(entry==null) entry = new HashMap<String,String[]>();
				// Six values are stored: the five estimates and then splitAt, which generatePlots
				// passes to R as disconinfo.
				entry.put(RConfig.discontinuousModel,
						new String[]{extractFromModel("alpha"),extractFromModel("betaA"),extractFromModel("betaB"),extractFromModel("sigmaA"),extractFromModel("sigmaB"),Double.toString(splitAt)});
				plotData.put(i,entry);
				/* end used for plotting */

				Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
			}
		}

		return out;		
	}

	/**
	 * Fits the named Bayesian model (Power, Linear or Log in the wrappers below) to each subject.
	 * It returns the subject, three estimates and their interval bounds as read from R, plus
	 * num_outliers when outlier removal is on. Only an exception marks a failure here, and nothing
	 * is stored in plotData.
	 */
	public static LinkedHashMap<String,ArrayList<String>> runBayesModel(String modelName){
		LinkedHashMap<String,ArrayList<String>> out = new LinkedHashMap<String,ArrayList<String>>();

		for(int i=0; i<expObs.size(); i++){
			if(!GoThread.run) return null;
			clean();

			Go.loadingWindow.addTextToLog("Estimating parameters for " + expObs.get(i).getName()+ "...",true);

			boolean outlier = false;
			boolean failed = false;

			try{
				double[] exp = expObs.get(i).getExp();
				double[] obs = expObs.get(i).getObs();

				code.addDoubleArray("exp"+i, exp);
				code.addDoubleArray("obs"+i, obs);

				// Outlier settings are read for each subject; a non-numeric SD makes
				// Double.parseDouble throw inside the try, which marks this subject as failed.
				String outlierText = "remove.outliers=FALSE";				
				if(Config.step3Panel.outlierIsSelected()){
					outlier = true;
					outlierText = "remove.outliers=TRUE,outliers.sd="+Double.parseDouble(Config.step3Panel.outliersSD());
				}

				// R expression that builds the model text from the model name and the alpha, beta
				// and sigma prior settings of the Bayes panel.
				String modelstring = "bayes.generateStringModel(\""+modelName+"\","+Config.baysPanel.getAlphaInfo()+","+Config.baysPanel.getBetaInfo()+","+Config.baysPanel.getSigmaInfo()+")";
				String plotting = "plotting=FALSE,filename=\"\""; //don't plot

				// The PDF is named prefix_Bayes_subject.pdf in the output directory, with
				// backslashes doubled for the R string literal, so C:\out\p becomes C:\\out\\p.
				if(Config.baysPanel.outputPlotsSelected()){
					plotting="plotting=TRUE,filename=\""+(Config.step4Panel.getOutputDir()+
									Config.step4Panel.getSavePlotImagesPrefix()+"_Bayes_"+
									expObs.get(i).getName()).replaceAll("\\\\","\\\\\\\\")+".pdf\"";
				}

				// MCMC settings are fixed: 100 adaptation and 1000 burn-in iterations, 4 chains
				// and 4000 saved draws.
				String call = "bayesmodel"+i+" <- bayes.estimate(model.name=\""+modelName+"\",intensity=exp"+i+",response=obs"+i+",string.model="+modelstring+
						",n.adapt=100, n.burn=1000, n.chains=4, n.saved=4000,"+outlierText+","+plotting+")";

				/* SUPPRESS OUTPUT */
				String finall = "invisible(capture.output("+call+"))";

				code.addRCode(finall);

				/* delete model string, so it doesn't get parsed as a variable */
				String modelDeleteStringCall = "bayesmodel"+i+"$string.model=\"deleted\"";
				code.addRCode(modelDeleteStringCall);

				caller.setRCode(code);

				System.err.println(finall);
				caller.runAndReturnResult("bayesmodel"+i);
				System.out.println(caller.getParser().getNames());
			}
			catch(Exception e){
				failed = true;
				e.printStackTrace();
			}

			/* organize the output matrices */
			if(failed){
				// The subject name is written even on failure, so each row still identifies its
				// subject.
				addToHashMap(out,"subject",expObs.get(i).getName());
				addToHashMap(out,"alpha","NA");
				addToHashMap(out,"beta","NA");
				addToHashMap(out,"sigma","NA");

				addToHashMap(out,"alpha_ci-","NA");
				addToHashMap(out,"alpha_ci+","NA");
				addToHashMap(out,"beta_ci-","NA");
				addToHashMap(out,"beta_ci+","NA");
				addToHashMap(out,"sigma_ci-","NA");
				addToHashMap(out,"sigma_ci+","NA");

				if(outlier) addToHashMap(out,"num_outliers","NA");

				Go.loadingWindow.addTextToLog("FAILED\nUnable to fit parameters.",LogEventType.FAILURE);
			}
			else{
				addToHashMap(out,"subject",expObs.get(i).getName());
				addToHashMap(out,"alpha",extractFromModel("alpha"));
				addToHashMap(out,"beta",extractFromModel("beta"));
				addToHashMap(out,"sigma",extractFromModel("sigma"));

				// These interval bounds come directly from R fields rather than from the 1.96 rule
				// used for the maximum-likelihood fits.
				addToHashMap(out,"alpha_ci-",extractFromModel("alpha_ciminus"));
				addToHashMap(out,"alpha_ci+",extractFromModel("alpha_ciplus"));
				addToHashMap(out,"beta_ci-",extractFromModel("beta_ciminus"));
				addToHashMap(out,"beta_ci+",extractFromModel("beta_ciplus"));
				addToHashMap(out,"sigma_ci-",extractFromModel("sigma_ciminus"));
				addToHashMap(out,"sigma_ci+",extractFromModel("sigma_ciplus"));

				if(outlier) addToHashMap(out,"num_outliers",extractFromModel("num_outliers"));

				Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
			}
		}

		return out;		
	}


	/**
	 * Fits a maximum-likelihood model, named by its R function, to each subject. It returns
	 * subject, alpha, beta, sigma (read from sigmaint), their 95% bounds, num_trials and, when
	 * outlier removal is on, num_outliers. A logLik of -Inf or Inf is treated as a failure, the
	 * same as an exception.
	 */
	public static LinkedHashMap<String,ArrayList<String>> runModel(String modelName){
		LinkedHashMap<String,ArrayList<String>> out = new LinkedHashMap<String,ArrayList<String>>();

		for(int i=0; i<expObs.size(); i++){
			if(!GoThread.run) return null;
			clean();

			Go.loadingWindow.addTextToLog("Estimating parameters for " + expObs.get(i).getName()+ "...",true);

			boolean outlier = false;
			boolean failed = false;

			try{
				double[] exp = expObs.get(i).getExp();
				double[] obs = expObs.get(i).getObs();

				code.addDoubleArray("exp"+i, exp);
				code.addDoubleArray("obs"+i, obs);

				// For i=1 with outlier removal at SD 2.5 this ends as (exp1,obs1, remove.outliers
				// = TRUE, outliers.sd = 2.5); otherwise the call closes right after obs1.
				String call = "out"+i+" <- "+modelName+"(exp"+i+",obs"+i;

				if(Config.step3Panel.outlierIsSelected()){
					outlier = true;
					call+=", remove.outliers = TRUE, outliers.sd = "+Double.parseDouble(Config.step3Panel.outliersSD());
				}
				call+=");";

				code.addRCode(call);
				caller.setRCode(code);
				caller.runAndReturnResult("out"+i);
				System.out.println(caller.getParser().getNames());
			}
			catch(Exception e){
				failed = true;
				e.printStackTrace();
			}

			/* check if model was unable to estimate log-likelihood (i.e. results can't be trusted) */
			if(failed || extractFromModel("logLik").equals("-Inf")
					||extractFromModel("logLik").equals("Inf") ){
				// Failure rows carry the same eleven columns as success rows, or twelve with
				// outlier removal, so each column's length equals the number of subjects
				// processed.
				addToHashMap(out,"subject",expObs.get(i).getName());
				addToHashMap(out,"alpha","NA");
				addToHashMap(out,"beta","NA");
				addToHashMap(out,"sigma","NA");

				addToHashMap(out,"alpha_ci-","NA");
				addToHashMap(out,"alpha_ci+","NA");
				addToHashMap(out,"beta_ci-","NA");
				addToHashMap(out,"beta_ci+","NA");
				addToHashMap(out,"sigma_ci-","NA");
				addToHashMap(out,"sigma_ci+","NA");

				addToHashMap(out,"num_trials","NA");

				if(outlier) addToHashMap(out,"num_outliers","NA");

				Go.loadingWindow.addTextToLog("FAILED\nUnable to fit parameters.",LogEventType.FAILURE);
			}
			else{
				addToHashMap(out,"subject",expObs.get(i).getName());
				addToHashMap(out,"alpha",extractFromModel("alpha"));
				addToHashMap(out,"beta",extractFromModel("beta"));
				addToHashMap(out,"sigma",extractFromModel("sigmaint"));

				addToHashMap(out,"alpha_ci-",calculateCILower(extractFromModel("alpha"),extractFromModel("alpha_se")));
				addToHashMap(out,"alpha_ci+",calculateCIUpper(extractFromModel("alpha"),extractFromModel("alpha_se")));

				addToHashMap(out,"beta_ci-",calculateCILower(extractFromModel("beta"),extractFromModel("beta_se")));
				addToHashMap(out,"beta_ci+",calculateCIUpper(extractFromModel("beta"),extractFromModel("beta_se")));

				// The sigma bounds use the sigmaint field and its standard error sigmaint_se.
				addToHashMap(out,"sigma_ci-",calculateCILower(extractFromModel("sigmaint"),extractFromModel("sigmaint_se")));
				addToHashMap(out,"sigma_ci+",calculateCIUpper(extractFromModel("sigmaint"),extractFromModel("sigmaint_se")));

				// The num_trials column is read from the R field named trials.
				addToHashMap(out,"num_trials",extractFromModel("trials"));

				if(outlier) addToHashMap(out,"num_outliers",extractFromModel("num_outliers"));

				/* used for plotting */
				HashMap<String,String[]> entry = plotData.get(i);
				if(entry==null) entry = new HashMap<String,String[]>();
				// Stores alpha, beta and sigmaint under the model function name, which
				// generatePlots looks up through the RConfig names.
				entry.put(modelName,
						new String[]{extractFromModel("alpha"),extractFromModel("beta"),extractFromModel("sigmaint")});
				plotData.put(i,entry);
				/* end used for plotting */	

				Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
			}
		}

		return out;		
	}

	/**
	 * Runs the Wald test of one estimate against testValue and returns the p-value and chi-square,
	 * or NA for both if either input is not a number or the R call throws. It calls clean(), so
	 * any fit results must be read before it is called.
	 */
	public static String[] waldTest(String estValue, double testValue, String estSE){
		boolean failed = false;

		try{
			// Parsing and re-rendering also normalise the text inserted into R, so an estimate
			// given as "2" is sent as 2.0.
			estValue = Double.parseDouble(estValue)+"";	//check that the estimate can be parsed
			estSE = Double.parseDouble(estSE)+"";		//check that the standard error can be parsed
		}
		catch(Exception e){
			failed = true;
		}

		if(failed) return new String[]{"NA","NA"}; // could not calculate

		clean();

		// For estimate 1.5, test value 1 and SE 0.2, the arguments become (1.5,1.0,0.2), passed to
		// the Wald function named in RConfig.
		code.addRCode("out <- "+RConfig.wald+"("+estValue+","+testValue+""+","+estSE+");");

		failed = false;
		try{
			caller.setRCode(code);
			caller.runAndReturnResult("out");
		}
		catch(Exception e){
			failed = true;
		}

		if(failed) return new String[]{"NA","NA"}; // could not calculate

		String pValue = extractFromModel("pValue");
		String chi = extractFromModel("chiSq");

		try{

			double pVal = Double.parseDouble(pValue);
			pValue = Output.decimalFormat.format(pVal);
			// If formatting rounds the p-value to zero, the last digit becomes 1, so under a
			// four-decimal format 0.00002 would read 0.0001 rather than 0.0000; text that cannot
			// be parsed back gives NA.
			if(Double.parseDouble(pValue)==0.0) {
				/* replace the last digit with 1 so the p-value is not reported as zero */
				pValue = pValue.substring(0,pValue.length()-1) + "1";
			}

		}
		catch(Exception e){
			pValue = "NA";
		}

		// The chi-square is returned as R gave it, without formatting.
		return new String[]{pValue,chi};
	}

	/* get wald test for a single exp/obs */
	public static LinkedHashMap<String,String> waldTest(double[] exp, double[] obs, String model){
		clean();

		Step3Panel panel = Config.step3Panel;

		LinkedHashMap<String,String> out = new LinkedHashMap<String,String>();

		code.addDoubleArray("exp",exp);
		code.addDoubleArray("obs",obs);
		code.addRCode("out <- "+model+"(exp,obs);");

		boolean failed = false;
		try{
			caller.setRCode(code);
			caller.runAndReturnResult("out");
		}
		catch(Exception e){
			failed = true;
		}

		String diffName = RConfig.toColloquial(model)+"_wald";

		if(!failed){
			// All six values are read before the first nested waldTest, because that call runs
			// clean() and replaces caller, after which this fit's results can no longer be read.
			String alpha = extractFromModel("alpha");
			String alpha_se = extractFromModel("alpha_se");

			String beta = extractFromModel("beta");
			String beta_se = extractFromModel("beta_se");

			String sigma = extractFromModel("sigmaint");
			String sigma_se = extractFromModel("sigmaint_se");

			if(panel.alphaIsSelected()){
				// panel.getAlpha() supplies the hypothesised value the estimate is tested against.
				String[] s = waldTest(alpha,panel.getAlpha(),alpha_se);
				out.put(diffName+"_alpha_p",s[0]);
				out.put(diffName+"_alpha_chiSq",s[1]);				
			}
			if(panel.betaIsSelected()){
				String[] s = waldTest(beta,panel.getBeta(),beta_se);
				out.put(diffName+"_beta_p",s[0]);
				out.put(diffName+"_beta_chiSq",s[1]);				
			}
			if(panel.sigmaIsSelected()){
				String[] s = waldTest(sigma,panel.getSigma(),sigma_se);
				out.put(diffName+"_sigma_p",s[0]);
				out.put(diffName+"_sigma_chiSq",s[1]);					
			}
		}
		else{			
			if(panel.alphaIsSelected()){
				out.put(diffName+"_alpha_p","NA");
				out.put(diffName+"_alpha_chiSq","NA");		
			}
			if(panel.betaIsSelected()){
				out.put(diffName+"_beta_p","NA");
				out.put(diffName+"_beta_chiSq","NA");		
			}
			if(panel.sigmaIsSelected()){
				out.put(diffName+"_sigma_p","NA");
				out.put(diffName+"_sigma_chiSq","NA");		
			}
		}

		return out;
	}

	/* get wald test for all simulations/models */
	public static LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> waldTest(){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> out = new LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>>();

		boolean power = Config.step3Panel.powerIsSelected();
		boolean linear = Config.step3Panel.linearIsSelected();
		boolean log = Config.step3Panel.logIsSelected();

		ArrayList<String> models = new ArrayList<String>();	//used for simplicity
		if(power) models.add(RConfig.powerModel);
		if(linear) models.add(RConfig.linearModel);
		if(log) models.add(RConfig.logModel);

		for(int i=0; i<models.size(); i++){
			String model = RConfig.toColloquial(models.get(i));
			LinkedHashMap<String,ArrayList<String>> singleSheet = new LinkedHashMap<String,ArrayList<String>>();

			for(int subj=0; subj<expObs.size(); subj++){
				if(!GoThread.run) return null;

				Go.loadingWindow.addTextToLog("Running the Wald Test for the "+model+" model for "+expObs.get(subj).getName()+"...",true);

				LinkedHashMap<String,String> single = waldTest(expObs.get(subj).getExp(),expObs.get(subj).getObs(),models.get(i));

				// Appends each result to its column; the subject is logged as failed only when
				// every value it produced is NA.
				Iterator<String> keys = single.keySet().iterator();
				boolean NAvalues = true;
				while(keys.hasNext()){
					String key = keys.next();

					ArrayList<String> list = new ArrayList<String>();
					if(singleSheet.containsKey(key)) list = singleSheet.get(key);		//load in previous values (if exists)

					list.add(single.get(key));
					singleSheet.put(key, list);

					if(!single.get(key).equals("NA")) NAvalues=false;
				}

				if(NAvalues){
					Go.loadingWindow.addTextToLog("FAILED\nUnable to compute Wald Test.",LogEventType.FAILURE);
				}
				else{
					Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
				}
			}
			// Sheets are keyed by the same colloquial model name shown in the log messages.
			out.put(model, singleSheet);
		}

		return out;
	}

	/* get likelihood ratio for all simulations and models */
	public static LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> 
	likelihoodRatioTest(boolean alpha, boolean beta, boolean sigma){
		// Same layout as the batch Wald test: one sheet per selected model, with a p-value and
		// chi-square column holding one entry per subject.
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> out = new LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>>();

		boolean power = Config.step3Panel.powerIsSelected();
		boolean linear = Config.step3Panel.linearIsSelected();
		boolean log = Config.step3Panel.logIsSelected();

		ArrayList<String> models = new ArrayList<String>();	//used for simplicity
		if(power) models.add(RConfig.powerModel);
		if(linear) models.add(RConfig.linearModel);
		if(log) models.add(RConfig.logModel);

		for(int i=0; i<models.size(); i++){
			String model = RConfig.toColloquial(models.get(i));
			LinkedHashMap<String,ArrayList<String>> singleSheet = new LinkedHashMap<String,ArrayList<String>>();

			for(int subj=0; subj<expObs.size(); subj++){
				if(!GoThread.run) return null;

				Go.loadingWindow.addTextToLog("Finding the Likelihood Ratio for the "+model+" model for "+expObs.get(subj).getName()+"...",true);

				LinkedHashMap<String,String> single = likelihoodRatioTest(expObs.get(subj).getExp(),expObs.get(subj).getObs(),models.get(i));

				Iterator<String> keys = single.keySet().iterator();
				boolean NAvalues = true;
				while(keys.hasNext()){
					String key = keys.next();

					ArrayList<String> list = new ArrayList<String>();
					if(singleSheet.containsKey(key)) list = singleSheet.get(key);		//load in previous values (if exists)

					list.add(single.get(key));
					singleSheet.put(key, list);

					if(!single.get(key).equals("NA")) NAvalues=false;
				}

				if(NAvalues){
					Go.loadingWindow.addTextToLog("FAILED\nUnable to compute likelihood ratio.",LogEventType.FAILURE);
				}
				else{
					Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
				}
			}

			out.put(model, singleSheet);
		}

		return out;
	}

	/* get likelihood ratio test for a single exp/obs */
	public static LinkedHashMap<String,String> likelihoodRatioTest(double[] exp, double[] obs, String model){
		clean();

		Step3Panel panel = Config.step3Panel;

		LinkedHashMap<String,String> out = new LinkedHashMap<String,String>();

		code.addDoubleArray("exp",exp);
		code.addDoubleArray("obs",obs);
		code.addRCode("out <- "+model+"(exp,obs);");

		// Only selected parameters are passed; with alpha at 1.0 and sigma at 2.0 selected, extra
		// becomes ", testAlpha=1.0, testSigma=2.0".
		String extra = (panel.alphaIsSelected()?", testAlpha="+panel.getAlpha():"") +
				(panel.betaIsSelected()? ", testBeta="+panel.getBeta():"") +
				(panel.sigmaIsSelected()? ", testSigma="+panel.getSigma():"");

		code.addRCode("llr <- "+RConfig.LikelihoodRatio+"(out"+extra+");");

		boolean failed = false;
		try{
			caller.setRCode(code);
			caller.runAndReturnResult("llr");
		}
		catch(Exception e){
			failed = true;
		}

		// Keys are the colloquial model name plus _likelihoodratio_p and _likelihoodratio_chiSq;
		// on failure both hold NA.
		String diffName = RConfig.toColloquial(model)+"_likelihoodratio";

		if(failed){
			out.put(diffName+"_p","NA");
			out.put(diffName+"_chiSq","NA");	
		}
		else{
			String p = extractFromModel("pValue");
			String chi = extractFromModel("chiSq");

			try{
				double pVal = Double.parseDouble(p);
				p = Output.decimalFormat.format(pVal);
				/* replace the last digit with 1 so the p-value is not reported as zero */
				if(Double.parseDouble(p)==0.0) {
					// Same zero-avoiding rule as the Wald p-value, applied after formatting with
					// Output.decimalFormat.
					p = p.substring(0,p.length()-1) + "1";
				}
			}
			catch(Exception e){
				p = "NA";
			}

			out.put(diffName+"_p",p);
			out.put(diffName+"_chiSq",chi);
		}

		return out;
	}


	/**
	 * Compares every ordered pair of the selected Bayesian models (Power, Linear, Log) by DIC for
	 * each subject. Each outer model gets one sheet with columns named model1_model2_DICbetter and
	 * model1_model2_DICdiff. A pair whose reverse is already in an earlier sheet is copied from it
	 * instead of refitted.
	 */
	public static LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> DIC(boolean power, boolean linear, boolean log, boolean discontinuous, boolean counting){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> out = new LinkedHashMap<String, LinkedHashMap<String,ArrayList<String>>>();
		ArrayList<String> models = new ArrayList<String>();

		if(power) models.add("Power");
		if(linear) models.add("Linear");
		if(log) models.add("Log");

		for(int i=0; i<models.size(); i++){ // OUTER
			String model1 = models.get(i);
			LinkedHashMap<String,ArrayList<String>> singleSheet = new LinkedHashMap<String, ArrayList<String>>();
			// With all three models selected, this visits six ordered pairs; the reuse check below
			// can fill later pairs from sheets stored in earlier outer passes.
			for(int j=0; j<models.size(); j++){
				if(i!=j){					
					String model2 = models.get(j);
					for(int subj=0; subj<expObs.size(); subj++){
						if(!GoThread.run) return null;
						Go.loadingWindow.addTextToLog("Finding the DIC difference between "+RConfig.toColloquial(model1)+" and "+RConfig.toColloquial(model2)+" for "+expObs.get(subj).getName()+"...",true);

						boolean canSkip = false;
						boolean NAvalues = true;
						/* skip if the comparison has already been computed */

						if(out.containsKey(RConfig.toColloquial(model2))){
							// The reverse result is looked up in the sheet stored for model2,
							// under the key model2_model1_DICbetter.
							LinkedHashMap<String, ArrayList<String>> reversedSheet = out.get(RConfig.toColloquial(model2));
							String reversedBetterKey = RConfig.toColloquial(model2)+ "_" + RConfig.toColloquial(model1) + "_DICbetter";
							if(reversedSheet.containsKey(reversedBetterKey)){
								ArrayList<String> reversedBetter = reversedSheet.get(reversedBetterKey);
								ArrayList<String> betterCopy = new ArrayList<String>();
								for(int f=0; f<reversedBetter.size(); f++){
									// Numbers are re-rendered through Double.toString, so "3"
									// becomes "3.0"; text such as NA or a model name is kept
									// unchanged.
									String value = reversedBetter.get(f);
									try{
										double d = Double.parseDouble(value);
										value=Double.toString(d);
									}
									catch(Exception e){}

									betterCopy.add(value);

									if(!value.equals("NA")) NAvalues = false;
								}
								// The whole reverse column is copied, so each subject's pass
								// stores the full list again, and the SUCCESS or FAILED log
								// reflects every subject's values rather than only this one.
								singleSheet.put(RConfig.toColloquial(model1) + "_" + RConfig.toColloquial(model2) +"_DICbetter", betterCopy);

								String reversedDiffKey = RConfig.toColloquial(model2) + "_" + RConfig.toColloquial(model1) + "_DICdiff";
								ArrayList<String> reversedDiff = reversedSheet.get(reversedDiffKey);
								ArrayList<String> diffCopy = new ArrayList<String>();

								for(int f=0; f<reversedDiff.size(); f++){
									String value = reversedDiff.get(f);
									try{
										double d = Double.parseDouble(value);
										value=Double.toString(d);										
									}
									catch(Exception e){};

									diffCopy.add(value);

									if(!value.equals("NA")) NAvalues = false;
								}
								singleSheet.put(RConfig.toColloquial(model1) + "_" + RConfig.toColloquial(model2) +"_DICdiff", diffCopy);

								canSkip = true;
							}
						}

						if(!canSkip){
							// No reverse result exists yet, so both models are fitted and compared
							// for this subject and the results are appended to the columns.
							LinkedHashMap<String,String> dic = DIC(expObs.get(subj).getExp(),expObs.get(subj).getObs(),model1,model2);								

							Iterator<String> params = dic.keySet().iterator();
							while(params.hasNext()){
								String param = params.next();

								ArrayList<String> all = new ArrayList<String>();
								if(singleSheet.containsKey(param)) all = singleSheet.get(param);

								all.add(dic.get(param));

								if(!dic.get(param).equals("NA")) NAvalues = false;

								singleSheet.put(param, all);
							}
						}

						if(NAvalues){
							Go.loadingWindow.addTextToLog("FAILED\nUnable to compute DIC difference.",LogEventType.FAILURE);
						}
						else{
							Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
						}
					}
				}
			}
			// The sheet is stored under the colloquial form of the Bayesian R name, so Power
			// becomes power.bayes before toColloquial is applied.
			if(model1.equals("Power")) model1="power.bayes";
			if(model1.equals("Linear")) model1="linear.bayes";
			if(model1.equals("Log")) model1="log.bayes";

			out.put(RConfig.toColloquial(model1), singleSheet);
		}

		return out;
	}

	/**
	 * AIC counterpart of DIC over the selected maximum-likelihood models, which can include the
	 * discontinuous and counting models. Columns are model1_model2_AICbetter and
	 * model1_model2_AICdiff, and reverse pairs are reused in the same way.
	 */
	public static LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> AIC(boolean power, boolean linear, boolean log, boolean discontinuous, boolean counting){
		LinkedHashMap<String,LinkedHashMap<String,ArrayList<String>>> out = new LinkedHashMap<String, LinkedHashMap<String,ArrayList<String>>>();
		ArrayList<String> models = new ArrayList<String>();

		if(power) models.add(RConfig.powerModel);
		if(linear) models.add(RConfig.linearModel);
		if(log) models.add(RConfig.logModel);
		if(discontinuous) models.add(RConfig.discontinuousModel);
		if(counting) models.add(RConfig.countingModel);

		for(int i=0; i<models.size(); i++){ // OUTER
			String model1 = models.get(i);			
			LinkedHashMap<String,ArrayList<String>> singleSheet = new LinkedHashMap<String, ArrayList<String>>();
			for(int j=0; j<models.size(); j++){
				if(i!=j){					
					String model2 = models.get(j);
					for(int subj=0; subj<expObs.size(); subj++){
						if(!GoThread.run) return null;
						Go.loadingWindow.addTextToLog("Finding the AIC difference between "+RConfig.toColloquial(model1)+" and "+RConfig.toColloquial(model2)+" for "+expObs.get(subj).getName()+"...",true);

						boolean canSkip = false;
						boolean NAvalues = true;
						/* skip if the comparison has already been computed */

						if(out.containsKey(RConfig.toColloquial(model2))){
							// Sheets are stored under toColloquial of the same RConfig name used
							// here, so the reverse sheet is found once model2 has already been the
							// outer model.
							LinkedHashMap<String, ArrayList<String>> reversedSheet = out.get(RConfig.toColloquial(model2));
							String reversedBetterKey = RConfig.toColloquial(model2)+ "_" + RConfig.toColloquial(model1) + "_AICbetter";
							if(reversedSheet.containsKey(reversedBetterKey)){
								ArrayList<String> reversedBetter = reversedSheet.get(reversedBetterKey);
								ArrayList<String> betterCopy = new ArrayList<String>();
								for(int f=0; f<reversedBetter.size(); f++){
									String value = reversedBetter.get(f);
									try{
										double d = Double.parseDouble(value);
										value=Double.toString(d);
									}
									catch(Exception e){}

									betterCopy.add(value);

									if(!value.equals("NA")) NAvalues = false;
								}
								singleSheet.put(RConfig.toColloquial(model1) + "_" + RConfig.toColloquial(model2) +"_AICbetter", betterCopy);

								String reversedDiffKey = RConfig.toColloquial(model2) + "_" + RConfig.toColloquial(model1) + "_AICdiff";
								ArrayList<String> reversedDiff = reversedSheet.get(reversedDiffKey);
								ArrayList<String> diffCopy = new ArrayList<String>();

								for(int f=0; f<reversedDiff.size(); f++){
									String value = reversedDiff.get(f);
									try{
										double d = Double.parseDouble(value);
										value=Double.toString(d);										
									}
									catch(Exception e){};

									diffCopy.add(value);

									if(!value.equals("NA")) NAvalues = false;
								}
								singleSheet.put(RConfig.toColloquial(model1) + "_" + RConfig.toColloquial(model2) +"_AICdiff", diffCopy);

								canSkip = true;
							}
						}

						if(!canSkip){
							LinkedHashMap<String,String> aic = AIC(expObs.get(subj).getExp(),expObs.get(subj).getObs(),model1,model2);								

							Iterator<String> params = aic.keySet().iterator();
							while(params.hasNext()){
								String param = params.next();

								ArrayList<String> all = new ArrayList<String>();
								if(singleSheet.containsKey(param)) all = singleSheet.get(param);

								all.add(aic.get(param));

								if(!aic.get(param).equals("NA")) NAvalues = false;

								singleSheet.put(param, all);
							}
						}

						if(NAvalues){
							Go.loadingWindow.addTextToLog("FAILED\nUnable to compute AIC difference.",LogEventType.FAILURE);
						}
						else{
							Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
						}
					}
				}
			}

			out.put(RConfig.toColloquial(model1), singleSheet);
		}

		return out;
	}

	/**
	 * Fits both Bayesian models to one subject in a single script, with outlier removal off and no
	 * plotting arguments, then compares their DIC values. It returns model1_model2_DICbetter and
	 * model1_model2_DICdiff, both NA when the run throws.
	 */
	public static LinkedHashMap<String,String> DIC(double[] exp, double[] obs, String model1, String model2){
		clean();

		LinkedHashMap<String,String> out = new LinkedHashMap<String,String>();

		boolean outlier = false;
		String outlierText = "remove.outliers=FALSE";

		code.addDoubleArray("exp",exp);
		code.addDoubleArray("obs",obs);

		/* estimate model 1 */
		String modelstring1 = "bayes.generateStringModel(\""+model1+"\","+Config.baysPanel.getAlphaInfo()+","+Config.baysPanel.getBetaInfo()+","+Config.baysPanel.getSigmaInfo()+")";
		String call1 = "bayesmodel1 <- bayes.estimate(model.name=\""+model1+"\",intensity=exp"+",response=obs"+",string.model="+modelstring1+
				",n.adapt=100, n.burn=1000, n.chains=4, n.saved=4000,"+outlierText+")";

		String final1 = "invisible(capture.output("+call1+"))";

		/* estimate model 2 */
		String modelstring2 = "bayes.generateStringModel(\""+model2+"\","+Config.baysPanel.getAlphaInfo()+","+Config.baysPanel.getBetaInfo()+","+Config.baysPanel.getSigmaInfo()+")";				
		String call2 = "bayesmodel2 <- bayes.estimate(model.name=\""+model2+"\",intensity=exp"+",response=obs"+",string.model="+modelstring2+
				",n.adapt=100, n.burn=1000, n.chains=4, n.saved=4000,"+outlierText+")";

		String final2 = "invisible(capture.output("+call2+"))";

		code.addRCode(final1);
		/* delete model string, so it doesn't get parsed as a variable */
		code.addRCode("bayesmodel1$string.model=\"deleted\"");
		code.addRCode(final2);
		/* delete model string, so it doesn't get parsed as a variable */
		code.addRCode("bayesmodel2$string.model=\"deleted\"");
		// The parsed result is dic, which supplies the betterModel and diffDIC fields read below.
		code.addRCode("dic <- bayes.DIC(dic1=bayesmodel1$model.dic, dic2=bayesmodel2$model.dic,model1.name=\""+model1+"\",model2.name=\""+model2+"\")");
		/* make the DIC difference a plain numeric value */
		code.addRCode("dic$diffDIC = as.numeric(dic$diffDIC[1])");
		
		boolean failed = false;
		try{
			caller.setRCode(code);	
			caller.runAndReturnResult("dic");
		}
		catch(Exception e){
			failed = true;
		}

		System.err.println("FAILED?: "+failed);

		String diffName = RConfig.toColloquial(model1)+"_"+RConfig.toColloquial(model2);

		//NA when the R call failed
		if(failed){
			out.put(diffName+"_DICbetter","NA");
			out.put(diffName+"_DICdiff","NA");	
		}
		else{
			out.put(diffName+"_DICbetter",extractFromModel("betterModel"));
			out.put(diffName+"_DICdiff",extractFromModel("diffDIC"));
		}

		return out;
	}

	/**
	 * Fits both maximum-likelihood models and compares them with the RConfig AIC function in one
	 * script. It returns model1_model2_AICbetter and model1_model2_AICdiff, taken from betterModel
	 * and dAIC, or NA for both when the run throws.
	 */
	private static LinkedHashMap<String,String> AIC(double[] exp, double[] obs, String model1, String model2){
		clean();

		LinkedHashMap<String,String> out = new LinkedHashMap<String,String>();

		code.addDoubleArray("exp",exp);
		code.addDoubleArray("obs",obs);
		code.addRCode("out1 <- "+model1+"(exp,obs);");
		code.addRCode("out2 <- "+model2+"(exp,obs);");
		code.addRCode("aic <- "+RConfig.AIC+"(out1,out2);");

		boolean failed = false;
		try{
			caller.setRCode(code);
			caller.runAndReturnResult("aic");
		}
		catch(Exception e){
			failed = true;
		}

		String diffName = RConfig.toColloquial(model1)+"_"+RConfig.toColloquial(model2);

		//NA when the R call failed
		if(failed){
			out.put(diffName+"_AICbetter","NA");
			out.put(diffName+"_AICdiff","NA");	
		}
		else{
			out.put(diffName+"_AICbetter",extractFromModel("betterModel"));
			out.put(diffName+"_AICdiff",extractFromModel("dAIC"));			
		}

		return out;
	}

	/**
	 * Appends value to the list under key, creating the list on first use; LinkedHashMap keeps
	 * columns in the order their keys first appeared, which sets the output column order.
	 */
	public static void addToHashMap(LinkedHashMap<String,ArrayList<String>> map, String key, String value){
		if(map.containsKey(key)){
			ArrayList<String> list = map.get(key);
			list.add(value);
			map.put(key, list);
		}
		else{
			ArrayList<String> list = new ArrayList<String>();
			list.add(value);
			map.put(key, list);
		}
	}

	/**
	 * Returns the first element of the named field in the last parsed result, mapping R's NaN to
	 * NA; it only makes sense after a successful runAndReturnResult on the current caller.
	 */
	public static String extractFromModel(String toExtract){
		String[] array = caller.getParser().getAsStringArray(toExtract);
		String inReturn = array[0];

		if(inReturn.equals("NaN")) inReturn = "NA";

		return inReturn;
	}

	/**
	 * The classical wrappers call runModel with RConfig function names, while the Bayesian ones
	 * call runBayesModel with the plain names Power, Linear and Log.
	 */
	public static LinkedHashMap<String,ArrayList<String>> countingFit(){
		return runModel(RConfig.countingModel);
	}

	public static LinkedHashMap<String,ArrayList<String>> powerFit(){
		return runModel(RConfig.powerModel);
	}

	public static LinkedHashMap<String,ArrayList<String>> bayesPowerFit(){
		return runBayesModel("Power");
	}

	public static LinkedHashMap<String,ArrayList<String>> bayesLinearFit(){
		return runBayesModel("Linear");
	}

	public static LinkedHashMap<String,ArrayList<String>> bayesLogFit(){
		return runBayesModel("Log");
	}

	public static LinkedHashMap<String,ArrayList<String>> linearFit(){
		return runModel(RConfig.linearModel);
	}

	public static LinkedHashMap<String,ArrayList<String>> logFit(){
		return runModel(RConfig.logModel);
	}

	/**
	 * Draws one PDF per subject that has stored fit parameters, passing each fitted model's values
	 * to the R generatePlots function and NA for models not fitted. Iteration follows HashMap
	 * order, which need not match subject order.
	 */
	public static void generatePlots(){
		Iterator<Integer> keys = plotData.keySet().iterator();
		while(keys.hasNext()) {
			int index = keys.next();
			HashMap<String,String[]> models = plotData.get(index);

			Go.loadingWindow.addTextToLog("\nGenerating plots for " + expObs.get(index).getName() + "...",LogEventType.NEUTRAL);

			String[] power = models.get(RConfig.powerModel);
			String[] linear = models.get(RConfig.linearModel);
			String[] log = models.get(RConfig.logModel);
			String[] counting = models.get(RConfig.countingModel);
			String[] discon = models.get(RConfig.discontinuousModel);

			clean();

			// Each subject's data is sent as exp and obs in a fresh script, since clean() has
			// discarded the previous subject's.
			code.addDoubleArray("exp",expObs.get(index).getExp());
			code.addDoubleArray("obs",expObs.get(index).getObs());

			try{
				/* power */
				if(power!=null)		code.addDoubleArray("powerinfo",toDoubleArray(power));
				else				code.addRCode("powerinfo=NA");

				/* linear */
				if(linear!=null)	code.addDoubleArray("linearinfo",toDoubleArray(linear));
				else				code.addRCode("linearinfo=NA");

				/* log */
				if(log!=null) 		code.addDoubleArray("loginfo",toDoubleArray(log));
				else				code.addRCode("loginfo=NA");

				/* counting */
				if(counting!=null)	code.addDoubleArray("countinginfo",toDoubleArray(counting));
				else				code.addRCode("countinginfo=NA");

				/* discontinuous */
				if(discon!=null)	code.addDoubleArray("disconinfo",toDoubleArray(discon));
				else				code.addRCode("disconinfo=NA");

				// The outlier SD goes into the R call as a number, or as NA when outlier removal is
				// off. A value that is not a number throws here, as does a stored "NA" parameter
				// above, and only this subject's plot fails.
				String outlier = "NA";
				if(Config.step3Panel.outlierIsSelected()){
					outlier=Double.parseDouble(Config.step3Panel.outliersSD())+"";
				}

				// The file is the output directory plus prefix_subject.pdf, with backslashes
				// doubled so the path survives as an R string literal.
				String call = "generatePlots(exp,obs,outlier="+outlier+",power=powerinfo,linear=linearinfo,log=loginfo,counting=countinginfo,discontinuous=disconinfo,filename="+"\""+(Config.step4Panel.getOutputDir()+
								Config.step4Panel.getSavePlotImagesPrefix()+"_"+
								expObs.get(index).getName()).replaceAll("\\\\","\\\\\\\\")+".pdf\")";

				code.addRCode(call);
				caller.setRCode(code);
				// runOnly executes the script without parsing a result, because only the written
				// PDF is needed.
				caller.runOnly();
				Go.loadingWindow.addTextToLog("SUCCESS",LogEventType.SUCCESS);
			}
			catch(Exception e){
				Go.loadingWindow.addTextToLog("FAILED",LogEventType.FAILURE);
			}
		}
	}

	/**
	 * Reads the whole file, putting the platform line separator before each line, so the text
	 * starts with a separator and ends without one; on any error it prints the stack trace and
	 * returns null.
	 */
	private static String readFile(String pathname) {
		try {
			File file = new File(pathname);
			// The builder is presized to the file's byte length.
			StringBuilder fileContents = new StringBuilder((int)file.length());
			Scanner scanner = new Scanner(file);

			String lineSeparator = System.getProperty("line.separator");

			try {
				while(scanner.hasNextLine()) {        
					fileContents.append(lineSeparator + scanner.nextLine());
				}
				return fileContents.toString();
			} finally {
				// Closing in finally releases the file even if reading a line throws.
				scanner.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses each string in turn; an entry that is not a number, such as NA, throws
	 * NumberFormatException to the caller.
	 */
	private static double[] toDoubleArray(String[] values) {
		double[] out = new double[values.length];
		for(int i=0; i<values.length; i++){
			out[i]=Double.parseDouble(values[i]);
		}

		return out;
	}

	/**
	 * Lower 95% bound v minus 1.96 times se; for v=2.0 and se=0.25 this is about 1.51, and an
	 * input that is missing or not a number gives NA.
	 */
	private static String calculateCILower(String val, String val_se){
		try{
			double v = Double.parseDouble(val);
			double v_se = Double.parseDouble(val_se);
			return Double.toString(v-(1.96*v_se));
		}
		catch(Exception e){
			return "NA";
		}
	}

	/**
	 * Upper 95% bound v plus 1.96 times se; the same inputs give about 2.49.
	 */
	private static String calculateCIUpper(String val, String val_se){
		try{
			double v = Double.parseDouble(val);
			double v_se = Double.parseDouble(val_se);
			return Double.toString(v+(1.96*v_se));
		}
		catch(Exception e){
			return "NA";
		}
	}

}
