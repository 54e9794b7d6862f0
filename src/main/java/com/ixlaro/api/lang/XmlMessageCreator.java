/*
 * Builds XML fragments by string concatenation: a text value wrapped in an element, named Message
 * by default, either inside CDATA or as raw text. The value can also be preceded by an XML
 * declaration and an xml-stylesheet instruction. The shorter overloads delegate to longer ones,
 * using CDATA for the Message-only form and plain text where no flag is given.
 */
package com.ixlaro.api.lang;

public class XmlMessageCreator{

public XmlMessageCreator(){
	super();
}
/**
 * Only written into the declaration text; the returned string itself is never encoded with it.
 */
static String encodingtype="GB2312";
public static String getXmlMessage(String pMessage){
	String m_s_rtn="";
	m_s_rtn=getXmlMessage(pMessage,true);
	return m_s_rtn;
}
public static String getXmlMessage(String pMessage,boolean pIsCDATA){
	String m_s_rtn="";
	if(pIsCDATA)
		m_s_rtn="<Message>"+"<![CDATA["+emptyString(pMessage)+"]]>"+"</Message>";
	else
		m_s_rtn="<Message>"+emptyString(pMessage)+"</Message>";
	return m_s_rtn;
}
public static String getXmlMessage(String pMessage,String pElementName,boolean pIsCDATA){
	String m_s_rtn="";
	if(pIsCDATA)
		m_s_rtn="<"+pElementName+">"+"<![CDATA["+emptyString(pMessage)+"]]>"+"</"+pElementName+">";
	else
		m_s_rtn="<"+pElementName+">"+emptyString(pMessage)+"</"+pElementName+">";
	return m_s_rtn;
}
public static String getXmlMessage(String pMessage,String pElementName){
	String m_s_rtn="";
	m_s_rtn=getXmlMessage(pMessage,pElementName,false);
	return m_s_rtn;
}
public static String getXmlMessage(String pMessage,String pElementName,String pXslStreeURI,boolean pIsCdata){
	String m_s_rtn="";
	m_s_rtn +="<?xml version=\"1.0\" encoding=\""+encodingtype+"\"?>";
	m_s_rtn +="<?xml-stylesheet type=\"text/xsl\" href=\""+pXslStreeURI+"\"?>";
	m_s_rtn +=(pIsCdata)?getXmlMessage(pMessage,pElementName,true):getXmlMessage(pMessage,pElementName,false);
	return m_s_rtn;
}
public static String getXmlMessage(String pMessage,String pElementName,String pXslStreeURI){
	String m_s_rtn="";
	m_s_rtn=getXmlMessage(pMessage,pElementName,pXslStreeURI,false);
	return m_s_rtn;
}
private static String emptyString(String pStr_input){
    String m_s_rtn="";
    // Null, the empty string and the word null in any case all become an empty element body.
    m_s_rtn=(pStr_input!=null&&!pStr_input.equalsIgnoreCase("")&&!pStr_input.equalsIgnoreCase("null"))?pStr_input:"";
    return m_s_rtn;
}
}
