/*
 * Holds an ordered list of Template entries and converts it to and from an XML TemplateList
 * element using the Borland XML toolkit. Each marshal overload builds the element tree with
 * marshal() and hands it to XmlUtil.writeDocument, along with publicId, systemId and either the
 * stored _outputter or a new Outputter built from its arguments. Each unmarshal overload parses a
 * root element with XmlUtil.getDocRootElement and passes it to unmarshal(Element). Comments found
 * before a child element are attached to the following Template on reading and written back ahead
 * of it; trailing comments become the list's bottom comments.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * TemplateList.java
 * This class sets a dataType for the XML representation for TemplateList.
 */
public class TemplateList extends XmlObject 
{
	
	/**
	 * Root element name, returned by get_TagName and used by marshal() as the tag.
	 */
	public static String _tagName = "TemplateList";
	//---
	protected ArrayList _objTemplate = new ArrayList();
	/**
	 * publicId and systemId are passed to every writeDocument call; systemId defaults to
	 * template.dtd, and both can be changed with their setters before marshalling.
	 */
	protected String publicId = "";
	protected String systemId = "template.dtd";
	/**
	 * Formatting used by the marshal overloads that take no format arguments; it stays null until
	 * _setOutputter or one of the _set formatting methods is called, and in that state null is
	 * passed on to writeDocument.
	 */
	protected Outputter _outputter = null; 
	
