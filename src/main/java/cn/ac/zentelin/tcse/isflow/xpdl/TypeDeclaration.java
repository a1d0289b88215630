package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.OrErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * XPDL allows for the declaration of structured data types. These types
 * can be intermediately referred to by using one of the Field elements.
 * For example, a FormalParameter
 * can reference such a structured type and a message can be exchanged. In
 * this case the related data need to be structured in a way that the
 * receiving WfMS is able to extract the data. To do so, XML has been
 * chosen as a universal notation to create structured data types in
 * XPDL. XML provides appropriate means to create data structures in a
 * generic and flexible way. For details about XML please refer to [XML].
 */
public class TypeDeclaration extends XmlObject
{
    /**
     * Tag name matched by TypeDeclarations.unmarshal and written by marshal.
     */
    public static String _tagName = "TypeDeclaration";

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Short descriptive text to these complex data structures. To be provided
     * for easier reference. May be the label for the definition.
     */
    public Attribute Name ;

    /**
     * Unique ID to the structured data type. There shouldn't be two types with
     * the same id within the complete process definition, otherwise an
     * automatic interpretation would not be possible. In any way ids must
     * be unique within one XPDL file.
     */
    public Attribute Id ;

    /**
     * Field _objBasicType
     */
    protected BasicType _objBasicType;

    /**
     * Field _objDeclaredType
     */
    protected DeclaredType _objDeclaredType;

    /**
     * Description of the message, for the sender, the receiver or anybody
     * maintaining processes.
     */
    protected Description _objDescription;

    //-----------/
    //- Methods -/
    //-----------/

    public TypeDeclaration()
    {
        super();
        Name = new Attribute("Name", "CDATA", "IMPLIED", "");
        // Id is declared REQUIRED and of type ID, so its value is expected to be unique within the
        // document.
        Id = new Attribute("Id", "ID", "REQUIRED", "");
    }

    /**
     * Returns the value of field 'Name'. The field 'name' has
     * the following description: Short descriptive text to these
     * complex data structures. To be provided
     * for easier reference. May be the label for the definition.
     * 
     * @return the value of field 'Name'.
     */
    public String getName()
    {
        return this.Name.getValue();
    }

    /**
     * Sets the value of field 'Name'.
     * 
     * @param name the value of field 'Name'.
     */
    public void setName(String name)
    {
        this.Name.setValue(name);
    }

    /**
     * Returns the value of field 'Id'. The field 'id' has the
     * following description: Unique ID to the structured data
     * type. There shouldn't be two types with
     * the same id within the complete process definition,
     * otherwise an
     * automatic interpretation would not be possible. In any way
     * ids must
     * be unique within one XPDL file.
     * 
     * @return the value of field 'Id'.
     */
    public String getId()
    {
        return this.Id.getValue();
    }

    /**
     * Sets the value of field 'Id'.
     * 
     * @param value the value of field 'Id'.
     */
    public void setId(String value)
    {
        this.Id.setValue(value);
    }

    /**
     * Returns the value of field 'BasicType'.
     * 
     * @return the value of field 'BasicType'.
     */
    public BasicType getBasicType()
    {
        return this._objBasicType;
    }

    /**
     * Sets the value of field 'BasicType'.
     * 
     * @param obj
     */
    public void setBasicType(BasicType obj)
    {
        // BasicType and DeclaredType are alternatives: setting one non-null clears the other.
        // Passing null clears only this field and leaves the other as it was.
        this._objBasicType = obj;
        if (obj == null) return;
        obj._setParent(this);
        this._objDeclaredType = null;
    }

    /**
     * Returns the value of field 'DeclaredType'.
     * 
     * @return the value of field 'DeclaredType'.
     */
    public DeclaredType getDeclaredType()
    {
        return this._objDeclaredType;
    }

    /**
     * Sets the value of field 'DeclaredType'.
     * 
     * @param obj
     */
    public void setDeclaredType(DeclaredType obj)
    {
        // Setting a non-null DeclaredType drops any BasicType, keeping at most one of the two.
        this._objDeclaredType = obj;
        if (obj == null) return;
        obj._setParent(this);
        this._objBasicType = null;
    }

    /**
     * Short descriptive text of an entity.
     * 
     * @return the value of field 'DescriptionText'.
     */
    public String getDescriptionText()
    {
        return (_objDescription == null) ? null : _objDescription.getText();
    }

    /**
     * Sets the value of field 'Description'. The field is
     * 'elementValue' type.
     * 
     * @param text the value of field 'Description'.
     */
    public void setDescriptionText(String text)
    {
        // Null removes the whole Description element, not just its text.
        if (text == null) {
            this._objDescription = null;
            return;
        }
        // Reuses the existing Description when present so its comments and parent link are kept.
        if (_objDescription == null) _objDescription = new Description();
        _objDescription.setText(text);
        _objDescription._setParent(this);
    }

    /**
     * Description of the message, for the sender, the receiver or
     * anybody maintaining processes.
     * 
     * @return the value of field 'Description'.
     */
    public Description getDescription()
    {
        return this._objDescription;
    }

    /**
     * Sets the value of field 'Description'.
     * 
     * @param obj the value of field 'Description'.
     */
    public void setDescription(Description obj)
    {
        this._objDescription = obj;
        if (obj == null) return;
        obj._setParent(this);
    }

