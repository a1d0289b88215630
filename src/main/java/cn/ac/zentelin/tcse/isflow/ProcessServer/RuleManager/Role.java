/*
 * Maps an XML Role element to an object and back: three attributes (ID, Type, RequiredNumber) plus
 * an ordered list of Participant children. unmarshal reads the attributes from an Element and
 * hands each Participant child element to Participant.unmarshal. The add and set methods make each
 * stored child's parent this Role. marshal writes the same shape back, keeping comments ahead of
 * the children they preceded, and validate delegates to the participants.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Attribute;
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

public class Role extends XmlObject
{
    public static String _tagName = "Role";
 
    /**
     * The constructor arguments declare ID as a required CDATA attribute and the other two as
     * implied; unmarshal copies each value straight from the element.
     */
    public Attribute ID = new Attribute("ID", "CDATA", "REQUIRED", "");
    public Attribute Type = new Attribute("Type", "NMTOKEN", "IMPLIED", "");
    public Attribute RequiredNumber = new Attribute("RequiredNumber", "CDATA", "IMPLIED", "");
    /**
     * Participant children in document order; null entries can arrive through
     * setParticipant(array) or addParticipant(Collection), and marshal and validate skip them.
     */
    protected ArrayList _objParticipant = new ArrayList();

    public String getID()
    {
        return ID.getValue();
    }

    public void setID(String value_)
    {
        ID.setValue(value_);
    }

    public String getType()
    {
        return Type.getValue();
    }

    public void setType(String value_)
    {
        Type.setValue(value_);
    }

    public String getRequiredNumber()
    {
        return RequiredNumber.getValue();
    }

    public void setRequiredNumber(String value_)
    {
        RequiredNumber.setValue(value_);
    }

    public Participant[] getParticipant()
    {
        return (Participant[])_objParticipant.toArray(new Participant[0]);
    }

    /**
     * A null or empty array empties the current list; otherwise the list object is replaced by a
     * copy of the array, so a view earlier returned by getParticipantList keeps showing the old
     * contents. Null entries are kept but get no parent.
     */
    public void setParticipant(Participant objArray[])
    {
        if(objArray == null || objArray.length == 0)
        {
            _objParticipant.clear();
        } else
        {
            _objParticipant = new ArrayList(Arrays.asList(objArray));
            for(int __i = 0; __i < objArray.length; __i++)
                if(objArray[__i] != null)
                    ((XmlObject)objArray[__i])._setParent(this);

        }
    }

    public Participant getParticipant(int index)
    {
        return (Participant)_objParticipant.get(index);
    }

    public void setParticipant(int index, Participant obj)
    {
        // Null removes the entry at index instead, so later participants shift down one place.
        if(obj == null)
        {
            removeParticipant(index);
        } else
        {
            _objParticipant.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getParticipantCount()
    {
        return _objParticipant.size();
    }

    public boolean isNoParticipant()
    {
        return _objParticipant.size() == 0;
    }

    public List getParticipantList()
    {
        // Read-only view of the live list: it follows later add and remove calls but rejects
        // changes made through it.
        return Collections.unmodifiableList(_objParticipant);
    }

    public boolean addParticipant(Participant obj)
    {
        // Null is refused with false, so this overload never stores a null.
        if(obj == null)
        {
            return false;
        } else
        {
            ((XmlObject)obj)._setParent(this);
            return _objParticipant.add(obj);
        }
    }

    public boolean addParticipant(Collection coParticipant)
    {
        if(coParticipant == null)
            return false;
        // Parents are set only on XmlObject members, yet addAll below appends every member, nulls
        // included.
        for(Iterator it = coParticipant.iterator(); it.hasNext();)
        {
            Object obj = it.next();
            if(obj != null && (obj instanceof XmlObject)){
            	 XmlObject test = (XmlObject) obj;
                test._setParent(this);
            }
        }
        return _objParticipant.addAll(coParticipant);
    }

    public Participant removeParticipant(int index)
    {
        return (Participant)_objParticipant.remove(index);
    }

    public boolean removeParticipant(Participant obj)
    {
        return _objParticipant.remove(obj);
    }

    public void clearParticipantList()
    {
        _objParticipant.clear();
    }

    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        elem.addAttribute(ID.marshal());
        elem.addAttribute(Type.marshal());
        elem.addAttribute(RequiredNumber.marshal());
        Participant obj;
        // Each participant's leading comments go in just before its element, and the bottom
        // comments are written after the last child.
        for(Iterator it = _objParticipant.iterator(); it.hasNext();)
        {
            obj = (Participant)it.next();
            if(obj != null)
            {
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }

        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Role unmarshal(Element elem)
    {
        if(elem == null)
            return null;
        Role __objRole = new Role();
        if(__objRole != null)
        {
            __objRole.ID.setValue(elem.getAttribute("ID"));
            __objRole.Type.setValue(elem.getAttribute("Type"));
            __objRole.RequiredNumber.setValue(elem.getAttribute("RequiredNumber"));
        }
        ArrayList __comments = null;
        // Comments collect until the next element, and a Participant element takes them as its
        // leading comments. Example: <!--a--><Participant/><!--b--> gives the participant comment
        // a, while b, with no element after it, becomes the Role's bottom comment.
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
                if(__name.equals(Participant._tagName))
                {
                    Participant __objParticipant = Participant.unmarshal(__e);
                    __objRole.addParticipant(__objParticipant);
                    __objParticipant._unmarshalCommentList(__comments);
                }
                // Reset after every element, so comments before a non-Participant element are
                // dropped along with it.
                __comments = null;
            }
        } while(true);
        __objRole._unmarshalBottomCommentList(__comments);
        return __objRole;
    }

    public ErrorList validate(boolean firstError)
    {
        ErrorList errors = new ErrorList();
        Participant obj;
        // With firstError true the loop stops at the first participant that adds any error; the
        // attributes are not checked here.
        for(Iterator it = _objParticipant.iterator(); it.hasNext();)
        {
            obj = (Participant)it.next();
            if(obj != null)
            {
                errors.add(obj.validate(firstError));
                if(firstError && errors.size() > 0)
                    return errors;
            }
        }

        // An empty result is reported as null rather than an empty ErrorList.
        return errors.size() == 0 ? null : errors;
    }

    public List _getChildren()
    {
        List children = new ArrayList();
        // The participant list goes in as one nested entry, and only when it is non-empty.
        if(_objParticipant != null && _objParticipant.size() > 0)
            children.add(_objParticipant);
        return children;
    }

    public String get_TagName()
    {
        return _tagName;
    }

}
