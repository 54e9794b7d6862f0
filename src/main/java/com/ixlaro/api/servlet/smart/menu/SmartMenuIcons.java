/*
 * Supplies the default icon resource bundle, which maps icon keys such as Plus or FolderExpanded
 * to image file paths. SmartMenu's constructor loads it by class name through
 * ResourceBundle.getBundle for the current locale.
 */
package com.ixlaro.api.servlet.smart.menu;

import java.util.ListResourceBundle;

public class SmartMenuIcons extends ListResourceBundle {
    public Object[][] getContents()   {
        return contents;
    }
    
    /**
     * Each row pairs a lookup key with an image path, and ListResourceBundle reads these rows
     * through getContents.
     */
    private Object[][] contents = new Object[][] {
        {"Empty", "explorer/empty.gif"},
        {"Plus", "explorer/plus.gif"},
        {"Plus1", "explorer/plus1.gif"},
        {"Plus2", "explorer/plus2.gif"},
        {"Minus", "explorer/minus.gif"},
        {"Minus1", "explorer/minus1.gif"},
        {"Minus2", "explorer/minus2.gif"},
        {"Line1", "explorer/line1.gif"},
        {"Line2", "explorer/line2.gif"},
        {"Line3", "explorer/line3.gif"},
        {"Root", "explorer/root.gif"},
        {"Item", "explorer/item.gif"},
        {"FolderCollapsed", "explorer/foldercol.gif"},
        {"FolderExpanded", "explorer/folderexp.gif"},
        {"Triangle", "triangle.gif"},
    };
}