    /**
     * Method marshal
     * 
     * @return Element
    **/
    public Element marshal()
    {
        Element elem = new Element(get_TagName());

        // Both attributes are always written, including an unset Name.
        elem.addAttribute(Name.marshal());

        elem.addAttribute(Id.marshal());

        // The choice rule in the setters means at most one of BasicType and DeclaredType is
        // written.
        if (_objBasicType != null) {
            elem.addComment(_objBasicType._marshalCommentList());
            elem.addContent(_objBasicType.marshal());
        }

        if (_objDeclaredType != null) {
            elem.addComment(_objDeclaredType._marshalCommentList());
            elem.addContent(_objDeclaredType.marshal());
        }

        if (_objDescription != null) {
            elem.addComment(_objDescription._marshalCommentList());
            elem.addContent(_objDescription.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return TypeDeclaration
    **/
    public static TypeDeclaration unmarshal(Element elem)
    {
        if (elem == null) return null;
        TypeDeclaration __objTypeDeclaration = new TypeDeclaration();
        ArrayList __comments = null;
        if (__objTypeDeclaration != null) {
            // Attribute values are copied as read; a missing attribute passes whatever
            // getAttribute returns for it.
            __objTypeDeclaration.Name.setValue(elem.getAttribute("Name"));
            __objTypeDeclaration.Id.setValue(elem.getAttribute("Id"));
        }

        Iterator it = elem.getChildObjects().iterator();
        while (it.hasNext()) {
            Object __obj = it.next();
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
                continue;
            }
            if (__obj instanceof Element == false)
                continue;
            Element __e = (Element) __obj;
            String __name = __e.getName();
            // If both BasicType and DeclaredType appear, the one later in the document wins
            // because each setter clears the other.
            if (__name.equals(BasicType._tagName)) {
                BasicType __objBasicType = BasicType.unmarshal(__e);
                __objTypeDeclaration.setBasicType(__objBasicType);
                // Assumes the child unmarshal returns non-null for a non-null element.
                __objBasicType._unmarshalCommentList(__comments);
            }
            if (__name.equals(DeclaredType._tagName)) {
                DeclaredType __objDeclaredType = DeclaredType.unmarshal(__e);
                __objTypeDeclaration.setDeclaredType(__objDeclaredType);
                __objDeclaredType._unmarshalCommentList(__comments);
            }
            if (__name.equals(Description._tagName)) {
                Description __objDescription = Description.unmarshal(__e);
                __objTypeDeclaration.setDescription(__objDescription);
                __objDescription._unmarshalCommentList(__comments);
            }
            // Comments before an unrecognised element are dropped rather than carried to the next
            // one.
            __comments = null;
        }
        __objTypeDeclaration._unmarshalBottomCommentList(__comments);
        return __objTypeDeclaration;
    }

    /**
     * Method validate
     * 
     * @return ErrorList
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        // Because of this outer check, the inner else branch never runs; only the child's own
        // validation is reported.
        if (_objBasicType != null) {
            if (_objBasicType != null) {
                errors.add(_objBasicType.validate(firstError));
            } else {
                errors.add(new ElementError(this, basicTypeClass == null ? (basicTypeClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.BasicType")) : basicTypeClass));
            }
            if (firstError && (errors.size() > 0))
                return errors;
        }
        if (_objDeclaredType != null) {
            if (_objDeclaredType != null) {
                errors.add(_objDeclaredType.validate(firstError));
            } else {
                errors.add(new ElementError(this, declaredTypeClass == null ? (declaredTypeClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.DeclaredType")) : declaredTypeClass));
            }
            if (firstError && (errors.size() > 0))
                return errors;
        }
        // Missing both types yields an OrErrorList, meaning either BasicType or DeclaredType would
        // satisfy the rule.
        if (_objBasicType == null && _objDeclaredType == null) {
            OrErrorList errors1 = new OrErrorList();
            errors1.add(new ElementError(this, basicTypeClass == null ? (basicTypeClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.BasicType")) : basicTypeClass));
            errors1.add(new ElementError(this, declaredTypeClass == null ? (declaredTypeClass = loadClass("cn.ac.zentelin.tcse.isflow.xpdl.DeclaredType")) : declaredTypeClass));
            errors.add(errors1);
            if (firstError && (errors.size() > 0))
                return errors;
        }
        if (_objDescription != null) {
            errors.add(_objDescription.validate(firstError));
            if (firstError && (errors.size() > 0))
                return errors;
        }
        // Null signals that nothing failed.
        return (errors.size() == 0) ? null : errors;
    }

    /**
     * gets List of child objects
     * @return List
     */
    public List _getChildren()
    {
        List children = new ArrayList();
        // Children are listed in the same order marshal writes them.
        if (_objBasicType != null) children.add(_objBasicType);
        if (_objDeclaredType != null) children.add(_objDeclaredType);
        if (_objDescription != null) children.add(_objDescription);
        return children;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }

    /**
     * Cached Class objects for error reports, filled lazily on first use; unsynchronised, so
     * concurrent first use may load twice with the same result.
     */
    static Class basicTypeClass;
    static Class declaredTypeClass;
    static Class loadClass(String nameClass) {
        try {
            return Class.forName(nameClass);
        } catch (java.lang.ClassNotFoundException x) {
            // Rethrown as an Error since these classes live in this package and should always be
            // present.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
