/*
 * Keeps an ordered list of Activity objects and maps it to the Activities XML element and back.
 * Activities go in through addActivity, which sets this object as their parent; unmarshal takes
 * the same path for each Activity child, then attaches the comments read just before it. marshal
 * writes the list in order, each activity after its comments. validate runs each activity's own
 * validation and merges the results.
 */
package cn.ac.zentelin.tcse.isflow.xpdl;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Container of Activity elements
 */
public class Activities extends XmlObject
{
    public static String _tagName = "Activities";

    /**
     * The view from getActivityList wraps this same list, so later adds show through it.
     */
    protected ArrayList _objActivity = new ArrayList();

    public Activities()
    {
        super();
    }

    /**
     * A fresh array copy; an empty list gives a zero-length array.
    **/
    public Activity[] getActivity()
    {
        return (Activity[]) _objActivity.toArray(new Activity[0]);
    }

    /**
     * Read-only view over the live list.
     */
    public List getActivityList()
    {
        // Calls that would change the list through this view throw UnsupportedOperationException;
        // changes made by addActivity still show.
        return Collections.unmodifiableList(_objActivity);
    }

    /**
     * Null is rejected without change.
    **/
    public boolean addActivity(Activity obj)
    {
        if (obj == null) {
            return false;
        }
        // The parent is set before the add, so an activity added here is in the list with this
        // container as parent.
        obj._setParent(this);
        return _objActivity.add(obj);
    }

    public Element marshal()
    {
        Element elem = new Element(get_TagName());
        Iterator it = _objActivity.iterator();
        while (it.hasNext()) {
            Activity obj = (Activity)it.next();
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Activities unmarshal(Element elem)
    {
        if (elem == null) return null;
        Activities __objActivities = new Activities();
        ArrayList __comments = null;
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
            Element __e = (Element) __obj;
            // Elements with other names are skipped, and the comments before them dropped.
            if (__e.getName().equals(Activity._tagName)) {
                Activity __objActivity = Activity.unmarshal(__e);
                // Adding through addActivity sets the parent; comments are attached after the add.
                __objActivities.addActivity(__objActivity);
                __objActivity._unmarshalCommentList(__comments);
            }
            // Reset after every element, so comments before a non-Activity element are dropped.
            __comments = null;
        }
        __objActivities._unmarshalBottomCommentList(__comments);
        return __objActivities;
    }

    public ErrorList validate(boolean firstError)
    {
        // Collects errors from every activity in list order.
        ErrorList errors = new ErrorList();
        Iterator it = _objActivity.iterator();
        while (it.hasNext()) {
            Activity obj = (Activity)it.next();
            errors.add(obj.validate(firstError));
            // With firstError set, stops after the first activity that left any error, since the
            // size counts all errors so far.
            if (firstError && (errors.size() > 0))
                return errors;
        }
        // Null, not an empty list, means no activity reported an error.
        return (errors.size() == 0) ? null : errors;
    }

    public String get_TagName()
    {
        return(_tagName);
    }

}
