package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import java.util.ArrayList;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Roles.
 */
public class Roles implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _roleList.
     */
    private java.util.ArrayList _roleList;

    /**
     * Field rolesClass.
     */
    static java.lang.Class rolesClass;

    //----------------/
    //- Constructors -/
    //----------------/

    public Roles() {
        // The list starts empty, so a Roles with no Role children is a valid empty collection.
        super();
        _roleList = new ArrayList();
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles()

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addRole.
     * 
     * @param vRole
     */
    public void addRole(
            final Role vRole)
    throws java.lang.IndexOutOfBoundsException {
        // The list accepts null and duplicate Role entries, because ArrayList.add checks neither.
        _roleList.add(vRole);
    } //-- void addRole(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role) 

    /**
     * Method addRole.
     * 
     * @param index
     * @param vRole
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void addRole(
            final int index,
            final Role vRole)
    throws java.lang.IndexOutOfBoundsException {
        // ArrayList.add(index, ...) throws IndexOutOfBoundsException when index is below 0 or
        // above size; index equal to size appends.
        _roleList.add(index, vRole);
    } //-- void addRole(int, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role) 

    /**
     * Method clearRole.
     */
    public void clearRole(
    ) {
        // Removes every Role; the list object itself is kept.
        _roleList.clear();
    } //-- void clearRole() 

    /**
     * Method enumerateRole.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateRole(
    ) {
        // The Enumeration wraps a live iterator, so changing the list while enumerating it can
        // raise ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_roleList.iterator());
    } //-- java.util.Enumeration enumerateRole() 

    /**
     * Method getRole.
     * 
     * @param index
     * @return Role
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role getRole(
            final int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _roleList.size())) {
            // When index equals size it passes this check, but ArrayList.get then throws
            // IndexOutOfBoundsException itself.
            throw new IndexOutOfBoundsException();
        }
        
        return (Role) _roleList.get(index);
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role getRole(int) 

    /**
     * Method getRole.Returns the contents of the collection in an
     * Array.
     * 
     * @return Role
     */
    public cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role[] getRole(
    ) {
        // Copies the list into a new array, so later changes to the array do not affect this
        // Roles; RoleListHandler uses this array when marshalling.
        int size = _roleList.size();
        Role[] mArray = new Role[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Role) _roleList.get(index);
        }
        return mArray;
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role[] getRole() 

    /**
     * Method getRoleCount.
     * 
     * @return int
     */
    public int getRoleCount(
    ) {
        return _roleList.size();
    } //-- int getRoleCount() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        // Turns a ValidationException into false, so the reason for the failure is lost.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained within this class are incompatible with
     * Castor
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(
            final java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor finds RolesDescriptor by the class name of this object and uses it for the
        // element name and namespace.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.MarshalException when
     * objects contained within this class are incompatible with
     * Castor
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(
            final org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeRole.
     * 
     * @param vRole
     * @return true if the object was removed from the collection.
     */
    public boolean removeRole(
            final Role vRole) {
        // ArrayList.remove uses equals and removes only the first match.
        return _roleList.remove(vRole);
    } //-- boolean removeRole(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role) 

    /**
     * Method setRole.
     * 
     * @param index
     * @param vRole
     * @throws java.lang.IndexOutOfBoundsException if the index
     * given is outside the bounds of the collection
     */
    public void setRole(
            final int index,
            final Role vRole)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _roleList.size())) {
            // As in getRole, index equal to size passes this check, and ArrayList.set then throws
            // IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException();
        }
        _roleList.set(index, vRole);
    } //-- void setRole(int, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role) 

    /**
     * Method setRole.
     * 
     * @param roleArray
     */
    public void setRole(
            final Role[] roleArray) {
        //-- copy array
        _roleList.clear();
        
        // A null roleArray causes a NullPointerException after the list has already been cleared,
        // which leaves the Roles empty.
        for (int i = 0; i < roleArray.length; i++) {
            _roleList.add(roleArray[i]);
        }
    } //-- void setRole(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role[]) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return Roles
     */
    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Class clazz = null;
        // The Roles class is cached statically in the same way as in the descriptors.
        if (rolesClass == null) {
            try {
                clazz = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            rolesClass = clazz;
        } else {
            clazz = rolesClass;
        }
        // Castor builds a new Roles and fills it through RoleListHandler; the cast matches the
        // class passed in.
        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles) Unmarshaller.unmarshal(clazz, reader);
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles unmarshal(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate(
    )
    throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator is created on each call; it checks this object against its descriptor's
        // field validators.
        validator.validate(this);
    } //-- void validate() 

}