	//get/set methods of xml content
	public Template[] getTemplate()
	{
		// toArray with a Template[0] prototype allocates an array of the right size; an entry
		// added through addTemplate(Collection) that is not a Template makes this throw
		// ArrayStoreException.
		return (Template[])_objTemplate.toArray(new Template[0]);
	}
	public void setTemplate(Template[] objArray)
	{
		// A null or empty array clears the current list in place, so views from getTemplateList
		// stay attached.
		if (objArray == null || objArray.length == 0) 
		{
			_objTemplate.clear();
		} 
		else 
		{
			// Otherwise the array is copied into a new ArrayList, so later writes to the array do
			// not reach the list, but a view taken earlier from getTemplateList keeps showing the
			// old list; null elements are kept and get no parent.
			_objTemplate = new ArrayList(Arrays.asList(objArray));
			for (int i = 0; i < objArray.length; i++) 
			{
				if(objArray[i] != null) objArray[i]._setParent(this);
			} 
		}
	}
	public Template getTemplate(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to getTemplateCount()-1.
		return (Template)_objTemplate.get(index);		
	}
	public void setTemplate(int index, Template obj)
	{
		// Passing null removes the entry instead, which shifts every later template down one
		// index; in a list of three, setTemplate(0, null) moves the old index-1 entry to index 0.
		if(obj == null)
			removeTemplate(index);
		else 
		{
			_objTemplate.set(index, obj);
			// The parent link is set only on the new object; the replaced template keeps its old
			// parent.
			obj._setParent(this);
		}
	}
	public int getTemplateCount()
	{
		return _objTemplate.size();
	}
	public boolean isNoTemplate()
	{
		if( _objTemplate.size() == 0)
			return true;
		else
			return false;
	}
	public List getTemplateList()
	{
		// The result is a read-only view of the current backing list, so it reflects later adds
		// and removes until setTemplate(Template[]) swaps in a new list.
		return Collections.unmodifiableList(_objTemplate);
	}
	public boolean addTemplate(Template obj)
	{
		// Null is refused with false and nothing is added.
		if(obj == null)
			return false;
		else
		{
			obj._setParent(this);
			return _objTemplate.add(obj);
		}
	}
	 public boolean addTemplate(Collection coTemplate)
	{
		if( coTemplate == null )
			return false;
		else 
		{
			// Parent links are set on each non-null XmlObject element, but addAll then takes every
			// element, including nulls and objects of other types.
			Iterator it = coTemplate.iterator();
			while( it.hasNext() ) 
			{
				Object obj = it.next();
				if( obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
			}
			return _objTemplate.addAll(coTemplate);
		}	
	}
	public Template removeTemplate(int index)
	{
		return (Template)_objTemplate.remove(index);
	}
	public boolean removeTemplate(Template obj)
	{		
		// Removes the first entry equal to obj and reports whether one was found.
		return _objTemplate.remove(obj); 
	}
	public void clearTemplateList()
	{
		_objTemplate.clear(); 
	}
	
	
	

	
    
	public void marshal(OutputStream out) throws IOException
	{
		// Every marshal overload rebuilds the element tree from the current list, so changes made
		// between calls show up in the next output.
		Element elem = marshal();
		// Overloads without formatting arguments use _outputter, which may still be null.
		XmlUtil.writeDocument( out, elem, getPublicId(), getSystemId(), _outputter );
	}
	public void marshal(OutputStream out, String indent) throws IOException
	{
		Element elem = marshal();
		// Overloads that take indent, encoding or an Outputter apply those settings to this call
		// only and leave _outputter unchanged.
		XmlUtil.writeDocument( out, elem, getPublicId(), getSystemId(), new Outputter( indent ) );
	}
	public void marshal(OutputStream out, String indent, String encoding) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( out, elem, getPublicId(), getSystemId(), new Outputter( indent, encoding ) );
	}
	public void marshal(OutputStream out,
                         String indent,
                         boolean newlines,
                         String encoding,
                         boolean printEncoding,
                         boolean printDeclaration) throws IOException
	{
		Element elem = marshal();
		XmlUtil.writeDocument( out, elem, getPublicId(), getSystemId(), new Outputter( indent, newlines, encoding, printEncoding, printDeclaration) );
	}
	public void marshal(OutputStream out, Outputter outputter) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( out, elem, getPublicId(), getSystemId(), outputter );
	}
	/**
	 * Same output as the OutputStream forms, written to the named file.
	 */
	public void marshal(String fileName) throws IOException
	{
		Element elem = marshal();
		XmlUtil.writeDocument( fileName, elem, getPublicId(), getSystemId(), _outputter );
	}
	public void marshal(String fileName, String indent) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( fileName, elem, getPublicId(), getSystemId(), new Outputter( indent ) );
	}
	public void marshal(String fileName, String indent, String encoding) throws IOException
	{
		Element elem = marshal();
		XmlUtil.writeDocument( fileName, elem, getPublicId(), getSystemId(), new Outputter( indent, encoding ) );
	}
	public void marshal(String fileName,
                         String indent,
                         boolean newlines,
                         String encoding,
                         boolean printEncoding,
                         boolean printDeclaration) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( fileName, elem, getPublicId(), getSystemId(), new Outputter( indent, newlines, encoding, printEncoding, printDeclaration) );
	}
	public void marshal(String fileName, Outputter outputter) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( fileName, elem, getPublicId(), getSystemId(), outputter );
	}
	/**
	 * Same output as the OutputStream forms, written to the given File.
	 */
	public void marshal(File file) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( file, elem, getPublicId(), getSystemId(), _outputter );
	}
	public void marshal(File file, String indent) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( file, elem, getPublicId(), getSystemId(), new Outputter( indent ) );
	}
	public void marshal(File file, String indent, String encoding) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( file, elem, getPublicId(), getSystemId(), new Outputter( indent, encoding ) );
	}
	public void marshal(File file,
                         String indent,
                         boolean newlines,
                         String encoding,
                         boolean printEncoding,
                         boolean printDeclaration) throws IOException
	{
		Element elem = marshal();
		XmlUtil.writeDocument( file, elem, getPublicId(), getSystemId(), new Outputter( indent, newlines, encoding, printEncoding, printDeclaration) );
	}
	public void marshal(File file, Outputter outputter) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( file, elem, getPublicId(), getSystemId(), outputter );
	}	
	/**
	 * Same output again, written to a character Writer.
	 */
	public void marshal(Writer writer) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( writer, elem, getPublicId(), getSystemId(), _outputter );
	}
	public void marshal(Writer writer, String indent) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( writer, elem, getPublicId(), getSystemId(), new Outputter( indent ) );
	}
	public void marshal(Writer writer, String indent, String encoding) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( writer, elem, getPublicId(), getSystemId(), new Outputter( indent, encoding ) );
	}
	public void marshal(Writer writer,
                         String indent,
                         boolean newlines,
                         String encoding,
                         boolean printEncoding,
                         boolean printDeclaration) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( writer, elem, getPublicId(), getSystemId(), new Outputter( indent, newlines, encoding, printEncoding, printDeclaration) );
	}
	public void marshal(Writer writer, Outputter outputter) throws IOException 
	{
		Element elem = marshal();
		XmlUtil.writeDocument( writer, elem, getPublicId(), getSystemId(), outputter );
	}
	public static TemplateList unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
	{
		// Every unmarshal overload parses the source into a root element and delegates to
		// unmarshal(Element), so a null root gives a null result.
		Element elem = XmlUtil.getDocRootElement( in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler );
		return unmarshal( elem );		
	}
	/**
	 * The three-argument variants name a DOM parser class and can throw
	 * DOMAdapterNotFoundException; the six-argument variants take a SAX parser class plus a
	 * resolver and handlers.
	 */
	public static TemplateList unmarshal(InputStream in, String domParserClass, boolean validation) throws DOMAdapterNotFoundException
	{
		Element elem = XmlUtil.getDocRootElement( in, domParserClass, validation );
		return unmarshal( elem );
	}
	public static TemplateList unmarshal(InputStream in)
	{
		return unmarshal(XmlUtil.getDocRootElement(in));
	}
	public static TemplateList unmarshal(File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
	{
		Element elem = XmlUtil.getDocRootElement( file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler );
		return 	unmarshal( elem );
	}
	public static TemplateList unmarshal(File file, String domParserClass, boolean validation) throws DOMAdapterNotFoundException
	{
		Element elem = XmlUtil.getDocRootElement( file, domParserClass, validation );
		return unmarshal( elem );
	}
	public static TemplateList unmarshal(File file)
	{
		return 	unmarshal(XmlUtil.getDocRootElement(file));
	}
	public static TemplateList unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
	{
		Element elem = XmlUtil.getDocRootElement( fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler );
		return 	unmarshal( elem );
	}
	public static TemplateList unmarshal(String fileName, String domParserClass, boolean validation) throws DOMAdapterNotFoundException
	{
		Element elem = XmlUtil.getDocRootElement( fileName, domParserClass, validation );
		return unmarshal( elem );
	}
	public static TemplateList unmarshal(String fileName)
	{
		return 	unmarshal(XmlUtil.getDocRootElement(fileName));
	}
	public static TemplateList unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
	{
		Element elem = XmlUtil.getDocRootElement( url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler );
		return 	unmarshal( elem );
	}
	public static TemplateList unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException
	{
		Element elem = XmlUtil.getDocRootElement( url, domParserClass, validation );
		return unmarshal( elem );
	}
	public static TemplateList unmarshal(URL url)
	{
		return unmarshal(XmlUtil.getDocRootElement(url));
	}
	public static TemplateList unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler)
	{
		Element elem = XmlUtil.getDocRootElement( reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler );
		return unmarshal( elem );
	}
	public static TemplateList unmarshal(Reader reader)
	{
		return unmarshal(XmlUtil.getDocRootElement(reader));
	}
	/**
	 * Assign a outputter to personalize some attributes of XML output.
	 */
	public void _setOutputter(Outputter outputter)
	{
		// Replaces any Outputter built by the _set methods below, so settings made through them
		// earlier are dropped; null restores the unset state.
		this._outputter = outputter;
	}
	/**
	 * See _setOutputter(Outputter)
	 */
	public Outputter _getOutputter()
	{
		return _outputter;
	}
	/**
	 * The string used to indent output.
	 */
	public void _setIndent(String indent)
	{
		// Each formatting setter creates a default Outputter on first use, so the settings build
		// up on one shared object that the argument-free marshal overloads then apply.
		if(_outputter == null)
			_outputter = new Outputter();
		_outputter.setIndent(indent);
	}
	/**
	 * The number of indent characters to use if the indent string is null.
	*/
	public void _setIndentSize(int indentSize)
	{	
		if(_outputter == null) 
			_outputter = new Outputter();
		_outputter.setIndentSize(indentSize);
	}
	/**
	 * Whether to insert newlines when writing the XML document.
	*/
	public void _setNewlines(boolean newlines)
	{
		if(_outputter == null) 
			_outputter = new Outputter();
		_outputter.setNewlines(newlines);
	}
	/**
	 * Identify the encoding that this Outputter is going to generate.
	*/
	public void _setEncoding(String encoding)
	{
		if(_outputter == null) 
			_outputter = new Outputter();
		_outputter.setEncoding(encoding);
	}
	/**
	 * Set if the encoding will be printed in the generated XML declaration
	*/
	public void _setPrintEncoding(boolean printEncoding)
	{
		if(_outputter == null) 
			_outputter = new Outputter();
		_outputter.setPrintEncoding(printEncoding);
	}
	/**
	 * Whether or not to print the XML declaration
	*/
	public void _setPrintXMLDeclaration(boolean printXMLDeclaration)
	{
		if(_outputter == null) 
			_outputter = new Outputter();
		_outputter.setPrintXMLDeclaration(printXMLDeclaration);
	}
	/**
	 * Allows change the public id for this xml object when it is marshaling.
	 */
	public String getPublicId()
	{
		return publicId;
	}
	/**
	 * Allows change the public id for this xml object when it is marshaling.
	*/
	public void setPublicId(String publicId)
	{
		this.publicId = publicId;
	}
	/**
	 * Allows change the system id for this xml object when it is marshaling.
	*/
	public String getSystemId()
	{
		return systemId;
	}
	/**
	 * Allows change the system id for this xml object when it is marshaling.
	 */
	public void setSystemId(String systemId)
	{
		this.systemId = systemId;
	}
	//marshal method
	public Element marshal()
	{	
		//create tag
		Element __elemTemplateList = new Element( get_TagName() );
		//array
		for (Iterator it1 = _objTemplate.iterator(); it1.hasNext();) 
		{
			// The cast assumes every entry is a Template; another type added through
			// addTemplate(Collection) makes marshal throw ClassCastException.
			Template obj = (Template)it1.next();
			// Null entries, which setTemplate(Template[]) can store, are left out of the output.
			if (obj != null)
			{				
				// A template's own comment list is written just before its element, matching how
				// unmarshal collected it.
				__elemTemplateList.addComment(obj._marshalCommentList());
				__elemTemplateList.addContent(obj.marshal());					
			}
		}
		// Comments that followed the last child element are written after all templates.
		__elemTemplateList.addComment(_marshalBottomCommentList());
		return __elemTemplateList;
	}	
	/**
	 * Unmarshal a object from a JDOM Element.
 	 * @param elem element
 	 * @exclude
	 */   
	public static TemplateList unmarshal(Element elem)
	{
		// A null element gives null rather than an empty list.
		if ( elem == null  )
			return null;
		//create object
		TemplateList __objTemplateList = new TemplateList();
		//Process element
		List __children = elem.getChildObjects();
		// Collects the comments seen since the last child element; it stays null when there were
		// none.
		ArrayList __comments = null;
		for (Iterator it = __children.iterator(); it.hasNext();)
		{
			Object __obj = it.next();
			if (__obj instanceof Comment)
			{
				if(__comments == null) __comments = new ArrayList(2);
				__comments.add(__obj);
			}
			else if (__obj instanceof Element)
			{
				Element __e = (Element)__obj;
				String __name = __e.getName();
				// Only children named Template become entries; other elements are ignored, but the
				// reset below still discards the comments that came before them.
				if (__name.equals(Template._tagName))
				{
					Template __objTemplate = Template.unmarshal(__e);
					__objTemplateList.addTemplate(__objTemplate);
					__objTemplate._unmarshalCommentList(__comments);
				}
				__comments = null;
			}
		}
		// Comments not followed by any child element become the bottom comment list.
		__objTemplateList._unmarshalBottomCommentList(__comments);
		return __objTemplateList;
	}
	/**
	 * Validate DataType
	 * @param firstError Does it return when it finds the first error.
	 * @return ErrorList The list of invalid type.
	 */
	public ErrorList validate(boolean firstError)
	{
		ErrorList __errorList = new ErrorList();
		ErrorList __tmpList;
		//valide element
		//element validate is called when it is not null
		//Template
		for (Iterator it2 = _objTemplate.iterator(); it2.hasNext();) 
		{
			Template objTemplate = (Template)it2.next();
			if (objTemplate != null) 
			{		
				// Template.validate returns null when it finds no errors, and that result is
				// passed to add as is.
				__tmpList = objTemplate.validate(firstError);
				__errorList.add(__tmpList);
				// With firstError set, the method returns as soon as any error has been collected
				// and skips the remaining templates.
				if(firstError && __errorList.size() > 0)
					return __errorList;
			}
		}
		// An empty result is reported as null, so callers test for null rather than for size 0.
		return __errorList.size() == 0 ? null : __errorList;
	}	
	/**
	 * Return the array of XmlObject that the object contains.
	 * @return List The list of XmlObject that the object contains.
	 * @exclude
	 */
	public List _getChildren()
	{
		List children = new ArrayList();
		// The single child added is the backing list itself, not its templates, and only when it
		// holds at least one entry; an empty list gives an empty result.
		if (this._objTemplate != null && _objTemplate.size() > 0) children.add(_objTemplate);
		return children;	
	}
	/**
	 * Return the root tag name for DataType.
	*/
	public String get_TagName()
	{
		return _tagName;
	}
}
