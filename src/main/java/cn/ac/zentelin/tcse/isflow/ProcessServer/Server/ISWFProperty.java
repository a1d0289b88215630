package cn.ac.zentelin.tcse.isflow.ProcessServer.Server;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads the server's config file: each child element of the root gives one setting, its name the
 * key and its text the value, e.g. &lt;listenport&gt;7777&lt;/listenport&gt;.
 */
public class ISWFProperty {
	private String file;

	public ISWFProperty(String file) {
		this.file = file;
	}

	/**
	 * Returns the settings as String values; a missing or unreadable file gives an empty map, so
	 * the caller keeps its defaults.
	 */
	public HashMap process() {
		HashMap properties = new HashMap();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(file));
			for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node
					.getNextSibling()) {
				// Only element children become settings, so whitespace text and comments between
				// them are skipped. A repeated element name keeps the value of its last
				// occurrence.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					properties.put(node.getNodeName(), node.getTextContent().trim());
				}
			}
		} catch (Exception e) {
			// Any parse or I/O failure is logged rather than rethrown, so this method never raises
			// it and the caller gets an empty map.
			ISWFLog.getLog(ISWFConstants.LogName).error(
					new StringBuffer("Cannot read ").append(file).append(": ")
							.append(e.getMessage()).toString());
		}
		return properties;
	}
}
