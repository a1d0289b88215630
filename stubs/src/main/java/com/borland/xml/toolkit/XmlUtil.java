// Stand-in for the Borland XML data-binding toolkit (no registry serves it): reads XML with the JDK's DOM parser and writes it with its stream writer.
package com.borland.xml.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Parser and DTD-handler class names and the validation flag are not used: the JDK's parser
 * reads every document without validating and without fetching an external DTD or entity.
 * A document that can't be read gives null.
 */
public class XmlUtil {
	/** Encoding of documents written without an Outputter encoding. */
	private static String encoding = "UTF-8";

	public static void setEncoding(String enc) {
		encoding = enc;
	}

	public static Element getDocRootElement(InputStream in) {
		return parse(new InputSource(in), null, null);
	}

	public static Element getDocRootElement(InputStream in, String saxParserClass, boolean validation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return parse(new InputSource(in), entityResolver, errorHandler);
	}

	public static Element getDocRootElement(InputStream in, String domParserClass, boolean validation)
			throws DOMAdapterNotFoundException {
		return parse(new InputSource(in), null, null);
	}

	public static Element getDocRootElement(File file) {
		return parse(new InputSource(file.toURI().toString()), null, null);
	}

	public static Element getDocRootElement(File file, String saxParserClass, boolean validation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return parse(new InputSource(file.toURI().toString()), entityResolver, errorHandler);
	}

	public static Element getDocRootElement(File file, String domParserClass, boolean validation)
			throws DOMAdapterNotFoundException {
		return getDocRootElement(file);
	}

	public static Element getDocRootElement(String fileName) {
		return getDocRootElement(new File(fileName));
	}

	public static Element getDocRootElement(String fileName, String saxParserClass, boolean validation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return getDocRootElement(new File(fileName), saxParserClass, validation, entityResolver, dtdHandler,
				errorHandler);
	}

	public static Element getDocRootElement(String fileName, String domParserClass, boolean validation)
			throws DOMAdapterNotFoundException {
		return getDocRootElement(new File(fileName));
	}

	public static Element getDocRootElement(URL url) {
		return parse(new InputSource(url.toString()), null, null);
	}

	public static Element getDocRootElement(URL url, String saxParserClass, boolean validation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return parse(new InputSource(url.toString()), entityResolver, errorHandler);
	}

	public static Element getDocRootElement(URL url, String domParserClass, boolean validation)
			throws DOMAdapterNotFoundException {
		return getDocRootElement(url);
	}

	public static Element getDocRootElement(Reader reader) {
		return parse(new InputSource(reader), null, null);
	}

	public static Element getDocRootElement(Reader reader, String saxParserClass, boolean validation,
			EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
		return parse(new InputSource(reader), entityResolver, errorHandler);
	}

	private static Element parse(InputSource source, final EntityResolver resolver, ErrorHandler handler) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setCoalescing(true);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// An entity the caller's resolver leaves alone reads as empty instead of being fetched.
			builder.setEntityResolver((publicId, systemId) -> {
				InputSource in = resolver == null ? null : resolver.resolveEntity(publicId, systemId);
				return in != null ? in : new InputSource(new StringReader(""));
			});
			if (handler != null)
				builder.setErrorHandler(handler);
			return toElement(builder.parse(source).getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Element toElement(org.w3c.dom.Element node) {
		Element elem = new Element(localName(node));
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI()))
				elem.attributes.put(localName(attr), attr.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				elem.children.add(toElement((org.w3c.dom.Element) n));
			else if (n.getNodeType() == Node.COMMENT_NODE)
				elem.children.add(new Comment(n.getNodeValue()));
			else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				text.append(n.getNodeValue());
		}
		elem.text = text.toString();
		return elem;
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** Flushes the stream and leaves it open. */
	public static void writeDocument(OutputStream out, Element root, String publicId, String systemId,
			Outputter outputter) throws IOException {
		String enc = encodingOf(outputter);
		write(new OutputStreamWriter(out, enc), root, publicId, systemId, outputter, enc);
	}

	public static void writeDocument(String fileName, Element root, String publicId, String systemId,
			Outputter outputter) throws IOException {
		writeDocument(new File(fileName), root, publicId, systemId, outputter);
	}

	public static void writeDocument(File file, Element root, String publicId, String systemId,
			Outputter outputter) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			writeDocument(out, root, publicId, systemId, outputter);
		}
	}

	/** Flushes the writer and leaves it open. */
	public static void writeDocument(Writer writer, Element root, String publicId, String systemId,
			Outputter outputter) throws IOException {
		write(writer, root, publicId, systemId, outputter, encodingOf(outputter));
	}

	private static String encodingOf(Outputter outputter) {
		return outputter != null && outputter.encoding != null ? outputter.encoding : encoding;
	}

	private static void write(Writer w, Element root, String publicId, String systemId, Outputter o,
			String enc) throws IOException {
		if (o == null)
			o = new Outputter();
		if (o.printDeclaration)
			w.write("<?xml version=\"1.0\"" + (o.printEncoding ? " encoding=\"" + enc + "\"" : "") + "?>"
					+ (o.newlines ? "\n" : ""));
		if (systemId != null && systemId.length() > 0)
			w.write("<!DOCTYPE " + root.getName()
					+ (publicId != null && publicId.length() > 0 ? " PUBLIC \"" + publicId + "\" \"" : " SYSTEM \"")
					+ systemId + "\">" + (o.newlines ? "\n" : ""));
		try {
			XMLStreamWriter x = XMLOutputFactory.newInstance().createXMLStreamWriter(w);
			writeElement(x, root, o, 0);
			if (o.newlines)
				x.writeCharacters("\n");
			x.flush();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
		w.flush();
	}

	private static void writeElement(XMLStreamWriter x, Element e, Outputter o, int depth)
			throws XMLStreamException {
		boolean empty = e.children.isEmpty() && (e.text == null || e.text.length() == 0);
		if (empty)
			x.writeEmptyElement(e.getName());
		else
			x.writeStartElement(e.getName());
		for (Iterator it = e.attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry attr = (Map.Entry) it.next();
			x.writeAttribute((String) attr.getKey(), (String) attr.getValue());
		}
		if (empty)
			return;
		if (e.text != null)
			x.writeCharacters(e.text);
		for (Iterator it = e.children.iterator(); it.hasNext();) {
			Object child = it.next();
			newline(x, o, depth + 1);
			if (child instanceof Comment)
				x.writeComment(((Comment) child).text);
			else
				writeElement(x, (Element) child, o, depth + 1);
		}
		if (!e.children.isEmpty())
			newline(x, o, depth);
		x.writeEndElement();
	}

	private static void newline(XMLStreamWriter x, Outputter o, int depth) throws XMLStreamException {
		if (o.newlines)
			x.writeCharacters("\n" + (o.indent == null ? "" : o.indent.repeat(depth)));
	}
}
