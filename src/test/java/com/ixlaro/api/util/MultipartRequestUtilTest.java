/*
 * Sends a hand-built multipart body through a proxied request into MultipartParser and checks that
 * MultipartRequestUtil.getFileNames returns, in order, only the parts that carry a non-empty
 * filename, with a UTF-8 name intact.
 */
package com.ixlaro.api.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ixlaro.api.servlet.multipart.MultipartParser;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import org.junit.jupiter.api.Test;

class MultipartRequestUtilTest {

    @Test
    void givesTheNamesOfTheFilesSent() throws Exception {
        // The four parts, separated by boundary B, are a file, a file field with an empty
        // filename, a plain text field, and a file with a non-ASCII name; "--B--" ends the body.
        String body = "--B\r\nContent-Disposition: form-data; name=\"a\"; filename=\"one.txt\"\r\n\r\n1\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"b\"; filename=\"\"\r\n\r\n\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"c\"\r\n\r\ntext\r\n"
                + "--B\r\nContent-Disposition: form-data; name=\"d\"; filename=\"数据.txt\"\r\n\r\n2\r\n--B--\r\n";
        ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        // Adapts the byte array to ServletInputStream; read returns -1 at the end of the data.
        ServletInputStream stream = new ServletInputStream() {
            public int read() {
                return in.read();
            }
        };
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, method, args) ->
                        method.getName().equals("getInputStream") ? stream
                        : method.getName().equals("getContentType") ? "multipart/form-data; boundary=B" : null);
        // Part b (empty filename) and part c (no filename) are left out.
        assertArrayEquals(new String[] { "one.txt", "数据.txt" },
                MultipartRequestUtil.getFileNames(new MultipartParser(request)));
    }
}
