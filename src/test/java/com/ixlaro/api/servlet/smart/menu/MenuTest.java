/*
 * Turns a text menu into XML with SmartMenuText, and renders Explorer and PopUp menus as script
 * and HTML through the page helper. Servlet objects are dynamic proxies that answer one method
 * each. In each text line the fields are separated by ";": depth, title, link and target, and the
 * depth number sets the nesting.
 */
package com.ixlaro.api.servlet.smart.menu;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

class MenuTest {
    /**
     * Home at depth 1 is the root. News at 2 has Today at 3 as its child, and About and Links
     * return to depth 2; Links has an empty link and target.
     */
    static final String MENU = "1;Home;index.html;_top;\n2;News;news.html;main;\n3;Today;today.html;main;\n"
            + "2;About;about.html;main;\n2;Links;;;\n";

    @Test
    void textBecomesTheMenuXml() throws Exception {
        SmartMenuText text = new SmartMenuText();
        text.generate(new ByteArrayInputStream("0;Root;r.html;_top;\n1;A;a.html;;\n2;B;b.html;;\n2;C;c.html;;\n1;D;d.html;;\n".getBytes()), ";");
        File file = File.createTempFile("menu", ".xml");
        text.write(file.getPath(), "UTF-8");
        // Whitespace between tags is removed, so the comparison ignores indentation.
        String xml = Files.readString(file.toPath()).replaceAll(">\\s+<", "><");
        // B and C nest inside A, D is A's sibling under TREE, and an empty target is written as
        // <TARGET/>.
        assertTrue(xml.contains("<TREE><TITLE>Root</TITLE><HREF>r.html</HREF><TARGET>_top</TARGET>"
                + "<ITEM><TITLE>A</TITLE><HREF>a.html</HREF><TARGET/>"
                + "<ITEM><TITLE>B</TITLE>"), xml);
        assertTrue(xml.contains("<ITEM><TITLE>C</TITLE><HREF>c.html</HREF><TARGET/></ITEM></ITEM>"
                + "<ITEM><TITLE>D</TITLE><HREF>d.html</HREF><TARGET/></ITEM></TREE>"), xml);

        SmartMenuText jump = new SmartMenuText();
        // Jumping from depth 0 straight to depth 2 is refused with a message that mentions levels.
        SmartMenuException e = assertThrows(SmartMenuException.class,
                () -> jump.generate(new ByteArrayInputStream("0;R;;;\n2;X;;;\n".getBytes()), ";"));
        assertTrue(e.getMessage().contains("levels"));
    }

    /**
     * Renders a menu in the order initialize, setTextSource, insertJS, show, and returns what the
     * response writer received; the context path "/app" prefixes the script URL.
     */
    static String page(SmartMenu menu) throws Exception {
        StringWriter out = new StringWriter();
        HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, "getContextPath", "/app");
        HttpServletResponse res = (HttpServletResponse) proxy(HttpServletResponse.class, "getWriter", new PrintWriter(out, true));
        menu.initialize((ServletConfig) proxy(ServletConfig.class, "", null), req, res);
        menu.setTextSource(new ByteArrayInputStream(MENU.getBytes()), ";");
        menu.insertJS();
        menu.show("");
        return out.toString();
    }

    /**
     * The proxy returns the given value only for the method with the given name and null for every
     * other method; with the name "" every call returns null.
     */
    static Object proxy(Class<?> type, String name, Object value) {
        return Proxy.newProxyInstance(MenuTest.class.getClassLoader(), new Class[] { type },
                (p, method, args) -> method.getName().equals(name) ? value : null);
    }

    @Test
    void explorerWritesTheTree() throws Exception {
        Explorer explorer = new Explorer();
        explorer.setShowIcons(false);
        String page = page(explorer);
        // The script variable name sits between "var " and the constructor call; the last
        // assertion shows that two Explorers get different names.
        String n = page.substring(page.indexOf("var ") + 4, page.indexOf(" = new SmartMenuToc"));
        assertTrue(page.contains("src='/app/templates/SmartMenuToc.js'"), page);
        assertTrue(page.contains(n + ".showIcons = false;"), page);
        // The root folder gets root.gif, the News folder an empty icon, and the item Today gets
        // item.gif for both of its icons.
        assertTrue(page.contains(n + ".node1 = " + n + ".makeFolder('Home','index.html','_top','/icons/explorer/root.gif');"), page);
        assertTrue(page.contains(n + ".node2 = " + n + ".makeFolder('News','news.html','main','');"), page);
        assertTrue(page.contains(n + ".node3 = " + n + ".makeItem('Today','today.html','main','/icons/explorer/item.gif','/icons/explorer/item.gif');"), page);
        assertTrue(page.contains(n + ".insertNode(" + n + ".node2, " + n + ".node3);"), page);
        // numbers restart after a folder's children: the script has made and inserted them by then
        assertTrue(page.contains(n + ".node3 = " + n + ".makeItem('About'") && page.contains(n + ".insertNode(" + n + ".node1, " + n + ".node3);"), page);
        // Links is made with an empty link and target.
        assertTrue(page.contains(n + ".node4 = " + n + ".makeItem('Links','',''"), page);
        assertTrue(page.contains(n + ".show(" + n + ".node1);"), page);
        assertNotEquals(n, page(new Explorer()).split(" = new SmartMenuToc")[0].substring(page.indexOf("var ") + 4));
    }

    @Test
    void popUpWritesMenusAndProperties() throws Exception {
        PopUp popUp = new PopUp();
        popUp.setMenuWidth(200);
        popUp.setBackColor("#FFFFFF");
        popUp.setDirection(PopUp.HORIZONTAL);
        String page = page(popUp);
        // The variable name is taken the same way as for the Explorer.
        String n = page.substring(page.indexOf("var ") + 4, page.indexOf(" = new SmartMenuPopUp"));
        assertTrue(page.contains("src='/app/templates/SmartMenuPopUp.js'"), page);
        assertTrue(page.contains(">Home</div>"), page);
        assertTrue(page.contains(n + ".menuWidth = 200;") && page.contains(n + ".backColor = '#FFFFFF';"), page);
        // 0.5 is never set above, so it is the default.
        assertTrue(page.contains(n + ".secondsVisible = 0.5;"), page);
        assertTrue(page.contains(n + ".menus['m1'] = new Array('Today','today.html','main','');"), page);
        // Splitting around "new Array" gives one more piece than there are matches, so exactly one
        // submenu entry is written: Today under News.
        assertEquals(1, page.split("new Array").length - 1, page);
        // An entry with children opens its submenu m1 on mouse-over, while a leaf such as About is
        // a plain link.
        assertTrue(page.contains("<a href='news.html' target='main' onmouseover=\"" + n + ".popUp('m1', this)\">News</a> "), page);
        assertTrue(page.contains("<a href='about.html' target='main'>About</a> "), page);
    }
}
