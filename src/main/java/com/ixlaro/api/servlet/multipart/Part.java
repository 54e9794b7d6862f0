package com.ixlaro.api.servlet.multipart;

/**
 * One field of a multipart/form-data request.
 */
public class Part {
    private String m_name;

    public Part(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
