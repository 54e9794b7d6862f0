package com.ixlaro.api.servlet.multipart;

/**
 * A file field of a multipart/form-data request.
 */
public class FilePart extends Part {
    private String m_fileName;

    public FilePart(String name, String fileName) {
        super(name);
        m_fileName = fileName;
    }

    /**
     * The file name as the request's header sends it, each byte one char; empty when the field
     * was sent without a file.
     */
    public String getFileName() {
        return m_fileName;
    }
}
