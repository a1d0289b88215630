/*
 * Maps one XML "Rule" element to an object and back, using the Borland XML toolkit's XmlObject
 * model. The element has the attributes Name, ID and Type and the optional children Application,
 * Roles, Starter and Assign, each held in its own field. marshal() builds an element tree from
 * those fields, and the many marshal overloads only choose where that tree is written and with
 * which formatting. The unmarshal overloads parse a source into its root element and pass it to
 * unmarshal(Element), which fills a new Rule and attaches any XML comments to the children they
 * precede. validate checks that the two required children are present and asks each child present
 * to check itself.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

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
import org.xml.sax.ErrorHandler;

public class Rule extends XmlObject {
    
    /**
     * Returned by get_TagName, so marshal() uses it as the element name; it is static and not
     * final, so a change here affects every Rule.
     */
    public static String _tagName = "Rule";
    /**
     * Name and ID are optional character-data attributes and Type is a required name token, all
     * starting as empty strings; unmarshal(Element) overwrites each with the value read from the
     * source element.
     */
    public Attribute Name = new Attribute("Name", "CDATA", "IMPLIED", "");
    public Attribute ID = new Attribute("ID", "CDATA", "IMPLIED", "");
    public Attribute Type = new Attribute("Type", "NMTOKEN", "REQUIRED", "");
    /**
     * Child objects, each null until it is set or unmarshaled; the setters make this Rule the
     * parent of any non-null child.
     */
    protected Application _objApplication;
    protected Roles _objRoles;
    protected Starter _objStarter;
    protected Assign _objAssign;
    /**
     * Document identifiers that every writing overload passes to XmlUtil.writeDocument; both start
     * empty.
     */
    protected String publicId = "";
    protected String systemId = "";
    /**
     * Formatting used by the marshal overloads that take no formatting arguments; it stays null
     * until _setOutputter or one of the _set formatting methods assigns it.
     */
    protected Outputter _outputter = null;
    /**
     * Class objects loaded lazily and shared by all instances; validate uses them to name a
     * required child that is missing.
     */
    static Class applicationClass;
    static Class rolesClass;
    
    public Rule() {
        // This is a static setting, so every construction, including each call to
        // unmarshal(Element), applies it again.
        XmlUtil.setEncoding("GBK");
    }
    
    public String getName() {
        return Name.getValue();
    }
    
    public void setName(String value_) {
        Name.setValue(value_);
        return;
    }
    
    public String getID() {
        return ID.getValue();
    }
    
    public void setID(String value_) {
        ID.setValue(value_);
        return;
    }
    
    public String getType() {
        return Type.getValue();
    }
    
    public void setType(String value_) {
        Type.setValue(value_);
        return;
    }
    
    public Application getApplication() {
        return _objApplication;
    }
    
    /**
     * Passing null removes the child without further work; a non-null child is re-parented to this
     * Rule.
     */
    public void setApplication(Application obj) {
        _objApplication = obj;
        if (obj == null)
            return;
        obj._setParent(this);
        return;
    }
    
    public Roles getRoles() {
        return _objRoles;
    }
    
    public void setRoles(Roles obj) {
        _objRoles = obj;
        if (obj == null)
            return;
        obj._setParent(this);
        return;
    }
    
    public String getStarterText() {
        return _objStarter == null ? null : _objStarter.getText();
    }
    
    /**
     * Null removes the Starter altogether; otherwise an existing Starter object is reused, so only
     * its text is replaced and anything else it carries stays with it.
     */
    public void setStarterText(String text) {
        if (text == null)
            {
            _objStarter = null;
            return;
            }
        if (_objStarter == null)
            _objStarter = new Starter();
        _objStarter.setText(text);
        _objStarter._setParent(this);
        return;
    }
    
    public Starter getStarter() {
        return _objStarter;
    }
    
    public void setStarter(Starter obj) {
        _objStarter = obj;
        if (obj == null)
            return;
        obj._setParent(this);
        return;
    }
    
    public Assign getAssign() {
        return _objAssign;
    }
    
    public void setAssign(Assign obj) {
        _objAssign = obj;
        if (obj == null)
            return;
        obj._setParent(this);
        return;
    }
    
    /**
     * Every writing overload first builds a fresh element tree with marshal() and then hands it to
     * XmlUtil.writeDocument with the public and system identifiers; this overload and the other
     * overloads without formatting arguments pass the stored _outputter.
     */
    public void marshal(OutputStream out) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
        return;
    }
    
    /**
     * Overloads that take an indent or an encoding build a new Outputter for this one call and
     * leave _outputter unchanged.
     */
    public void marshal(OutputStream out, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
        return;
    }
    
    public void marshal(OutputStream out, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
        return;
    }
    
    public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
        return;
    }
    
    /**
     * Uses the caller's Outputter in place of the stored one, for this call only.
     */
    public void marshal(OutputStream out, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
        return;
    }
    
    public void marshal(String fileName) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
        return;
    }
    
    public void marshal(String fileName, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
        return;
    }
    
    public void marshal(String fileName, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
        return;
    }
    
    public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
        return;
    }
    
    public void marshal(String fileName, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
        return;
    }
    
    public void marshal(File file) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
        return;
    }
    
    public void marshal(File file, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
        return;
    }
    
    public void marshal(File file, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
        return;
    }
    
    public void marshal(File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
        return;
    }
    
    public void marshal(File file, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
        return;
    }
    
    public void marshal(Writer writer) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
        return;
    }
    
    public void marshal(Writer writer, String indent) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
        return;
    }
    
    public void marshal(Writer writer, String indent, String encoding) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
        return;
    }
    
    public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
        return;
    }
    
    public void marshal(Writer writer, Outputter outputter) throws IOException {
        Element elem = marshal();
        XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
        return;
    }
    
    /**
     * Each unmarshal overload only parses its source into a root element and delegates to
     * unmarshal(Element); the SAX variants forward the resolver and the handlers to the parser,
     * and the DOM variants may throw DOMAdapterNotFoundException for the named parser class.
     */
    public static Rule unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(InputStream in, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(InputStream in) {
        Element elem = XmlUtil.getDocRootElement(in);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(File file, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(File file) {
        Element elem = XmlUtil.getDocRootElement(file);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(String fileName, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(String fileName) {
        Element elem = XmlUtil.getDocRootElement(fileName);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
        Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(URL url) {
        Element elem = XmlUtil.getDocRootElement(url);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    }
    
    public static Rule unmarshal(Reader reader) {
        Element elem = XmlUtil.getDocRootElement(reader);
        return unmarshal(elem);
    }
    
    /**
     * Replaces the stored formatting as a whole. The _set methods below instead create a default
     * Outputter on first use and then change one setting, so they can be called in any order and
     * their settings add up.
     */
    public void _setOutputter(Outputter outputter) {
        _outputter = outputter;
        return;
    }
    
    public Outputter _getOutputter() {
        return _outputter;
    }
    
    public void _setIndent(String indent) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setIndent(indent);
        return;
    }
    
    public void _setIndentSize(int indentSize) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setIndentSize(indentSize);
        return;
    }
    
    public void _setNewlines(boolean newlines) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setNewlines(newlines);
        return;
    }
    
    public void _setEncoding(String encoding) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setEncoding(encoding);
        return;
    }
    
    public void _setPrintEncoding(boolean printEncoding) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintEncoding(printEncoding);
        return;
    }
    
    public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
        if (_outputter == null)
            _outputter = new Outputter();
        _outputter.setPrintXMLDeclaration(printXMLDeclaration);
        return;
    }
    
    public String getPublicId() {
        return publicId;
    }
    
    /**
     * Set these before writing, because each marshal overload reads them at the moment it writes.
     */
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
     * Children are written in the fixed order Application, Roles, Starter, Assign, whatever their
     * order in the parsed source, and each is preceded by its own comment list; an absent child
     * writes nothing, and the Rule's bottom comments come last.
     */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        // All three attributes are handed to the element on every call, including those still
        // holding their initial empty value.
        elem.addAttribute(Name.marshal());
        elem.addAttribute(ID.marshal());
        elem.addAttribute(Type.marshal());
        if (_objApplication != null) {
            elem.addComment(_objApplication._marshalCommentList());
            elem.addContent(_objApplication.marshal());
        }
        if (_objRoles != null) {
            elem.addComment(_objRoles._marshalCommentList());
            elem.addContent(_objRoles.marshal());
        }
        if (_objStarter != null) {
            elem.addComment(_objStarter._marshalCommentList());
            elem.addContent(_objStarter.marshal());
        }
        if (_objAssign != null) {
            elem.addComment(_objAssign._marshalCommentList());
            elem.addContent(_objAssign.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }
    
    /**
     * A null input gives null. The root's tag name is not checked, so any element passed here is
     * read as a Rule.
     */
    public static Rule unmarshal(Element elem) {
        if (elem == null)
            return null;
        Rule __objRule = new Rule();
        if (__objRule != null) {
            __objRule.Name.setValue(elem.getAttribute("Name"));
            __objRule.ID.setValue(elem.getAttribute("ID"));
            __objRule.Type.setValue(elem.getAttribute("Type"));
        }
        // Comments are pooled until the next element and then given to it. For the children
        // [comment A, Application, comment B, comment C, Roles, comment D], Application receives
        // [A], Roles receives [B, C], and D becomes a bottom comment.
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();
        while (it.hasNext())  {
            Object __obj = it.next();
            if (__obj instanceof Comment)
                {
                if (__comments == null)
                    __comments = new ArrayList(2);
                __comments.add(__obj);
                continue;
                }
            // Text and any other child objects that are neither comments nor elements are skipped.
            if (__obj instanceof Element)
                {
                Element __e = (Element)__obj;
                String __name = __e.getName();
                // Each tag is matched on its own. A repeated child tag replaces the earlier
                // object, so the last one wins. A tag that matches none of the four is dropped
                // together with the comments before it.
                if (__name.equals(Application._tagName))
                    {
                    Application __objApplication = Application.unmarshal(__e);
                    __objRule.setApplication(__objApplication);
                    // Null is passed here when no comments came before the child.
                    __objApplication._unmarshalCommentList(__comments);
                    }
                if (__name.equals(Roles._tagName))
                    {
                    Roles __objRoles = Roles.unmarshal(__e);
                    __objRule.setRoles(__objRoles);
                    __objRoles._unmarshalCommentList(__comments);
                    }
                if (__name.equals(Starter._tagName))
                    {
                    Starter __objStarter = Starter.unmarshal(__e);
                    __objRule.setStarter(__objStarter);
                    __objStarter._unmarshalCommentList(__comments);
                    }
                if (__name.equals(Assign._tagName))
                    {
                    Assign __objAssign = Assign.unmarshal(__e);
                    __objRule.setAssign(__objAssign);
                    __objAssign._unmarshalCommentList(__comments);
                    }
                // The pool is reset after every element, recognised or not, so a run of comments
                // belongs only to the element that follows it.
                __comments = null;
                }
        }
        // Comments after the last element, or null if there are none, become the bottom comments
        // that marshal() writes at the end.
        __objRule._unmarshalBottomCommentList(__comments);
        return __objRule;
    }
    
    /**
     * Application and Roles are required: a missing one adds an ElementError naming its class.
     * Starter and Assign are checked only when they are present.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objApplication != null)
            errors.add(_objApplication.validate(firstError));
        else
            {
            // The Class object is loaded once and cached in the static field; a failed lookup is
            // rethrown as NoClassDefFoundError.
            Class cls = applicationClass;
            if (cls == null)
                try {
                    cls = Class.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Application");
                    applicationClass = cls;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            errors.add(new ElementError(this, cls));
            }
        // With firstError set, validation stops at the first check that leaves the list non-empty
        // and returns what has been found so far.
        if (firstError && errors.size() > 0)
            return errors;
        if (_objRoles != null)
            errors.add(_objRoles.validate(firstError));
        else
            {
            Class cls = rolesClass;
            if (cls == null)
                try {
                    cls = Class.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Roles");
                    rolesClass = cls;
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            errors.add(new ElementError(this, cls));
            }
        if (firstError && errors.size() > 0)
            return errors;
        if (_objStarter != null)
            {
            errors.add(_objStarter.validate(firstError));
            if (firstError && errors.size() > 0)
                return errors;
            }
        if (_objAssign != null)
            {
            errors.add(_objAssign.validate(firstError));
            if (firstError && errors.size() > 0)
                return errors;
            }
        // Callers get null, not an empty list, when nothing has failed.
        return errors.size() == 0 ? null : errors;
    }
    
    /**
     * Lists only the children that are set, in the same order marshal() writes them; a new list is
     * built on each call.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (_objApplication != null)
            children.add(_objApplication);
        if (_objRoles != null)
            children.add(_objRoles);
        if (_objStarter != null)
            children.add(_objStarter);
        if (_objAssign != null)
            children.add(_objAssign);
        return children;
    }
    
    /**
     * Used by marshal() as the name of the element it creates.
     */
    public String get_TagName() {
        return _tagName;
    }
    
}
