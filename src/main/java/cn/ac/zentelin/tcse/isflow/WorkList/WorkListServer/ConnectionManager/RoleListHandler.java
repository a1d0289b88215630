/*
 * Moves Role children in and out of a Roles object for Castor; RolesDescriptor registers it for
 * the repeated, optional "Role" element. On unmarshal, newInstance creates an empty Role for each
 * element, Castor fills it, and setValue appends it. On marshal, getValue supplies every role at
 * once.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

final class RoleListHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    final RolesDescriptor owner;

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method RoleListHandler.
     */
    RoleListHandler(RolesDescriptor descriptor) {
        super();
        owner = descriptor;
    } //-- RoleListHandler(RolesDescriptor)

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(java.lang.Object object) 
        throws IllegalStateException
    {
		Roles target = (Roles) object;
		// getRole() copies the list into a new array, so changing the returned array does not
		// change the Roles object.
		return target.getRole();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param object
     */
    public java.lang.Object newInstance(java.lang.Object object) {
        return new Role();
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
		    Roles target = (Roles) object;
		    // Castor calls this once per element, so two Role elements end up as a list of size 2,
		    // in document order.
		    target.addRole( (Role) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
