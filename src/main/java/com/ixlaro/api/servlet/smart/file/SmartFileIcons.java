/*
 * Resource bundle mapping lowercase file extensions to icon image names, several extensions
 * sharing an image. Lookups are exact, so getObject on an uppercase or unlisted extension throws
 * MissingResourceException.
 */
package com.ixlaro.api.servlet.smart.file;

import java.util.ListResourceBundle;

public class SmartFileIcons extends ListResourceBundle {
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Built per instance and handed to ListResourceBundle through getContents.
     */
    private Object[][] contents = {
            {"bat", "bat.gif",},
            {"bmp", "bmp.gif",},
           {"", "default.gif",},
            {"dll", "dll.gif",},
            {"exe", "exe.gif",},
            {"gif", "gif.gif",},
           {"htm", "ie.gif",},
            {"html", "ie.gif",},
            {"ini", "ini.gif",},
            {"jpg", "jpeg.gif",},
            {"xls", "msexcel.gif",},
            {"ppt", "msppt.gif",},
            {"doc", "msword.gif",},
            {"pdf", "pdf.gif",},
            {"sys", "sys.gif",},
             {"txt", "txt.gif",},
            {"zip", "zip.gif",},
            {"tar", "tar.gif",}
                
    };
}
