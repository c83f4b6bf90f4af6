/*
 * Checks how Input reads observer files: CSV and text files by header name, Excel workbooks by
 * column letter and sheet index, and how validateExpectedObserved words each fault. validate fills
 * the list of ExpObs and returns a log with a line for each file, and the tests compare both.
 */
package lannedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Closing the PrintWriter flushes the text to disk before Input reads the file.
     */
    private static void write(File file, String text) throws Exception {
        PrintWriter out = new PrintWriter(file);
        out.print(text);
        out.close();
    }

    @Test
    public void csvFilesAreReadByHeaderAndABadFileIsLeftOutWithItsReason() throws Exception {
        File folder = tmp.newFolder();
        write(new File(folder, "anna.csv"), "id,target,answer\n1,2,3.5\n2,4,6\n");
        write(new File(folder, "ben.txt"), "id,target,answer\n1,8,9\n2,16,15.5\n3,32,30\n");
        write(new File(folder, "carl.csv"), "id,target,answer\n1,2,3\n2,4,many\n");
        write(new File(folder, "notes.doc"), "not data");

        Input input = new Input(folder, true);
        ArrayList<String> log = input.validate("target", "answer", 0);

        assertEquals(2, input.getExpectedObserved().size());
        ExpObs anna = input.getExpectedObserved().get(0);
        assertEquals("anna", anna.getName());
        assertArrayEquals(new double[]{2, 4}, anna.getExp(), 0);
        assertArrayEquals(new double[]{3.5, 6}, anna.getObs(), 0);
        assertArrayEquals(new double[]{9, 15.5, 30}, input.getExpectedObserved().get(1).getObs(), 0);
        // The log has one line per file, with carl.csv third and notes.doc fourth; a file with one
        // bad cell is dropped whole, so only anna and ben remain.
        assertEquals("carl.csv: left out. Row 2 of the observed column is not a number: \"many\".", log.get(2));
        // A .doc file is not read as data; it only gets a log line.
        assertTrue(log.get(3).startsWith("notes.doc: passed over"));
        assertEquals(input, Config.input);

        File emptyFolder = tmp.newFolder();
        Input empty = new Input(emptyFolder, true);
        // An empty folder gives a single log line and no observers, not an exception.
        assertEquals(Arrays.asList("The folder " + emptyFolder + " holds no files."), empty.validate("target", "answer", 0));
        assertTrue(empty.getExpectedObserved().isEmpty());
    }

    /**
     * Writes a decoy sheet first and the data as the second sheet, index 1, with no header row:
     * columns A, B and C hold 1 2 3, 2 4 8 and 3.5 6 9.
     */
    private static void workbook(Workbook workbook, File file) throws Exception {
        workbook.createSheet("other").createRow(0).createCell(0).setCellValue("nothing here");
        Sheet sheet = workbook.createSheet("data");
        double[][] rows = {{1, 2, 3.5}, {2, 4, 6}, {3, 8, 9}};
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                row.createCell(c).setCellValue(rows[r][c]);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        workbook.write(out);
        out.close();
    }

    @Test
    public void excelFilesAreReadByLetterFromTheChosenWorksheet() throws Exception {
        File folder = tmp.newFolder();
        workbook(new HSSFWorkbook(), new File(folder, "old.xls"));
        workbook(new XSSFWorkbook(), new File(folder, "new.xlsx"));
        // The upper-case extension checks that .XLS is recognised like .xls.
        workbook(new HSSFWorkbook(), new File(folder, "upper.XLS"));

        Input input = new Input(folder, false);
        // Columns B and C of sheet 1 are read as expected and observed; the flag is false here and
        // true in the CSV test.
        input.validate("B", "C", 1);

        assertEquals(3, input.getExpectedObserved().size());
        for (ExpObs observer : input.getExpectedObserved()) {
            assertArrayEquals(new double[]{2, 4, 8}, observer.getExp(), 0);
            assertArrayEquals(new double[]{3.5, 6, 9}, observer.getObs(), 0);
        }
        // new.xlsx is expected first, ahead of old.xls and upper.XLS.
        assertEquals("new", input.getExpectedObserved().get(0).getName());
    }

    @Test
    public void validationNamesWhatIsWrongWithTheColumns() {
        // The messages quote these static column names, so they are set before the calls.
        Input.expectedColumn = "target";
        Input.observedColumn = "answer";
        ArrayList<String> two = new ArrayList<String>(Arrays.asList("1", "2"));
        // null means the columns are valid; a leading space and exponent form, as in " 3.5" and
        // "4e1", are accepted.
        assertNull(Input.validateExpectedObserved(two, new ArrayList<String>(Arrays.asList(" 3.5", "4e1"))));
        assertEquals("The expected column target was not found, or the rows are of irregular length.",
                Input.validateExpectedObserved(null, two));
        assertEquals("The observed column answer was not found, or the rows are of irregular length.",
                Input.validateExpectedObserved(two, null));
        assertEquals("The expected and observed columns are of different length.",
                Input.validateExpectedObserved(two, new ArrayList<String>(Arrays.asList("1"))));
        assertEquals("The file has no rows.",
                Input.validateExpectedObserved(new ArrayList<String>(), new ArrayList<String>()));
        // Rows count from 1, so the empty string at index 1 is reported as row 2.
        assertEquals("Row 2 of the expected column is not a number: \"\".",
                Input.validateExpectedObserved(new ArrayList<String>(Arrays.asList("1", "")), two));
    }
}
