/*
 * Copies values between a template and a document, driven by each template element's xmlt:match
 * attribute of the form "select#xpath". Both transforms walk the elements below the template with
 * a DOM TreeWalker, split the attribute into a select expression evaluated relative to that
 * element and a target XPath, and skip elements whose attribute or target is empty. The
 * one-argument form writes selected values into a new document, while the two-argument form reads
 * from the source and writes into the template in place. Any exception goes to Trace and ends the
 * walk, leaving the output partly filled.
 */
package com.ixlaro.api.xml;

import com.ixlaro.api.lang.Trace;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * 功能：
 * 实现模版转换的基本功能:
 * template 中的元素通过 xmlt:match 属性描述字段映射，
 * xmlt:match 格式为 "select#xpath"，
 * 如果没有"#"号，或"#"号前的选择符串为空，则 select 为 text()。
 * <p/>
 * 用法：
 * 1、Node transform(template);//把 template 中各元素 select 的值写入新文档的 xpath。
 * 2、Node transform(template,source);//从 source 的 xpath 取值写入 template 中各元素的 select。
 */
public class XMLT
{
    /**
     * Created on the first getXMLT call and reused afterwards; the static transforms do not read
     * it.
     */
    private static XMLT m_xmlt=null;
    public static XMLT getXMLT()
    {
        if(m_xmlt==null)
            m_xmlt=new XMLT();
        return m_xmlt;
    }
    public static Node transform(Node template)
    {
       // The output document comes from a new XML wrapper, so each call fills an independent
       // result.
       Document doc=new XML().getOwnerDocument();
       try
       {

            TreeWalker treeWalker = null;
            // The cast requires the template's owner document to support DOM traversal; otherwise
            // the exception is caught below before anything is written.
            DocumentTraversal dt = (DocumentTraversal) DOM.getOwnerDocument(template);
            // nextNode starts after the root, so the template node itself is never matched;
            // passing a Document makes its document element the first visited node.
            treeWalker = dt.createTreeWalker(template, NodeFilter.SHOW_ELEMENT, null, true);
            Node aNode = null;
            while ((aNode = treeWalker.nextNode()) != null)
            {
                Element e = (Element) aNode;
                // DOM getAttribute returns "" for a missing attribute, so the length test is what
                // skips unmapped elements.
                String matchpath=e.getAttribute("xmlt:match");
                if(matchpath!=null&&matchpath.length()>0)
                {
                  // With "name#/out/n", field is 4, target is "/out/n" and select is "name". With
                  // "#/out/n" (field 0) or no '#' at all (field -1, target is the whole string),
                  // select falls back to text(). With "name#", the target is empty and the element
                  // is skipped.
                  int field=matchpath.indexOf("#");
                  String targetxpath=matchpath.substring(field+1,matchpath.length());
                  String srcxpath=field<1?"text()":matchpath.substring(0,field);
                  System.out.println(srcxpath+","+targetxpath);
                  if(targetxpath!=null&&targetxpath.length()>0)
                  {
                    DOM.setValue(doc,targetxpath,DOM.getValue(e,srcxpath));
                  }
                }
            }
        }
        catch(Exception e) {Trace.printStackTrace(e);}
        return doc.getDocumentElement();
    }
    public static Node transform(Node template,Node source)
    {
       try
       {
            TreeWalker treeWalker = null;
            DocumentTraversal dt = (DocumentTraversal) DOM.getOwnerDocument(template);
            treeWalker = dt.createTreeWalker(template, NodeFilter.SHOW_ELEMENT, null, true);
            Node aNode = null;
            while ((aNode = treeWalker.nextNode()) != null)
            {
                Element e = (Element) aNode;
                String matchpath=e.getAttribute("xmlt:match");
                if(matchpath!=null&&matchpath.length()>0)
                {
                  int field=matchpath.indexOf("#");
                  String targetxpath=matchpath.substring(field+1,matchpath.length());
                  String srcxpath=field<1?"text()":matchpath.substring(0,field);
                  System.out.println(srcxpath+","+targetxpath);
                  if(targetxpath!=null&&targetxpath.length()>0)
                  {
                    // The direction is reversed: the target path is evaluated against source, and
                    // the value is written into the template element at its select path.
                    DOM.setValue(e,srcxpath,DOM.getValue(source, targetxpath));
                  }
                }
            }
        }
        catch(Exception e) {Trace.printStackTrace(e);}
        return template;
    }
    public static void main(String[] args)
    {
      try {
          XMLT.getXMLT();
          Node result=null;
          // args[0] is the template URL; an optional args[1] source URL selects the two-argument
          // transform.
          XML t=new XML(new URL(args[0]));
          System.out.println(t.getOwnerDocument());
          if(args.length>1)
          {
                XML s=new XML(new URL(args[1]));
                 result=transform(t.getOwnerDocument(),s.getOwnerDocument());
          }
          else
              result=transform(t.getOwnerDocument());
          System.out.println(XML.serialize(result));
      }
      catch(Exception e){e.printStackTrace();}
    }
}
