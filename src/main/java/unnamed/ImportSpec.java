package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What a delimited import reads: the file (path and lines), the rows to import (1-based start and
 * end, -1 for the last), the column delimiters (0 comma, 1 tab, 2 semicolon, 3 space, 4 a chosen
 * character), the text delimiter that quotes fields ('\0' for none) and the columns holding the
 * date, description and amount of a transaction.
 */
public class ImportSpec {

    private static final char[] STANDARD = {',', '\t', ';', ' '};
    private static final Character[] TEXT_DELIMITERS = {
        new Character('"'), new Character('\''), new Character('\0')};

    private String path = "";
    private List lines = new ArrayList();
    private int startRow = 1;
    private int endRow = -1;
    private char[] delimiters = new char[5];
    private boolean[] delimiterSet = new boolean[5];
    private char textDelimiter = '"';
    public int dateColumn = 0;
    public int descColumn = 1;
    public int amountColumn = 2;

    public ImportSpec() {
        System.arraycopy(STANDARD, 0, delimiters, 0, STANDARD.length);
        delimiterSet[0] = true;
    }

    /** Reads the lines of the file; the row range starts over (all rows). */
    public void read(File file) throws IOException {
        path = file.getPath();
        lines = new ArrayList();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String s = in.readLine(); s != null; s = in.readLine())
                lines.add(s);
        } finally {
            in.close();
        }
        startRow = 1;
        endRow = -1;
    }

    public String getPath() {
        return path;
    }

    public int getRowCount() {
        return lines.size();
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int row) {
        startRow = row;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int row) {
        endRow = row;
    }

    public void addDelimiter(int index) {
        delimiterSet[index] = true;
    }

    public void clearDelimiter(int index) {
        delimiterSet[index] = false;
    }

    public boolean isDelimiterSet(int index) {
        return delimiterSet[index];
    }

    public char getDelimiter(int index) {
        return delimiters[index];
    }

    public void setDelimiter(int index, char c) {
        delimiters[index] = c;
        delimiterSet[index] = true;
    }

    public char getTextDelimiter() {
        return textDelimiter;
    }

    public void setTextDelimiter(char c) {
        textDelimiter = c;
    }

    /** The text delimiters to choose from: double quote, single quote, none. */
    public Character[] getTextDelimiters() {
        return TEXT_DELIMITERS;
    }

    /** The rows from start to end (all when the end is -1), each split into its fields. */
    public List getRows() {
        List rows = new ArrayList();
        int last = endRow == -1 ? lines.size() : Math.min(endRow, lines.size());
        for (int i = Math.max(1, startRow); i <= last; i++)
            rows.add(split((String) lines.get(i - 1)));
        return rows;
    }

    /**
     * Splits a line at every set delimiter. Text between two text delimiters is one field, with
     * the delimiters removed; a doubled text delimiter inside it stands for one.
     */
    public String[] split(String line) {
        List fields = new ArrayList();
        StringBuffer field = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (textDelimiter != '\0' && c == textDelimiter) {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == textDelimiter) {
                    field.append(c);
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (!quoted && isDelimiter(c)) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    private boolean isDelimiter(char c) {
        for (int i = 0; i < delimiters.length; i++)
            if (delimiterSet[i] && delimiters[i] == c)
                return true;
        return false;
    }
}
