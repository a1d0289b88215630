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
 * Container for a list of FormalParameter children. An empty list is valid and means there are no
 * parameters.
 */
public class FormalParameters extends XmlObject
{
   public static String _tagName = "FormalParameters";

   protected ArrayList _objFormalParameter;

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public FormalParameter[] getFormalParameter()
   {
      // Returns a new array, so changing the array does not change the stored list.
      return (FormalParameter[])_objFormalParameter.toArray(new FormalParameter[0]);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public void setFormalParameter(FormalParameter[] objArray)
   {
      // A null or empty array empties the current list in place instead of replacing it.
      if (objArray == null || objArray.length == 0) {_objFormalParameter.clear(); return;}
      // The array is copied into a new list, so later changes to the caller's array are not seen
      // here. Null entries are kept.
      _objFormalParameter = new ArrayList(Arrays.asList(objArray));
      for (int i=0; i<objArray.length; i++)
      {
         if (objArray[i] != null) {objArray[i]._setParent(this);}
      }
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public FormalParameter getFormalParameter(int index)
   {
      return (FormalParameter)_objFormalParameter.get(index);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public void setFormalParameter(int index, FormalParameter obj)
   {
      // Setting an index to null removes that entry, so the items after it shift down by one.
      if (obj == null) {removeFormalParameter(index); return;}
      _objFormalParameter.set(index, obj);
      obj._setParent(this);
   }

   public int getFormalParameterCount() {return _objFormalParameter.size();}
   public boolean isNoFormalParameter() {return _objFormalParameter.size() == 0;}

   public List getFormalParameterList()
   {
      // This is a read-only view; changes made through the add and remove methods still show
      // through it.
      return Collections.unmodifiableList(_objFormalParameter);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public boolean addFormalParameter(FormalParameter obj)
   {
      // Null is refused and false is returned, so single adds never put a null into the list.
      if (obj == null) {return false;}
      obj._setParent(this);
      return _objFormalParameter.add(obj);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public boolean addFormalParameter(Collection coFormalParameter)
   {
      if (coFormalParameter == null) {return false;}
      for( Iterator i = coFormalParameter.iterator(); i.hasNext();)
      {
         Object obj = i.next();
         // Parents are set only on XmlObject entries, but every element of the collection is
         // added, including nulls.
         if (obj != null && obj instanceof XmlObject) { ((XmlObject)obj)._setParent(this); }
      }
      return _objFormalParameter.addAll(coFormalParameter);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public FormalParameter removeFormalParameter(int index)
   {
      return (FormalParameter)_objFormalParameter.remove(index);
   }

   /**
    * This element has no attributes. It only holds the formal parameters; if
    * there is no child element, there is no formal parameter.
    */
   public boolean removeFormalParameter(FormalParameter obj)
   {
      return _objFormalParameter.remove(obj);
   }

   public void clearFormalParameterList()
   {
      _objFormalParameter.clear();
   }


   public FormalParameters()
   {
      _objFormalParameter = new ArrayList();
   }

   /**
    * Create and return an Element object preset with the content of this XML
    * object.
    */
   public Element marshal()
   {
      Element elem = new Element(get_TagName());

      // Null entries, which can come from the array setter or a bulk add, are skipped when
      // writing.
      for (Iterator i = _objFormalParameter.iterator(); i.hasNext();)
      {
         FormalParameter obj = (FormalParameter)i.next();
         if (obj != null)
         {
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
         }
      }
      elem.addComment(_marshalBottomCommentList());
      return elem;
   }

   public static FormalParameters unmarshal(Element elem)
   {
      if (elem == null) {return null;}
      FormalParameters o = new FormalParameters();
      ArrayList comments = null;

      // Only FormalParameter children are kept. Comments before any other element are dropped when
      // the buffer is reset.
      for (Iterator i = elem.getChildObjects().iterator(); i.hasNext();)
      {
         Object obj = i.next();
         if (obj instanceof Comment)
         {
            if (comments == null) comments = new ArrayList(2);
            comments.add(obj);
         }
         else if (obj instanceof Element)
         {
            Element e = (Element)obj;
            String tagName = e.getName();
            if (tagName.equals(FormalParameter._tagName))
            {
               FormalParameter objFormalParameter = FormalParameter.unmarshal(e);
               o.addFormalParameter(objFormalParameter);

               objFormalParameter._unmarshalCommentList(comments);
            }
            comments = null;
         }
      }

      // in case there are any comments not yet added
      o._unmarshalBottomCommentList(comments);
      return o;
   }

   public ErrorList validate(boolean firstError)
   {
      ErrorList errors = new ErrorList();
      // validate elements of the FormalParameter collection

      {
         // <FormalParameter>
         for (Iterator i = _objFormalParameter.iterator(); i.hasNext();)
         {
            FormalParameter obj = (FormalParameter)i.next();
            // Null entries are skipped, not reported as errors.
            if (obj != null)
            {
               errors.add(obj.validate(firstError));
               if (firstError && errors.size() > 0) {return errors;}
            }
         }
         // </FormalParameter>
      }
      return (errors.size() == 0) ? null : errors;
   }


   public List _getChildren()
   {
      List allChildren = new ArrayList();

      // The list itself is added as one child, not each parameter separately.
      if (_objFormalParameter != null && _objFormalParameter.size() > 0)
      {
         allChildren.add(_objFormalParameter);
      }

      return allChildren;
   }

   public String get_TagName() {return _tagName;}

}
