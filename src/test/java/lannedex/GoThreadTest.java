/*
 * Runs the whole pipeline on three generated observers and checks what it produces: an xlsx
 * workbook with one sheet per ticked model, NA rows for observers R cannot fit, PDF plots whose
 * legend labels lie on the page, and the refusals GO shows when a step is not ready. textStarts
 * pulls drawn strings out of the compressed PDF streams, and refusal drives GO on the event thread
 * and reads back its dialog.
 */
package lannedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import R.R_2;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoThreadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    private File out;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        out = tmp.newFolder("out");
        // Only obs3 gets the extra value 200.0, and the tests below expect it to be the one
        // observer with an outlier: one point removed, leaving 47 trials instead of 48.
        TestSupport.observer(data, "obs1", 4, null);
        TestSupport.observer(data, "obs2", 5, null);
        TestSupport.observer(data, "obs3", 6, 200.0);
        TestSupport.setUp(data, out);
    }

    /** The number in the named column of a sheet's row. */
    private static double number(Sheet sheet, int row, String column) {
        // Finds the column by scanning the header in row 0; getLastCellNum is one past the last
        // cell, hence c < it. A missing column fails the test with AssertionError instead of
        // returning a default.
        Row header = sheet.getRow(0);
        for (int c = 0; c < header.getLastCellNum(); c++) {
            if (header.getCell(c).getStringCellValue().equals(column)) {
                return sheet.getRow(row).getCell(c).getNumericCellValue();
            }
        }
        throw new AssertionError("no column " + column);
    }

    @Test
    public void goWritesTheFitsOfTheTickedModelsToTheXlsxFile() throws Exception {
        TestSupport.tick(Config.step3Panel, "linearCheckBox", true);
        TestSupport.tick(Config.step3Panel, "discontinuousCheckBox", true);
        TestSupport.tick(Config.step3Panel, "outlierCheckBox", true);
        // With plot images off, the output folder should hold only the workbook, as the last
        // assertion checks.
        TestSupport.tick(Config.step4Panel, "savePlotImagesCheckbox", false);

        // Calling run() instead of start() keeps the work on the test thread, so the workbook is
        // complete when the next line opens it.
        new GoThread().run();

        XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(Config.step4Panel.getOutputPath()));
        List<String> names = new ArrayList<String>();
        for (Sheet sheet : workbook) names.add(sheet.getSheetName());
        // Power is ticked by default, so its sheet comes first, followed by the two ticked models;
        // log and counting stay unticked and get no sheet.
        assertEquals(Arrays.asList("power", "linear", "discontinuous"), names);

        Sheet power = workbook.getSheet("power");
        for (int row = 1; row <= 3; row++) {
            assertEquals("obs" + row, power.getRow(row).getCell(0).getStringCellValue());
            assertTrue(number(power, row, "alpha_ci-") < 2 && 2 < number(power, row, "alpha_ci+"));
            assertTrue(number(power, row, "beta_ci-") < 0.7 && 0.7 < number(power, row, "beta_ci+"));
            assertEquals(0.7, number(power, row, "beta"), 0.05);
            // Rows 1 to 3 hold obs1 to obs3; only obs3 loses a point to outlier removal, dropping
            // from 48 trials to 47.
            assertEquals(row == 3 ? 1 : 0, number(power, row, "num_outliers"), 0);
            assertEquals(row == 3 ? 47 : 48, number(power, row, "num_trials"), 0);
        }
        Sheet discontinuous = workbook.getSheet("discontinuous");
        assertEquals("subject", discontinuous.getRow(0).getCell(0).getStringCellValue());
        assertEquals("obs1", discontinuous.getRow(1).getCell(0).getStringCellValue());
        assertEquals(0.7, number(discontinuous, 1, "betaA"), 0.15);
        assertEquals(0.7, number(discontinuous, 1, "betaB"), 0.15);
        assertArrayEquals(new String[]{new File(Config.step4Panel.getOutputPath()).getName()}, out.list());
    }

    @Test
    public void anObserverThatCannotBeFittedGetsAnNARowAndTheOthersAreStillFitted() throws Exception {
        PrintWriter zero = new PrintWriter(new File(data, "obs4.csv"));
        // Every intensity is 0, so obs4 cannot be fitted and its row is expected to be NA.
        zero.println("intensity,response\n0,1\n0,2\n0,3\n0,4");
        zero.close();
        // Java reads "Infinity" as a number, but R rejects the script that holds it
        TestSupport.observer(data, "obs5", 7, Double.POSITIVE_INFINITY);
        // Validating again puts all five observers into Config.input, and R is initialised only
        // afterwards so that it sees them.
        new Input(data, true).validate("intensity", "response", 0);
        R_2.init();

        LinkedHashMap<String, ArrayList<String>> power = R_2.powerFit();

        assertEquals(Arrays.asList("obs1", "obs2", "obs3", "obs4", "obs5"), power.get("subject"));
        assertEquals("NA", power.get("alpha").get(3));
        assertEquals("NA", power.get("beta_ci+").get(3));
        assertEquals("NA", power.get("alpha").get(4));
        for (int i = 0; i < 3; i++) {
            // Parsing throws NumberFormatException on "NA", so these calls check that the three
            // good observers still got numbers.
            Double.parseDouble(power.get("beta_ci+").get(i));
        }

        LinkedHashMap<String, ArrayList<String>> discontinuous = R_2.runDiscontinuousModel(10);

        // subList(3, 5) covers indices 3 and 4, that is obs4 and obs5.
        assertEquals(Arrays.asList("NA", "NA"), discontinuous.get("betaB").subList(3, 5));
        Double.parseDouble(discontinuous.get("betaB").get(0));
    }

    /** Each string that R's PDF draws, kerning left out, and the x where it starts. */
    private static Map<String, Double> textStarts(byte[] pdf) throws Exception {
        Map<String, Double> starts = new HashMap<String, Double>();
        // ISO-8859-1 maps each byte to one char, so an index in this string is also a byte offset
        // into pdf.
        String all = new String(pdf, "ISO-8859-1");
        for (int at = all.indexOf("\nstream\n"); at >= 0; at = all.indexOf("\nstream\n", at + 1)) {
            // at + 8 skips the eight characters of the stream keyword and its newlines; each
            // stream is inflated as zlib data, and reading stops where that stream's compressed
            // data ends.
            InputStream in = new InflaterInputStream(new ByteArrayInputStream(pdf, at + 8, pdf.length - at - 8));
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0;) page.write(b);
            // The Tm operator ends with the x and y of the text origin, so group 1 is x; group 2
            // is the text of a Tj string or a TJ array.
            Matcher text = Pattern.compile("([-\\d.]+) [-\\d.]+ Tm \\[?(.*?)\\]? T[jJ]").matcher(page.toString("ISO-8859-1"));
            while (text.find()) {
                // Removing kerning of the form ") -15 (" and the outer brackets turns "(be) -15
                // (yond)" into "beyond"; a string drawn twice keeps its last x.
                starts.put(text.group(2).replaceAll("\\) -?\\d+ \\(|^\\(|\\)$", ""), Double.parseDouble(text.group(1)));
            }
        }
        return starts;
    }

    @Test
    public void plotsAreWrittenForEachObserverWhenTickedAndTheLegendNamesEveryCurveOnThePage() throws Exception {
        // The names built here must match the panel's field names, so "outlier" becomes
        // outlierCheckBox.
        for (String model : new String[]{"linear", "log", "counting", "discontinuous", "outlier"}) {
            TestSupport.tick(Config.step3Panel, model + "CheckBox", true);
        }

        new GoThread().run();

        for (String observer : new String[]{"obs1", "obs2", "obs3"}) {
            byte[] pdf = Files.readAllBytes(new File(out, "Plot_" + observer + ".pdf").toPath());
            assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        }
        // obs3 has a point beyond 2.5 SD; the page of R's pdf() is 504 points wide
        Map<String, Double> starts = textStarts(Files.readAllBytes(new File(out, "Plot_obs3.pdf").toPath()));
        // Each legend label must be present and start within the 504-point page width; a label
        // pushed off the page would start outside 0 to 504.
        for (String label : new String[]{"power", "linear", "log", "counting", "discontinuous", "beyond 2.5 SD"}) {
            assertTrue(label + " at " + starts.get(label), starts.containsKey(label) && starts.get(label) >= 0 && starts.get(label) < 504);
        }
    }

    /** Presses GO and returns the message of the dialog it shows. */
    private static String refusal() throws Exception {
        // Go.go runs on the event thread, where its dialog blocks, which leaves the test thread
        // free to find that dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Go.go();
            }
        });
        // Polls up to 200 times at 50 ms intervals, about ten seconds in all, for a showing
        // dialog.
        for (int i = 0; i < 200; i++) {
            for (final Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // Relies on the dialog being a JOptionPane's, whose pane is the first
                    // component of the content pane.
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    // Disposing on the event thread closes the modal dialog, so Go.go can return
                    // before the next refusal is requested.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            window.dispose();
                        }
                    });
                    return (String) pane.getMessage();
                }
            }
            Thread.sleep(50);
        }
        fail("GO showed no message");
        return null;
    }

    @Test
    public void goRefusesToRunUntilEveryStepIsReady() throws Exception {
        // Each setting is broken on its own and restored before the next, so each message must
        // name exactly that step.
        Step1Panel.dependenciesSatisfied = false;
        assertTrue(refusal().contains("Step 1"));
        Step1Panel.dependenciesSatisfied = true;

        Input input = Config.input;
        Config.input = null;
        assertTrue(refusal().contains("Step 2"));
        Config.input = input;

        TestSupport.text(Config.step4Panel, "outputDirectoryTextField", new File(out, "missing").getPath());
        assertTrue(refusal().contains("output directory"));
        TestSupport.text(Config.step4Panel, "outputDirectoryTextField", out.getPath());

        // The output file name must end in .xlsx; this last broken setting is not restored.
        TestSupport.text(Config.step4Panel, "outputFileTextField", "results.csv");
        assertTrue(refusal().contains(".xlsx"));
        // The wait gives any work GO might have started time to write; the empty folder shows that
        // no refusal wrote anything.
        Thread.sleep(500);
        assertEquals(0, out.list().length);
    }
}
