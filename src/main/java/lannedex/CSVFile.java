package lannedex;

import com.csvreader.CsvReader;

import java.io.File;
import java.util.ArrayList;

public class CSVFile extends File {
    
    private CsvReader reader;
    private boolean hasHeaders;
    private String[] headers;
    private ArrayList<String> exp;
    private ArrayList<String> obs;

    /**
     * Always reads the first row as headers, whatever setHasHeaders later says. If opening fails,
     * the exception is only printed and headers is left empty, so numberOfColumns gives 0 and
     * posOfHeader -1.
     */
    public CSVFile(String pathname) {
        super(pathname);
        try {
            reader = new CsvReader(pathname);
            reader.readHeaders();
            headers = reader.getHeaders();
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            headers = new String[0];
        }
    }

    /**
     * The result of getHeaders is discarded, so turning this on does not reread the file.
     */
    public void setHasHeaders(boolean value){
        hasHeaders = value;
        if(hasHeaders){ getHeaders(); }
    }
    
    public String[] getHeaders(){
        return headers;
    }

    public int numberOfColumns(){
        return headers.length;
    }

    /**
     * Reopens the file on every call and reads from the start. Whether the header row is skipped
     * follows Config.input, not this object's hasHeaders field. An index of -1, or one past the
     * end of a row, throws inside the try, so the method returns null.
     */
    public ArrayList<String> getColumn(int index){
        try {
            ArrayList<String> output = new ArrayList<String>();
            reader = new CsvReader(getAbsolutePath());
            if(Config.input.hasHeaders()){ reader.readHeaders(); }
            while(reader.readRecord()){
                output.add(reader.getValues()[index]);
            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(reader != null){ reader.close(); }
        }
    }

    /**
     * Returns the first exact, case-sensitive match, or -1 if no header matches.
     */
    public int posOfHeader(String h){
        for(int i = 0; i < headers.length; i++){
            if(headers[i].equals(h)){ return i; }
        }
        return -1;
    }

    public ArrayList<String> getColumnByHeader(String header){
        return getColumn(posOfHeader(header));
    }

    public ArrayList<String> getColumnByColumnAlphabet(String alpha){
        return getColumn(posOfColumnInColumnAlphabet(alpha));
    }

    /**
     * Builds a list of A to Z followed by AA to ZZ, so "A" is 0, "Z" is 25, "AA" is 26 and "AB" is
     * 27. Lowercase letters or anything past ZZ give -1.
     */
    public int posOfColumnInColumnAlphabet(String alpha){
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        ArrayList<String> all = new ArrayList<String>();
        for(int i = 0; i < alphabet.length(); i++){
            all.add(alphabet.charAt(i) + "");
        }
        for(int i = 0; i < alphabet.length(); i++){
            for(int j = 0; j < alphabet.length(); j++){
                all.add(alphabet.charAt(i) + "" + alphabet.charAt(j)  + "");
            }
        }
        return all.indexOf(alpha);
    }

    /**
     * Stores both columns in exp and obs before validating, so getExp and getObs return them
     * afterwards, even if validation reports a problem.
     */
    public String validateExpectedObserved(){
        if(Config.input.hasHeaders()){
            exp = getColumnByHeader(Input.expectedColumn);
            obs = getColumnByHeader(Input.observedColumn);
        }else{
            exp = getColumnByColumnAlphabet(Input.expectedColumn);
            obs = getColumnByColumnAlphabet(Input.observedColumn);
        }
        return Input.validateExpectedObserved(exp, obs);
    }
    
    public ArrayList<String> getExp(){
        return exp;
    }
    
    public ArrayList<String> getObs(){
        return obs;
    }

    
}
