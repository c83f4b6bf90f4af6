package lannedex;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/*
 * Info
 * Facts about the machine and the R installation that Config.RScript points at.
 */
public class Info {

    public static boolean isWindows() {
        // Case-insensitive prefix test, so every "Windows ..." name matches.
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /**
     * R's own user library folder, created when missing, with forward slashes so that it can
     * stand inside an R string on Windows too.
     */
    public static String getUserLocation() {
        File folder = new File(runR("cat(path.expand(Sys.getenv('R_LIBS_USER')))"));
        folder.mkdirs();
        return folder.getAbsolutePath().replace('\\', '/');
    }

    /**
     * Runs one R expression through Config.RScript and returns what it printed, or "" when R
     * could not be run.
     */
    static String runR(String expression) {
        try {
            ProcessBuilder ps = new ProcessBuilder(Config.RScript, "-e", expression);
            // R's messages go to this program's own error stream; only standard output is read, so
            // that pipe alone has to be drained.
            ps.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process pr = ps.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without a separator, so the expressions used here should print
                // a single line.
                out.append(line);
            }
            // Waits for R to exit only after its output has been read to the end.
            pr.waitFor();
            in.close();
            return out.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
