/*
 * Reads the whole body of a multipart/form-data request into memory in the constructor and lets
 * javax.mail split it into parts. readNextPart then walks those parts in order, using an index
 * kept between calls. Each part's Content-Disposition header becomes a Part, or a FilePart when it
 * carries a filename parameter. A MessagingException from javax.mail is rethrown as IOException
 * with its message only.
 */
package com.ixlaro.api.servlet.multipart;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads the parts of a multipart/form-data request one by one, parsed by javax.mail.
 */
public class MultipartParser {
    private MimeMultipart m_multipart;
    private int m_index = 0;

    public MultipartParser(HttpServletRequest request) throws IOException {
        try {
            m_multipart = new MimeMultipart(new ByteArrayDataSource(request.getInputStream(), request.getContentType()));
        } catch (MessagingException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * The next part, or null after the last.
     */
    public Part readNextPart() throws IOException {
        try {
            if (m_index >= m_multipart.getCount())
                return null;
            // The index advances before the header is parsed, so a part whose header fails to
            // parse is skipped by the next call.
            BodyPart part = m_multipart.getBodyPart(m_index++);
            // Only the first Content-Disposition header of the part is used.
            ContentDisposition disposition = new ContentDisposition(part.getHeader("Content-Disposition")[0]);
            String fileName = disposition.getParameter("filename");
            // A filename parameter that is present but empty is not null, so such a field still
            // becomes a FilePart.
            if (fileName == null)
                return new Part(disposition.getParameter("name"));
            return new FilePart(disposition.getParameter("name"), fileName);
        } catch (MessagingException e) {
            throw new IOException(e.getMessage());
        }
    }
}
