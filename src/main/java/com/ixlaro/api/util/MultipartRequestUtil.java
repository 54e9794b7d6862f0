/*
 * Turns a multipart parser's parts into the list of uploaded file names.
 */
package com.ixlaro.api.util;

import com.ixlaro.api.servlet.multipart.FilePart;
import com.ixlaro.api.servlet.multipart.MultipartParser;
import com.ixlaro.api.servlet.multipart.Part;

import java.io.IOException;
import java.util.ArrayList;

public class MultipartRequestUtil {
    
    /**
     * Reads parts until the parser returns null, so the parser is exhausted afterwards. Only file
     * parts count; each name is decoded, and empty names are dropped. Example: a form field, a
     * file "a.txt" and a file input left empty give {"a.txt"}. Order follows the request.
     */
    public static String[] getFileNames(MultipartParser multiparser) throws IOException {
        
        Part m_part = null;
        ArrayList m_al_rtn = new ArrayList();
        
        while ((m_part = multiparser.readNextPart()) != null) {
            if (m_part instanceof FilePart) {
                FilePart m_filepart = (FilePart) m_part;
                String m_st_filename = StringUtils.decode(m_filepart.getFileName());
                if (!StringUtils.isEmpty(m_st_filename)) {
                    m_al_rtn.add(m_st_filename);
                }
            }
        }
        
        String[] m_rtn = new String[m_al_rtn.size()];
        for (int i = 0; i < m_al_rtn.size(); i++) {
            m_rtn[i] = (String)m_al_rtn.get(i);
        }
        
        return m_rtn;
    }
    
}
