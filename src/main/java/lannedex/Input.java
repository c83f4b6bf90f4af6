/*
 * Reads and checks a folder of observer files. validate records the chosen columns and worksheet
 * in static fields and makes this object Config.input, then goes through the files in sorted name
 * order. It hands each .csv or .txt file to CSVFile and each .xls or .xlsx file to XLSFile, and
 * keeps the columns of every file without a problem as an ExpObs. validateExpectedObserved holds
 * the checks on a pair of columns, and its messages name the static column choices.
 */
package lannedex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/*
 * Input
 * The data folder of Step 2: one file per observer, read through CSVFile (.csv, .txt) or XLSFile
 * (.xls, .xlsx), and the observers whose files are fit for use.
 */
public class Input {

    /**
     * Static, so shared by every Input: each validate call overwrites them.
     */
    public static String expectedColumn;
    public static String observedColumn;
    // 0-based index of the worksheet that Excel files are read from.
    public static int worksheet;

    private final File folder;
    private final boolean headers;
    private final ArrayList<ExpObs> expectedObserved = new ArrayList<ExpObs>();

    public Input(File folder, boolean headers) {
        this.folder = folder;
        this.headers = headers;
    }

    public boolean hasHeaders() {
        return headers;
    }

    /**
     * Makes this the input of the run and validates every file of the folder with the given
     * columns and worksheet. Returns a log line per file.
     */
    public ArrayList<String> validate(String expected, String observed, int sheet) {
        Config.input = this;
        expectedColumn = expected;
        observedColumn = observed;
        worksheet = sheet;
        // Emptied first so that validating again does not list an observer twice.
        expectedObserved.clear();

        ArrayList<String> log = new ArrayList<String>();
        File[] files = folder.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read.
        if (files == null || files.length == 0) {
            log.add("The folder " + folder + " holds no files.");
            return log;
        }
        // Sorting fixes the observer order, which Output also uses as the row order of every
        // sheet.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String type = extension(name);
            ArrayList<String> exp;
            ArrayList<String> obs;
            String problem;
            if (type.equals("csv") || type.equals("txt")) {
                CSVFile csv = new CSVFile(file.getAbsolutePath());
                problem = csv.validateExpectedObserved();
                exp = csv.getExp();
                obs = csv.getObs();
            } else if (type.equals("xls") || type.equals("xlsx")) {
                XLSFile xls = new XLSFile(file.getAbsolutePath());
                problem = xls.validateExpectedObserved();
                exp = xls.getExp();
                obs = xls.getObs();
            } else {
                log.add(name + ": passed over, not a .csv, .txt, .xls or .xlsx file.");
                continue;
            }
            if (problem != null) {
                log.add(name + ": left out. " + problem);
                continue;
            }
            expectedObserved.add(new ExpObs(name.substring(0, name.lastIndexOf('.')), toDoubles(exp), toDoubles(obs)));
            log.add(name + ": OK, " + exp.size() + " rows.");
        }
        return log;
    }

    public ArrayList<ExpObs> getExpectedObserved() {
        return expectedObserved;
    }

    /**
     * Null when both columns are fit for use, else what is wrong with them.
     */
    public static String validateExpectedObserved(ArrayList<String> exp, ArrayList<String> obs) {
        // The checks run in this order and the first failing one is reported; rows are checked
        // pairwise, so an expected column of "1", "x" yields a message naming row 2 of the
        // expected column.
        if (exp == null) {
            return "The expected column " + expectedColumn + " was not found, or the rows are of irregular length.";
        }
        if (obs == null) {
            return "The observed column " + observedColumn + " was not found, or the rows are of irregular length.";
        }
        if (exp.size() != obs.size()) {
            return "The expected and observed columns are of different length.";
        }
        if (exp.isEmpty()) {
            return "The file has no rows.";
        }
        for (int i = 0; i < exp.size(); i++) {
            if (!isNumber(exp.get(i))) {
                return "Row " + (i + 1) + " of the expected column is not a number: \"" + exp.get(i) + "\".";
            }
            if (!isNumber(obs.get(i))) {
                return "Row " + (i + 1) + " of the observed column is not a number: \"" + obs.get(i) + "\".";
            }
        }
        return null;
    }

    /**
     * Returns the lower-cased text after the last dot: "A.XLSX" gives "xlsx", and a name with no
     * dot gives the whole name.
     */
    static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * Leading and trailing blanks are ignored; Double.parseDouble also accepts forms such as "1e3"
     * and "NaN".
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double[] toDoubles(ArrayList<String> column) {
        double[] out = new double[column.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = Double.parseDouble(column.get(i).trim());
        }
        return out;
    }
}
