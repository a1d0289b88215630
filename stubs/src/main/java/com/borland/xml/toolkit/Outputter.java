// Stand-in for the Borland XML data-binding toolkit (no registry serves it): how XmlUtil.writeDocument formats a document.
package com.borland.xml.toolkit;

import java.io.Serializable;

public class Outputter implements Serializable {
	String indent = "  ";
	boolean newlines = true;
	/** null: XmlUtil's encoding. */
	String encoding;
	boolean printEncoding = true;
	boolean printDeclaration = true;

	public Outputter() {
	}

	public Outputter(String indent) {
		this.indent = indent;
	}

	public Outputter(String indent, String encoding) {
		this.indent = indent;
		this.encoding = encoding;
	}

	public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding,
			boolean printDeclaration) {
		this.indent = indent;
		this.newlines = newlines;
		this.encoding = encoding;
		this.printEncoding = printEncoding;
		this.printDeclaration = printDeclaration;
	}

	public void setIndent(String indent) {
		this.indent = indent;
	}

	public void setIndentSize(int size) {
		indent = " ".repeat(size);
	}

	public void setNewlines(boolean newlines) {
		this.newlines = newlines;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setPrintEncoding(boolean printEncoding) {
		this.printEncoding = printEncoding;
	}

	public void setPrintXMLDeclaration(boolean printDeclaration) {
		this.printDeclaration = printDeclaration;
	}
}
