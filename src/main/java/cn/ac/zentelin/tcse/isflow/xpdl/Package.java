/*
 * Binds an XML "Package" element to a Java object with the Borland XML toolkit: it holds the Name
 * and Id attributes and up to six child objects, each of which may be null. The no-argument
 * marshal() builds an Element tree, and every stream, file, path and writer overload passes that
 * tree to XmlUtil.writeDocument along with publicId, systemId and an Outputter. Each unmarshal
 * overload parses its source to the root Element and hands it to unmarshal(Element), which
 * rebuilds the object and its children. marshal, unmarshal, validate and _getChildren all visit
 * the children in the same fixed order, starting with PackageHeader and ending with
 * WorkflowProcesses.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;

/**
 * The root object of the binding: it carries the document-level settings (public and system
 * identifiers, output formatting) used when the whole tree is written out.
 */
public class Package extends XmlObject {
	public String getName() {
		return Name.getValue();
	}

	public void setName(String value_) {
		Name.setValue(value_);
	}

	public String getId() {
		return Id.getValue();
	}

	public void setId(String value_) {
		Id.setValue(value_);
	}

	public PackageHeader getPackageHeader() {
		return _objPackageHeader;
	}

	/**
	 * Storing null clears the child, and marshal, validate and _getChildren then skip it; a
	 * non-null child is told this Package is its parent so it can navigate upward.
	 */
	public void setPackageHeader(PackageHeader obj) {
		_objPackageHeader = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public RedefinableHeader getRedefinableHeader() {
		return _objRedefinableHeader;
	}

	public void setRedefinableHeader(RedefinableHeader obj) {
		_objRedefinableHeader = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public TypeDeclarations getTypeDeclarations() {
		return _objTypeDeclarations;
	}

	public void setTypeDeclarations(TypeDeclarations obj) {
		_objTypeDeclarations = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public Services getServices() {
		return _objServices;
	}

	public void setServices(Services obj) {
		_objServices = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public DataFields getDataFields() {
		return _objDataFields;
	}

	public void setDataFields(DataFields obj) {
		_objDataFields = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	public WorkflowProcesses getWorkflowProcesses() {
		return _objWorkflowProcesses;
	}

	public void setWorkflowProcesses(WorkflowProcesses obj) {
		_objWorkflowProcesses = obj;
		if (obj == null) {
			return;
		}
		obj._setParent(this);
	}

	/**
	 * Uses the shared _outputter built by _setOutputter or the _set* formatting methods, so those
	 * settings apply here; overloads that take indent or encoding arguments build a fresh
	 * Outputter for that call only and leave _outputter unchanged.
	 */
	public void marshal(OutputStream out) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(),
				_outputter);
	}

	public void marshal(OutputStream out, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(OutputStream out, String indent, String encoding)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	/**
	 * Every formatting option is given explicitly to a one-off Outputter; the stored _outputter is
	 * neither read nor changed.
	 */
	public void marshal(OutputStream out, String indent, boolean newlines,
			String encoding, boolean printEncoding, boolean printDeclaration)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding,
						printDeclaration));
	}

	public void marshal(OutputStream out, Outputter outputter)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
	}

