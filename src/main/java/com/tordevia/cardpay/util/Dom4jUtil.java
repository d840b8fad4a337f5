/*
 * Parses an XML string with dom4j and reads child values of its root. It can also build a flat
 * document whose root is xmlMobile from parallel name and value arrays. The no-argument
 * constructor leaves doc and root null, which suits only the create methods; with it,
 * getElementText returns an empty string.
 */
package com.tordevia.cardpay.util;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 对XML进行解析 
 */
public class Dom4jUtil {
	/** 文档 */
	private Document doc;
	/** 根节点 */
	private Element root;
	
	public Dom4jUtil() throws Exception{

	}
	
	public Dom4jUtil(String xmlMobile) throws Exception {
		//获得XML字符串
		doc = DocumentHelper.parseText(xmlMobile); 
		//获得根节点
		root = doc.getRootElement();
	}
	
	/** 根据根据节点名称获取节点值 */
	public String getElementText(String nodeName) throws Exception {
		String temp = "";
		// An empty result stands both for an unparsed document and, below, for a missing child
		// element.
		if (root == null) {
			return temp;
		}
		temp = root.elementText(nodeName);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}
	public Document getDoc() {
		return doc;
	}
	
	public Element getRoot() {
		return root;
	}
	
		/**
		 * 根据节点名称数组和节点值数组创建父节点为「xmlMobile」的文档
		 * @param names ：节点名称
		 * @param values：节点值
		 * */
	public String createDocument(String[] names, Object[] values) {
		Document document = DocumentHelper.createDocument();
		Element xmlMobile = document.addElement("xmlMobile");
		// If either array is null or their lengths differ, no children are added and only the
		// empty xmlMobile root is serialized.
		if (names != null && values != null && names.length == values.length) {
			for (int i = 0, j = names.length; i < j; i++) {
				// Null values become empty elements instead of being skipped, so each name yields
				// one child.
				if (values[i] == null) {
					xmlMobile.addElement(names[i]).setText("");
				} else {
					xmlMobile.addElement(names[i]).setText(values[i].toString());
				}
			}
		}
		return document.asXML();
	}
		/**
		 * 根据节点名称数组和节点值数组创建文档，并返回该doc方便创建完成之后直接解析
		 * @param names ：节点名称
		 * @param values：节点值
		 * */
	public Document createAndReturnDocument(String[] names, Object[] values) throws Exception {
		Document document = DocumentHelper.createDocument();
		Element xmlMobile = document.addElement("xmlMobile");
		// Follows the same rules as createDocument, but returns the Document unserialized so a
		// caller can read it with dom4j directly.
		if (names != null && values != null && names.length == values.length) {
			for (int i = 0, j = names.length; i < j; i++) {
				if (values[i] == null) {
					xmlMobile.addElement(names[i]).setText("");
				} else {
					xmlMobile.addElement(names[i]).setText(values[i].toString());
				}
			}
		}
		return document;
	}
	
}
