/*
 * Keeps an ordered list of TypeDeclaration objects and converts it to and from a TypeDeclarations
 * XML element through the Borland XML toolkit. Mutators that accept non-null declarations set this
 * container as their parent. marshal and unmarshal carry the comments in front of each child along
 * with it, and validate hands each entry to TypeDeclaration.validate, which reports when neither a
 * BasicType nor a DeclaredType is set.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * TypeDeclarations represent the structure of complex data types which
 * can then be referenced by Fields. Fields can be part of Messages
 * exchanged between the WfMSs.
 */
public class TypeDeclarations extends XmlObject
{
    /**
     * The element name; marshal reads it through get_TagName.
     */
    public static String _tagName = "TypeDeclarations";

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _objTypeDeclaration
     */
    protected ArrayList _objTypeDeclaration;


    //-----------/
    //- Methods -/
    //-----------/

    public TypeDeclarations()
    {
        super();
        // The list starts empty, so getTypeDeclarationCount is 0 and isNoTypeDeclaration is true
        // until something is added.
        _objTypeDeclaration = new ArrayList();
    }

    /**
     * Method getTypeDeclaration
     * 
     * @return TypeDeclaration[]
    **/
    public TypeDeclaration[] getTypeDeclaration()
    {
        // Copies the list into a new array on each call; the array and the list share the same
        // declaration objects.
        return (TypeDeclaration[]) _objTypeDeclaration.toArray(new TypeDeclaration[0]);
    }