	/**
	 * Same as the stream form but writes to the named file through XmlUtil; the File and Writer
	 * overloads below differ only in the destination type.
	 */
	public void marshal(String fileName) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(),
				_outputter);
	}

	public void marshal(String fileName, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(String fileName, String indent, String encoding)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	public void marshal(String fileName, String indent, boolean newlines,
			String encoding, boolean printEncoding, boolean printDeclaration)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding,
						printDeclaration));
	}

	public void marshal(String fileName, Outputter outputter)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(),
				outputter);
	}

	public void marshal(File file) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(),
				_outputter);
	}

	public void marshal(File file, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(File file, String indent, String encoding)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	public void marshal(File file, String indent, boolean newlines,
			String encoding, boolean printEncoding, boolean printDeclaration)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding,
						printDeclaration));
	}

	public void marshal(File file, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(),
				outputter);
	}

	public void marshal(Writer writer) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				_outputter);
	}

	public void marshal(Writer writer, String indent) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				new Outputter(indent));
	}

	public void marshal(Writer writer, String indent, String encoding)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				new Outputter(indent, encoding));
	}

	public void marshal(Writer writer, String indent, boolean newlines,
			String encoding, boolean printEncoding, boolean printDeclaration)
			throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				new Outputter(indent, newlines, encoding, printEncoding,
						printDeclaration));
	}

	public void marshal(Writer writer, Outputter outputter) throws IOException {
		Element elem = marshal();
		XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(),
				outputter);
	}

	/**
	 * SAX-based parse: the named parser class, validation flag and handlers go straight to
	 * XmlUtil.getDocRootElement, and the root Element is then converted by unmarshal(Element).
	 */
	public static Package unmarshal(InputStream in, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation,
				entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * DOM-based parse; the DOM parser class is named by string, and DOMAdapterNotFoundException is
	 * thrown when no adapter for it can be obtained.
	 */
	public static Package unmarshal(InputStream in, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
		return unmarshal(elem);
	}

	/**
	 * Parses with XmlUtil's default settings, then converts the root element exactly as the
	 * configurable overloads do.
	 */
	public static Package unmarshal(InputStream in) {
		return unmarshal(XmlUtil.getDocRootElement(in));
	}

	public static Package unmarshal(File file, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation,
				entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	public static Package unmarshal(File file, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
		return unmarshal(elem);
	}

	public static Package unmarshal(File file) {
		return unmarshal(XmlUtil.getDocRootElement(file));
	}

	public static Package unmarshal(String fileName, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass,
				validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	public static Package unmarshal(String fileName, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(fileName, domParserClass,
				validation);
		return unmarshal(elem);
	}

	public static Package unmarshal(String fileName) {
		return unmarshal(XmlUtil.getDocRootElement(fileName));
	}

	public static Package unmarshal(URL url, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation,
				entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	public static Package unmarshal(URL url, String domParserClass,
			boolean validation) throws DOMAdapterNotFoundException {
		Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
		return unmarshal(elem);
	}

	public static Package unmarshal(URL url) {
		return unmarshal(XmlUtil.getDocRootElement(url));
	}

	public static Package unmarshal(Reader reader, String saxParserClass,
			boolean validation, EntityResolver entityResolver,
			DTDHandler dtdHandler, org.xml.sax.ErrorHandler errorHandler) {
		Element elem = XmlUtil.getDocRootElement(reader, saxParserClass,
				validation, entityResolver, dtdHandler, errorHandler);
		return unmarshal(elem);
	}

	/**
	 * Reader sources have only the SAX and default forms; there is no DOM-parser overload for
	 * them.
	 */
	public static Package unmarshal(Reader reader) {
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}

	public void _setOutputter(Outputter outputter) {
		_outputter = outputter;
	}

	public Outputter _getOutputter() {
		return _outputter;
	}

	/**
	 * Creates the shared Outputter on first use so that calls to the _set* methods in any order
	 * build up settings on one instance, which the marshal overloads without formatting arguments
	 * then use.
	 */
	public void _setIndent(String indent) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndent(indent);
	}

	public void _setIndentSize(int indentSize) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndentSize(indentSize);
	}

	public void _setNewlines(boolean newlines) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setNewlines(newlines);
	}

	public void _setEncoding(String encoding) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setEncoding(encoding);
	}

	public void _setPrintEncoding(boolean printEncoding) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintEncoding(printEncoding);
	}

	public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
		if (_outputter == null)
			_outputter = new Outputter();
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}

	/**
	 * Written as the document type's public identifier by every file-writing marshal overload;
	 * defaults to the empty string.
	 */
	public String getPublicId() {
		return publicId;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Name and Id are always written, even when empty; each non-null child's stored comments are
	 * emitted just before its element, and the bottom comments come last, so a read-then-write
	 * round trip keeps comments next to the elements they preceded.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		elem.addAttribute(Name.marshal());
		elem.addAttribute(Id.marshal());
		if (_objPackageHeader != null) {
			elem.addComment(_objPackageHeader._marshalCommentList());
			elem.addContent(_objPackageHeader.marshal());
		}
		if (_objRedefinableHeader != null) {
			elem.addComment(_objRedefinableHeader._marshalCommentList());
			elem.addContent(_objRedefinableHeader.marshal());
		}
		if (_objTypeDeclarations != null) {
			elem.addComment(_objTypeDeclarations._marshalCommentList());
			elem.addContent(_objTypeDeclarations.marshal());
		}
		if (_objServices != null) {
			elem.addComment(_objServices._marshalCommentList());
			elem.addContent(_objServices.marshal());
		}
		if (_objDataFields != null) {
			elem.addComment(_objDataFields._marshalCommentList());
			elem.addContent(_objDataFields.marshal());
		}
		if (_objWorkflowProcesses != null) {
			elem.addComment(_objWorkflowProcesses._marshalCommentList());
			elem.addContent(_objWorkflowProcesses.marshal());
		}
		elem.addComment(_marshalBottomCommentList());
		return elem;
	}

	/**
	 * Rebuilds a Package from its element, or returns null for a null element; attributes are
	 * copied first and child elements are then matched by tag name.
	 */
	public static Package unmarshal(Element elem) {
		if (null == elem)
			return null;
		Package __objPackage = new Package();
		if (__objPackage != null) {

			__objPackage.Name.setValue(elem.getAttribute("Name"));

			__objPackage.Id.setValue(elem.getAttribute("Id"));

		}
		// Comments are collected until the next element and handed to that element's object; for
		// example, with children <!--a--> <PackageHeader/> <!--b--> the list [a] goes to the
		// PackageHeader and [b], left over at the end, becomes the bottom comment list.
		ArrayList __comments = null;
		List contents = elem.getChildObjects();
		for (Iterator it = contents.iterator(); it.hasNext();) {
			Object __obj = it.next();
			if (__obj instanceof Comment) {
				if (__comments == null)
					__comments = new ArrayList(2);
				__comments.add(__obj);
			} else if (__obj instanceof Element) {
				Element __e = (Element) __obj;
				String __name = __e.getName();
				// The tag checks are independent ifs, not else-ifs, and each match goes through
				// the setter, so when a child tag appears twice the later occurrence replaces the
				// earlier one. A child that had no preceding comments receives null.
				if (__name.equals(PackageHeader._tagName)) {
					PackageHeader __objPackageHeader = PackageHeader.unmarshal(__e);
					__objPackage.setPackageHeader(__objPackageHeader);
					__objPackageHeader._unmarshalCommentList(__comments);
				}

				if (__name.equals(RedefinableHeader._tagName)) {
					RedefinableHeader __objRedefinableHeader = RedefinableHeader
							.unmarshal(__e);
					__objPackage.setRedefinableHeader(__objRedefinableHeader);
					__objRedefinableHeader._unmarshalCommentList(__comments);
				}

				if (__name.equals(TypeDeclarations._tagName)) {
					TypeDeclarations __objTypeDeclarations = TypeDeclarations
							.unmarshal(__e);
					__objPackage.setTypeDeclarations(__objTypeDeclarations);
					__objTypeDeclarations._unmarshalCommentList(__comments);
				}

				if (__name.equals(Services._tagName)) {
					Services __objServices = Services.unmarshal(__e);
					__objPackage.setServices(__objServices);
					__objServices._unmarshalCommentList(__comments);
				}

				if (__name.equals(DataFields._tagName)) {
					DataFields __objDataFields = DataFields.unmarshal(__e);
					__objPackage.setDataFields(__objDataFields);
					__objDataFields._unmarshalCommentList(__comments);
				}

				if (__name.equals(WorkflowProcesses._tagName)) {
					WorkflowProcesses __objWorkflowProcesses = WorkflowProcesses
							.unmarshal(__e);
					__objPackage.setWorkflowProcesses(__objWorkflowProcesses);
					__objWorkflowProcesses._unmarshalCommentList(__comments);
				}

				// The list is reset after every element, including ones whose tag matches none of
				// the six names, so comments placed before an unrecognised element are not given
				// to any object.
				__comments = null;
			}
		}
		// Comments after the last element remain in __comments; if the last child object was an
		// element this is null.
		__objPackage._unmarshalBottomCommentList(__comments);
		return __objPackage;
	}

	/**
	 * Only PackageHeader is required: if it is missing, an ElementError naming the PackageHeader
	 * class is recorded. The other children are checked only when present. With firstError true
	 * the method returns as soon as the list is non-empty; otherwise it collects from every child.
	 */
	public ErrorList validate(boolean firstError) {
		ErrorList errors = new ErrorList();
		if (_objPackageHeader != null)
			errors.add(_objPackageHeader.validate(firstError));
		else {
			// The PackageHeader Class object is loaded by name on the first failure and cached in
			// the static field, so later failures reuse it.
			errors.add(new ElementError(this,
					packageHeaderClass == null ? (packageHeaderClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.PackageHeader"))
							: packageHeaderClass));
		}
		if (firstError && errors.size() > 0)
			return errors;
		if (_objRedefinableHeader != null) {
			errors.add(_objRedefinableHeader.validate(firstError));
			if (firstError && errors.size() > 0)
				return errors;
		}
		if (_objTypeDeclarations != null) {
			errors.add(_objTypeDeclarations.validate(firstError));
			if (firstError && errors.size() > 0)
				return errors;
		}
		if (_objServices != null) {
			errors.add(_objServices.validate(firstError));
			if (firstError && errors.size() > 0)
				return errors;
		}
		if (_objDataFields != null) {
			errors.add(_objDataFields.validate(firstError));
			if (firstError && errors.size() > 0)
				return errors;
		}
		if (_objWorkflowProcesses != null) {
			errors.add(_objWorkflowProcesses.validate(firstError));
			if (firstError && errors.size() > 0)
				return errors;
		}
		// Returns null rather than an empty list when nothing was recorded, so callers must test
		// for null to detect a valid package.
		return errors.size() == 0 ? null : errors;
	}

	/**
	 * Builds a new list on every call, in the same order marshal writes the children and leaving
	 * out any child that is null; changes to the list do not affect this object.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		if (_objPackageHeader != null)
			children.add(_objPackageHeader);

		if (_objRedefinableHeader != null)
			children.add(_objRedefinableHeader);

		if (_objTypeDeclarations != null)
			children.add(_objTypeDeclarations);

		if (_objServices != null)
			children.add(_objServices);
		if (_objDataFields != null)
			children.add(_objDataFields);
		if (_objWorkflowProcesses != null)
			children.add(_objWorkflowProcesses);
		return children;
	}

	/**
	 * marshal uses this name for the element it creates; it returns the static _tagName shared by
	 * every instance.
	 */
	public String get_TagName() {
		return _tagName;
	}

	/**
	 * Optional attribute (IMPLIED) holding character data, with an empty-string default; unmarshal
	 * overwrites it with whatever getAttribute returns.
	 */
	public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");

	/**
	 * Declared REQUIRED with the NMTOKEN type, but validate checks only the child elements and not
	 * this attribute.
	 */
	public Attribute Id = new Attribute("Id", "NMTOKEN", "REQUIRED", "");

	protected PackageHeader _objPackageHeader;

	protected RedefinableHeader _objRedefinableHeader;

	protected TypeDeclarations _objTypeDeclarations;

	protected Services _objServices;

	protected DataFields _objDataFields;

	protected WorkflowProcesses _objWorkflowProcesses;

	/**
	 * Also compared, through the child classes' own _tagName fields, against element names during
	 * unmarshal.
	 */
	public static String _tagName = "Package";

	/**
	 * Like systemId below, this is sent to XmlUtil.writeDocument on every file-writing marshal and
	 * defaults to the empty string.
	 */
	protected String publicId = "";

	protected String systemId = "";

	/**
	 * Null until _setOutputter or one of the _set* formatting methods is called; the
	 * single-argument marshal overloads pass it on as it stands.
	 */
	protected Outputter _outputter = null;

	// Lazily loaded class reported when the required PackageHeader is missing
	static Class packageHeaderClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so the lookup can
	 * sit inside the conditional expression in validate without a try block there.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
