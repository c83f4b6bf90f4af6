package lannedex;

import R.RConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import com.github.rcaller.util.Globals;

class CommandLineInstall implements Runnable{
    private Thread thread;
    private final Step1Panel panel;

    
    public CommandLineInstall(Step1Panel panel){
        this.panel = panel;
    }

    /**
     * Runs the install on a new thread so the caller does not block while R runs.
     */
    public void start(){
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
            //Try the default installation
            defaultRun();
            panel.checkDependencies();
            if(Step1Panel.dependenciesSatisfied){ return; }

             panel.pleaseWait();
            //We didn't work, do advanced install.
            advancedRun();
            RConfig.packageLocation = Info.getUserLocation();
            panel.checkDependencies();
            if(!Step1Panel.dependenciesSatisfied){
                // The user library didn't help either; forget it.
                RConfig.packageLocation = null;
            }
            return;
    }

    /**
     * Write and run an R script that installs the packages into the user library
     * @return true if the script ran without an exception
     */
    public boolean advancedRun(){
        try {
            String location = Info.getUserLocation();
            PrintWriter out = new PrintWriter(new File("depend/InstallPackagesCmdAdvanced.R"));
            // The generated script installs each package only if installed.packages does not
            // already list it.
            out.println("has = is.element(\"Runiversal\", installed.packages()[,1]);");
            out.println("if(!has) {");
            out.println("\t" + "install.packages(\"Runiversal\",repos=\"" + Globals.cranRepos + "\",lib=\"" + location + "\")");
            out.println("}");
            out.println("has = is.element(\"bbmle\", installed.packages()[,1]);");
            out.println("if(!has) {");
            out.println("\t" +  "install.packages(\"bbmle\",repos=\"" + Globals.cranRepos + "\",lib=\"" + location + "\")");
            out.println("}");
            out.close();

            ProcessBuilder ps;
            ps = new ProcessBuilder(Config.RScript, new File(".").getAbsolutePath() + "/depend/InstallPackagesCmdAdvanced.R");

            // Merging stderr into stdout means draining one stream is enough, so the child process
            // cannot stall on a full, unread error pipe.
            ps.redirectErrorStream(true);
            Process pr = ps.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {

                System.out.println("INSTALL PACKAGES COMMAND ADVANCED: " + line);
            }
            // waitFor runs only after the output has been read to the end, which happens when the
            // process closes it.
            pr.waitFor();
            in.close();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * When true, defaultRun returns false without running R.
     */
    boolean skipDefault = false;

    /**
     * Run the bundled depend/InstallPackagesCmd.R script
     * @return true if the script ran without an exception
     */
    public boolean defaultRun() {
        if (skipDefault) {
            return false;
        } else {
            try {
                ProcessBuilder ps;
                ps = new ProcessBuilder(Config.RScript, new File(".").getAbsolutePath() + "/depend/InstallPackagesCmd.R");
                ps.redirectErrorStream(true);
                Process pr = ps.start();
                BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    System.out.println("INSTALL PACKAGES COMMAND: " + line);
                }
                pr.waitFor();
                in.close();
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }
}
