/*
 * Reads and writes the Type attribute of a Role for Castor. RoleDescriptor wraps this handler in
 * an EnumFieldHandler for RoleTypeType, which converts between the attribute text and enumeration
 * values. As a result, getValue and setValue here deal only in RoleTypeType objects.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType;

final class RoleTypeHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    final RoleDescriptor owner;

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method RoleTypeHandler.
     */
    RoleTypeHandler(RoleDescriptor descriptor) {
        super();
        owner = descriptor;
    } //-- RoleTypeHandler(RoleDescriptor)

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(java.lang.Object object) 
        throws IllegalStateException
    {
		Role target = (Role) object;
		return target.getType();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param object
     */
    public java.lang.Object newInstance(java.lang.Object object) {
        // Nothing is created here, because the Type value arrives ready-made through setValue.
        return null;
    } //-- java.lang.Object newInstance(java.lang.Object) 

    /**
     * Method setValue.
     * 
     * @param object
     * @param value
     */
    public void setValue(java.lang.Object object, java.lang.Object value)
        throws IllegalStateException, java.lang.IllegalArgumentException
    {
        try {
		    Role target = (Role) object;
		    target.setType((RoleTypeType) value);
        } catch (java.lang.Exception ex) {
            // A value of any other type fails the cast and is reported as an IllegalStateException
            // that carries the cast error's text.
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
