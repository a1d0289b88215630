/*
 * Wraps the XML Roles element, an ordered list of Role children with no attributes of its own.
 * unmarshal turns each Role child element into a Role through Role.unmarshal and adds it, so the
 * tree is built top down, and marshal writes the Role elements back in list order with their
 * comments. validate checks each Role and also reports an error when the list is empty.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Roles extends XmlObject
{

    public static String _tagName = "Roles";
    /**
     * Created in the constructor; setRole(array) may swap in a new list, so views taken earlier
     * from getRoleList then show the old one.
     */
    protected ArrayList _objRole;
    /**
     * Caches the Role Class object that validate passes to ElementError; filled on first use and
     * shared by all instances.
     */
    static Class cachedRoleClass;


    public Roles()
    {
        _objRole = new ArrayList();
    }

    public Role[] getRole()
    {
        return (Role[])_objRole.toArray(new Role[0]);
    }

    /**
     * Null or empty clears; otherwise the array is copied into a fresh list and each non-null Role
     * gets this as parent, while null entries stay in the list.
     */
    public void setRole(Role objArray[])
    {
        if(objArray == null || objArray.length == 0)
        {
            _objRole.clear();
        } else
        {
            _objRole = new ArrayList(Arrays.asList(objArray));
            for(int __i = 0; __i < objArray.length; __i++)
                if(objArray[__i] != null)
                    ((XmlObject)objArray[__i])._setParent(this);

        }
    }

    public Role getRole(int index)
    {
        return (Role)_objRole.get(index);
    }

    public void setRole(int index, Role obj)
    {
        // Null means removal at index, shifting later roles down.
        if(obj == null)
        {
            removeRole(index);
        } else
        {
            _objRole.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getRoleCount()
    {
        return _objRole.size();
    }

    public boolean isNoRole()
    {
        return _objRole.size() == 0;
    }

    public List getRoleList()
    {
        return Collections.unmodifiableList(_objRole);
    }

    public boolean addRole(Role obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            ((XmlObject)obj)._setParent(this);
            return _objRole.add(obj);
        }
    }

    /**
     * Only XmlObject members get a parent, yet addAll appends every member, so nulls can enter the
     * list.
     */
    public boolean addRole(Collection coRole)
    {
        if(coRole == null)
            return false;
        for(Iterator it = coRole.iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if(obj != null && (obj instanceof XmlObject))
                ((XmlObject)obj)._setParent(this);
        }

        return _objRole.addAll(coRole);
    }

    public Role removeRole(int index)
    {
        return (Role)_objRole.remove(index);
    }

    public boolean removeRole(Role obj)
    {
        return _objRole.remove(obj);
    }

    public void clearRoleList()
    {
        _objRole.clear();
    }

    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        Role obj;
        // Nulls are skipped; each Role's leading comments precede its element, and the bottom
        // comments close the element.
        for(Iterator it = _objRole.iterator(); it.hasNext();)
        {
            obj = (Role)it.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Roles unmarshal(Element elem)
    {
        if(elem == null)
            return null;
        Roles __objRoles = new Roles();
        ArrayList __comments = null;
        // Comments gather until an element and a Role element adopts them. Any element resets the
        // buffer, so comments before a non-Role element are lost, and those after the last element
        // become this object's bottom comments.
        Iterator it = elem.getChildObjects().iterator();
        do
        {
            if(!it.hasNext())
                break;
            Object __obj = it.next();
            if(__obj instanceof Comment)
            {
                if(__comments == null)
                    __comments = new ArrayList(2);
                __comments.add(__obj);
            } else
            if(__obj instanceof Element)
            {
                Element __e = (Element)__obj;
                String __name = __e.getName();
                if(__name.equals(Role._tagName))
                {
                    Role __objRole = Role.unmarshal(__e);
                    __objRoles.addRole(__objRole);
                    __objRole._unmarshalCommentList(__comments);
                }
                __comments = null;
            }
        } while(true);
        __objRoles._unmarshalBottomCommentList(__comments);
        return __objRoles;
    }

    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        // Each non-null Role is validated in turn; with firstError true the first Role that adds
        // an error ends the check.
        if(_objRole.size() != 0)
        {
            Role obj;
            for(Iterator it = _objRole.iterator(); it.hasNext();)
            {
                obj = (Role)it.next();
                if(obj != null)
                {
                    errors.add(obj.validate(firstError));
                    if(firstError && errors.size() > 0)
                        return errors;
                }
            }

        } else
        {
            // At least one Role is required
            Class roleClass = cachedRoleClass;
            // The Role class is resolved by name once and cached; a ClassNotFoundException is
            // rethrown as NoClassDefFoundError.
            Class loadedClass;
            if(roleClass == null)
            {
                try
                {
                    loadedClass = Class.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Role");
                }
                catch(ClassNotFoundException ex)
                {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                roleClass = cachedRoleClass = loadedClass;
            }
            // The error names this Roles object and the Role class as the missing child type; with
            // firstError false the method goes on and returns this single error.
            errors.add(new ElementError(this, roleClass));
            if(firstError)
                return errors;
        }
        // No errors yields null, never an empty ErrorList.
        return errors.size() == 0 ? null : errors;
    }

    public List _getChildren()
    {
        List children = new ArrayList();
        // Adds the Role list itself as a single nested child when it holds anything.
        if(_objRole != null && _objRole.size() > 0)
            children.add(_objRole);
        return children;
    }

    public String get_TagName()
    {
        return _tagName;
    }

   
}
