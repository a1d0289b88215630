// Stand-in for the Borland XML data-binding toolkit (no registry serves it): an XML comment.
package com.borland.xml.toolkit;

import java.io.Serializable;

public class Comment implements Serializable {
	final String text;

	Comment(String text) {
		this.text = text;
	}
}
