package lannedex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
 * Output
 * Writes the results of a run to the .xlsx file of Step 4: one sheet per result, a header row of
 * its columns and a row per observer.
 */
public class Output {

    // Four decimals with a point as separator, whatever the locale.
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * A sheet without a subject column gets the observers' names first. Numbers go in as numeric
     * cells, anything else ("NA") as text.
     */
    public static void write(LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> sheets, String path) throws IOException {
        // XSSFWorkbook writes the .xlsx format, which is what Step 4 requires the file name to end
        // in.
        XSSFWorkbook workbook = new XSSFWorkbook();
        ArrayList<ExpObs> observers = Config.input.getExpectedObserved();
        for (Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> entry : sheets.entrySet()) {
            Sheet sheet = workbook.createSheet(entry.getKey());
            LinkedHashMap<String, ArrayList<String>> columns = entry.getValue();
            // A sheet that brings its own subject column is written as it is, with no extra names
            // column.
            boolean names = !columns.containsKey("subject");
            Row header = sheet.createRow(0);
            int c = 0;
            if (names) {
                header.createCell(c++).setCellValue("subject");
            }
            for (String key : columns.keySet()) {
                header.createCell(c++).setCellValue(key);
            }
            // One row per observer of Config.input; row r of each column is matched to observer r
            // by position only.
            for (int r = 0; r < observers.size(); r++) {
                Row row = sheet.createRow(r + 1);
                c = 0;
                if (names) {
                    row.createCell(c++).setCellValue(observers.get(r).getName());
                }
                for (ArrayList<String> column : columns.values()) {
                    // A column shorter than the list of observers leaves its remaining cells
                    // empty.
                    if (r < column.size()) {
                        setValue(row, c, column.get(r));
                    }
                    c++;
                }
            }
        }
        FileOutputStream out = new FileOutputStream(path);
        workbook.write(out);
        out.close();
    }

    private static void setValue(Row row, int c, String value) {
        try {
            // "1e-3" or "-0.5" becomes a numeric cell; "NA", "NaN" and "Infinity" stay text, since
            // an Excel number cannot hold NaN or infinity.
            double d = Double.parseDouble(value);
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                row.createCell(c).setCellValue(d);
                return;
            }
        } catch (NumberFormatException e) {
            // not a number: written as text below
        }
        row.createCell(c).setCellValue(value);
    }
}
