// Stand-in for the Borland XML data-binding toolkit (no registry serves it): an element holding only text.
package com.borland.xml.toolkit;

public abstract class TextElement extends XmlObject {
	private String text;

	public TextElement() {
	}

	public TextElement(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Element marshal() {
		Element elem = new Element(get_TagName());
		elem.text = text;
		return elem;
	}

	public ErrorList validate(boolean firstError) {
		return null;
	}

	/** Fills obj with the element's text; null when elem is null. */
	public static TextElement unmarshal(Element elem, TextElement obj) {
		if (elem == null)
			return null;
		obj.setText(elem.text == null ? "" : elem.text);
		return obj;
	}
}
