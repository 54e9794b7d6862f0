/*
 * Splits slash-separated XPath strings with plain text operations, and extends Xalan's XPathAPI so
 * its static query methods are also reachable through this class. getContextPath and getNodePath
 * cut at the last '/' after trailing slashes are removed, and getElementName and getAttributeName
 * refine that last step further. Nothing is parsed, so a '/' inside a predicate also counts as a
 * step boundary.
 */
package com.ixlaro.api.xml;

import org.apache.xpath.XPathAPI;

/**
* simple xpath api class.
*/
public class XPATH extends XPathAPI {
    /**
     * "/a/b/c/" is trimmed to "/a/b/c", giving index 4 and the result "/a/b/"; "/a", "a" and "/"
     * give "./" because index is at most 0.
     */
    public static String getContextPath(String xpath) {
        while ((xpath != null) && xpath.endsWith("/")) xpath = xpath.substring(0, xpath.length() - 1);
        if (xpath == null) return null;
        int index = xpath.lastIndexOf("/");
        return (index <= 0) ? "./" : xpath.substring(0, index + 1);
    }

    public static String getNodePath(String xpath) {
        while ((xpath != null) && xpath.endsWith("/")) xpath = xpath.substring(0, xpath.length() - 1);
        if (xpath == null) return null;
        int index = xpath.lastIndexOf("/");
        return xpath.substring(index + 1);
    }

    /**
     * The predicate is cut off, and the result is null when the last step names an attribute or is
     * text().
     */
    public static String getElementName(String xpath) {
        // For example, "/a/b[@x='1']" gives "b", while "/a/@id" gives null.
        String path = getNodePath(xpath);
        if (path == null) return null;

        int index = path.indexOf('[');
        path = (index < 0) ? path : path.substring(0, index);
        if (path == null) return null;

        index = path.indexOf('@');
        path = (index < 0 && !path.equals("text()")) ? path : null;
        return path;
    }

    public static String getAttributeName(String xpath) {
        String path = getNodePath(xpath);
        if (path == null) return null;

        int index = path.indexOf('@');
        path = (index < 0) ? null : path.substring(index + 1);
        if (path == null) return null;

        index = path.indexOf('=');
        path = (index < 0) ? path : path.substring(0, index);
        if (path == null) return null;

        index = path.indexOf(']');
        path = (index < 0) ? path : path.substring(0, index);
        return path;
    }

    /**
     * Prints all four splits of args[0] for manual checking.
     */
    public static void main(String args[]) {
        String xpath=args[0];
        System.out.println("context = "+getContextPath(xpath));
        System.out.println("node = "+getNodePath(xpath));
        System.out.println("element = "+getElementName(xpath));
        System.out.println("attribute = "+getAttributeName(xpath));
    }
}
