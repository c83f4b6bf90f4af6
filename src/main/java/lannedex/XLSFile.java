/*
 * Reads one worksheet of an Excel workbook, chosen by `Input.worksheet`, and returns its header
 * row, its sheet count or the values of a single column. It reopens and parses the file on every
 * call rather than keeping the workbook open. Headers are loaded lazily by the getters that need
 * them. `validateExpectedObserved` picks the expected and observed columns by header name or by
 * column letter, depending on `Config.input.hasHeaders()`. It stores them for `getExp` and
 * `getObs` and hands them to `Input.validateExpectedObserved`.
 */
package lannedex;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSFile extends File {

    private String type;
    private int worksheet;
    private String[] headers;
    
    /**
     * Expected and observed columns, filled only by `validateExpectedObserved`, so both getters
     * return null before that call.
     */
    private ArrayList<String> exp, obs;

    public XLSFile(String absolutePath) {
        super(absolutePath);
        // Any path ending in "xls", in any case, is read with HSSF and anything else with XSSF, so
        // a file named "a.XLS" and one named "a.csv" both pick a reader without further checks.
        if(absolutePath.toLowerCase().endsWith("xls")) {
            type = "xls";
        } else {
            type = "xlsx";
        }
        this.worksheet = Input.worksheet;
    }

    /**
     * Formula, blank and error cells yield an empty string, and a numeric 3 becomes "3.0".
     */
    public String getAsString(Cell c) {
        int t = c.getCellType();
        if (t ==  Cell.CELL_TYPE_BOOLEAN) {
            return c.getBooleanCellValue() + "";
        } else if (t ==  Cell.CELL_TYPE_NUMERIC) {
            return c.getNumericCellValue() + "";
        } else if (t ==  Cell.CELL_TYPE_STRING) {
            return c.getStringCellValue() + "";
        }
        return "";
    }

    /**
     * Counts the header row's cells, loading them first if needed.
     */
    public int numberOfColumns() {
        if(headers==null) {
            initHeaders();
        }
        return headers.length;
    }
    
    /**
     * Takes the first row of the worksheet as the header row, converting each cell through
     * `getAsString`, and caches the result in `headers`.
     */
    public void initHeaders() {
        Iterator<Row> rowIterator = null;
        if(type.equals("xls")) {
            // XLS
            // The workbook is read whole when opened, so its rows stay readable once it is closed.
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    HSSFWorkbook workbook = new HSSFWorkbook(file)) {
                HSSFSheet sheet = workbook.getSheetAt(Input.worksheet);
                rowIterator = sheet.iterator();
            } catch(Exception e) {
                e.printStackTrace();
            }
            
        } else if (type.equals("xlsx")) {
            // XLSX
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    XSSFWorkbook workbook = new XSSFWorkbook(file)) {
                XSSFSheet sheet = workbook.getSheetAt(Input.worksheet);
                rowIterator = sheet.iterator();
            } catch(Exception e) {
                    System.err.println("Error in file: "+this.getName());
                    e.printStackTrace();
            }
        }
        
        ArrayList<String> heads = new ArrayList<>();
        // The first row returned by the sheet's iterator is treated as the headers, whatever its
        // contents.
        Row row = rowIterator.next();
        Iterator<Cell> cellIterator = row.cellIterator();
        while (cellIterator.hasNext()) {
            Cell c = cellIterator.next();
            heads.add(getAsString(c));
        }
        
        // Initialize array of headers
        headers = new String[heads.size()];
        for(int i=0;i<heads.size();i++) {
            headers[i] = heads.get(i);
        }
    }
    
    public String[] getHeaders() {
        if(headers==null) {
            initHeaders();
        }
        return headers;
    }

    /**
     * Opens the workbook only to count its sheets, returning -1 when reading fails.
     */
    public int getNumWorksheets() {
        
        if(type.equals("xls")) {
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    HSSFWorkbook workbook = new HSSFWorkbook(file)) {
            return workbook.getNumberOfSheets();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        
        else if(type.equals("xlsx")) {
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            return workbook.getNumberOfSheets();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        
        return -1;
    }

    // Get a column by index
    public ArrayList<String> getColumn(int i) {
        try {
        ArrayList<String> output = new ArrayList<>();
        Iterator<Row> rowIterator = null;
        if(type.equals("xls")) {
            // XLS
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    HSSFWorkbook workbook = new HSSFWorkbook(file)) {
                HSSFSheet sheet = workbook.getSheetAt(Input.worksheet);
                rowIterator = sheet.iterator();
            }

        } else if (type.equals("xlsx")) {
            // XLSX
            try (FileInputStream file = new FileInputStream(this.getAbsolutePath());
                    XSSFWorkbook workbook = new XSSFWorkbook(file)) {
                XSSFSheet sheet = workbook.getSheetAt(Input.worksheet);
                rowIterator = sheet.iterator();
            }
        }

        boolean skippedFirstRow = false;
        HashSet<Integer> rowLengths = new HashSet<>();
        while (rowIterator.hasNext()) {

            Row row = rowIterator.next();
            int count = 0;
            
            // Missing cells are created as blanks, so `count` matches the real column index even
            // across gaps.
            for (int cn=0; cn< row.getLastCellNum(); cn++) {
                Cell cell = row.getCell(cn, Row.CREATE_NULL_AS_BLANK);
                
                // Skip the header row
                if(Config.input.hasHeaders() && !skippedFirstRow) {
                    skippedFirstRow = true;
                    break;
                }

                // Collect the cell of the requested column
                if(count==i) {
                    output.add(cell.toString());
                }

                count++;
            }

            // Every row's width is recorded so that rows of differing length can be detected.
            rowLengths.add(count);
            
            // Check for irregularity
            if((Config.input.hasHeaders() && rowLengths.size()>2) || (!Config.input.hasHeaders() && rowLengths.size()>1)) {
                return null;
            }

        }
        return output;
        } catch(Exception e) {
            e.printStackTrace();
            System.out.println("r1");
            return null;
        }
    }
    
    /**
     * Returns the index of the first header equal to `h`, compared case-sensitively, or -1 when
     * none matches.
     */
    public int posOfHeader(String h) {
        getHeaders();
        for(int i=0;i<this.headers.length;i++) {
            if(this.headers[i].equals(h)) {
                return i;
            }
        }
        return -1;
    }
    
    // Get one column by header
    public ArrayList<String> getColumnByHeader(String header) {
        return getColumn(posOfHeader(header));
    }
    
    // Get one column by column alphabet
    public ArrayList<String> getColumnByColumnAlphabet(String alpha) {
        return getColumn(posOfColumnInColumnAlphabet(alpha));
    }
    
    // Works only for columns A to ZZ
    public int posOfColumnInColumnAlphabet(String alpha) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        ArrayList<String> all = new ArrayList<>();
        for(int i=0;i<alphabet.length();i++) {
            all.add(alphabet.charAt(i)+"");
        }
        for(int i=0;i<alphabet.length();i++) {
            for(int j=0;j<alphabet.length();j++) {
                all.add(alphabet.charAt(i)+""+alphabet.charAt(j)+"");
            }
        }
        return all.indexOf(alpha);
    }
    
    /**
     * Hands the two columns to `Input.validateExpectedObserved` and returns its message. A null
     * column reaches it when a sheet's rows are irregular.
     */
    public String validateExpectedObserved() {
        
        if(Config.input.hasHeaders()) {
            this.exp = getColumnByHeader(Input.expectedColumn);
            this.obs = getColumnByHeader(Input.observedColumn);
        } else {
            this.exp = getColumnByColumnAlphabet(Input.expectedColumn);
            this.obs = getColumnByColumnAlphabet(Input.observedColumn);
        }
        
        return Input.validateExpectedObserved(this.exp, this.obs);
    }
    
    public ArrayList<String> getExp() {
        return this.exp;
    }
    
    public ArrayList<String> getObs() {
        return this.obs;
    }
}
