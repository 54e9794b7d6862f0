/*
 * Reads a whole text file into a String, by File or by URL. The URL form takes only the URL's file
 * part and passes it to the File form.
 */
package com.ixlaro.api.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

public class FileKits {

    /**
     * Reads 1024-char chunks until read returns -1, appending each into a StringWriter. FileReader
     * decodes with the platform default charset. An empty file gives "". The streams are closed
     * only when no exception occurs.
     */
    public static String file2String(File p_file) throws FileNotFoundException, IOException {
        String m_rtn = "";
        FileReader in = new FileReader(p_file);
        Writer out = new StringWriter();
        char[] buf = new char[1024];
        int howmany;
        while ((howmany = in.read(buf)) >= 0) out.write(buf, 0, howmany);
        out.flush();
        m_rtn = out.toString();
        out.close();
        in.close();
        return m_rtn;
    }

    public static String file2String(URL p_file_url) throws FileNotFoundException, IOException {
        // A null URL, for example from a failed resource lookup, is reported as
        // FileNotFoundException.
        if (p_file_url == null) {
            throw new FileNotFoundException("The file can not found !");
        }
        File temp = new File(p_file_url.getFile());
        return file2String(temp);
    }
}