    /**
     * Method setTypeDeclaration
     * 
     * @param objArray
    **/
    public void setTypeDeclaration(TypeDeclaration[] objArray)
    {
        // A null or empty array clears the existing list in place. Any other array installs a new
        // copy, null slots included, and those slots are later skipped by marshal and validate.
        if ((objArray == null) || (objArray.length == 0)) {
            _objTypeDeclaration.clear();
        }
        else {
            _objTypeDeclaration = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; ++i) {
                if (objArray[i] != null) objArray[i]._setParent(this);
            }
        }
    }

    /**
     * Method getTypeDeclaration
     * 
     * @param index
     * 
     * @return TypeDeclaration
    **/
    public TypeDeclaration getTypeDeclaration(int index)
    {
        return (TypeDeclaration)_objTypeDeclaration.get(index);
    }

    /**
     * Method setTypeDeclaration
     * 
     * @param index
     * @param obj
    **/
    public void setTypeDeclaration(int index, TypeDeclaration obj)
    {
        // A null argument turns this call into a removal, so entries after index shift down by
        // one. For example, with four entries, setTypeDeclaration(1, null) leaves three, and the
        // old entry 2 is now at index 1.
        if (obj == null)
            removeTypeDeclaration(index);
        else {
            _objTypeDeclaration.set(index, obj);
            obj._setParent(this);
        }
    }

    /**
     * Method getTypeDeclarationCount
    **/
    public int getTypeDeclarationCount()
    {
        return _objTypeDeclaration.size();
    }

    /**
     * @return IsNoTypeDeclaration
    **/
    public boolean isNoTypeDeclaration()
    {
        return _objTypeDeclaration.size() == 0;
    }

    /**
     * Method getTypeDeclarationList
     * 
     * @return List
     */
    public List getTypeDeclarationList()
    {
        // A read-only view over the current backing list. It sees later adds and removes but not a
        // list installed afterwards by setTypeDeclaration(TypeDeclaration[]).
        return Collections.unmodifiableList(_objTypeDeclaration);
    }

    /**
     * Method addTypeDeclaration
     * 
     * @param obj
    * @return true (as general contract of Collection.add)
    **/
    public boolean addTypeDeclaration(TypeDeclaration obj)
    {
        // A null argument is refused with false and is never stored.
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objTypeDeclaration.add(obj);
    }

    /**
     * @param coTypeDeclaration collection of TypeDeclaration's
     * @return true if collection changed
     */
    public boolean addTypeDeclaration(Collection coTypeDeclaration)
    {
        if (coTypeDeclaration == null) {
            return false;
        }
        Iterator it = coTypeDeclaration.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Only XmlObject elements get this container as parent, yet addAll stores every
            // element. The later casts in marshal and validate expect each non-null element to be
            // a TypeDeclaration.
            if (obj != null && obj instanceof XmlObject) {
                XmlObject xmlobj = (XmlObject)obj;
                xmlobj._setParent(this);
            }
        }
        return _objTypeDeclaration.addAll(coTypeDeclaration);
    }

    /**
     * Method removeTypeDeclaration
     * 
     * @param index
    * @return TypeDeclaration removed
    **/
    public TypeDeclaration removeTypeDeclaration(int index)
    {
        return (TypeDeclaration)_objTypeDeclaration.remove(index);
    }

    /**
    * @param obj object to remove
    * @return true if object removed
    **/
    public boolean removeTypeDeclaration(TypeDeclaration obj)
    {
        // Removes the first element equal to obj and returns false when none matches.
        return _objTypeDeclaration.remove(obj);
    }

    /**
     * Method clearTypeDeclarationList
    **/
    public void clearTypeDeclarationList()
    {
        _objTypeDeclaration.clear();
    }

    /**
     * Method marshal
     * 
     * @return Element
    **/
    public Element marshal()
    {
        Element elem = new Element(get_TagName());

        Iterator it;
        it = _objTypeDeclaration.iterator();
        while (it.hasNext()) {
            TypeDeclaration obj = (TypeDeclaration)it.next();
            if (obj != null) {
                // A declaration's own comments are emitted right before its element, so unmarshal
                // can attach them to the same declaration again.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        // The container's trailing comments are emitted after all children.
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Method unmarshal
     * 
     * @param elem
     * 
     * @return TypeDeclarations
    **/
    public static TypeDeclarations unmarshal(Element elem)
    {
        if (elem == null) return null;
        TypeDeclarations __objTypeDeclarations = new TypeDeclarations();
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();
        while (it.hasNext()) {
            Object __obj = it.next();
            // Comments are buffered until an element follows. A following TypeDeclaration takes
            // them, while any other element discards them, since the buffer resets after every
            // element.
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
                continue;
            }
            // Non-comment, non-element child objects are ignored without resetting the comment
            // buffer.
            if (__obj instanceof Element == false)
                continue;
            Element __e = (Element) __obj;
            String __name = __e.getName();
            if (__name.equals(TypeDeclaration._tagName)) {
                TypeDeclaration __objTypeDeclaration;
                // TypeDeclaration.unmarshal returns a new object for any non-null element, so the
                // add succeeds and the buffered comments can be attached to it.
                __objTypeDeclaration = TypeDeclaration.unmarshal(__e);
                __objTypeDeclarations.addTypeDeclaration(__objTypeDeclaration);
                __objTypeDeclaration._unmarshalCommentList(__comments);
            }
            __comments = null;
        }
        // Comments that follow the last element are stored as bottom comments.
        __objTypeDeclarations._unmarshalBottomCommentList(__comments);
        return __objTypeDeclarations;
    }

    /**
     * Method validate
     * 
     * @return ErrorList
     */
    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        Iterator it;
        it = _objTypeDeclaration.iterator();
        while (it.hasNext()) {
            TypeDeclaration obj = (TypeDeclaration)it.next();
            if (obj != null) {
                // TypeDeclaration.validate returns null when it finds nothing, and otherwise its
                // errors are merged here. With firstError set, the first failing declaration ends
                // the loop.
                errors.add(obj.validate(firstError));
                if (firstError && (errors.size() > 0))
                    return errors;
            }
        }
        // The method returns null instead of an empty list when every declaration passed.
        return (errors.size() == 0) ? null : errors;
    }

    /**
     * gets List of child objects
     * @return List
     */
    public List _getChildren()
    {
        // children are in arraylist form
        List children = new ArrayList();
        // The backing list itself is the single child, and it is added only when non-empty, so the
        // result holds zero or one entries.
        if (_objTypeDeclaration != null && _objTypeDeclaration.size() > 0) children.add(_objTypeDeclaration);
        return children;
    }

    /**
     * get _TagName
     */
    public String get_TagName()
    {
        return(_tagName);
    }

}
