/*
 * Maps the optional int RequiredNumber attribute of a Role to and from XML for Castor. An int
 * cannot be null, so the Role tracks whether a value is present. This handler turns an absent
 * value into null when reading, and turns a null value back into a deletion when writing.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

final class RoleRequiredNumberHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    final RoleDescriptor owner;

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method RoleRequiredNumberHandler.
     */
    RoleRequiredNumberHandler(RoleDescriptor descriptor) {
        super();
        owner = descriptor;
    } //-- RoleRequiredNumberHandler(RoleDescriptor)

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(java.lang.Object object) 
        throws IllegalStateException
    {
		Role target = (Role) object;
		// handle case of optional primitive
		if(!target.hasRequiredNumber())
			return null;
		// For example, with RequiredNumber set to 3 this returns Integer 3; if it was never set,
		// the null returned above keeps the attribute out of the output.
		return new Integer(target.getRequiredNumber());
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param object
     */
    public java.lang.Object newInstance(java.lang.Object object) {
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
		    // Unboxing a null Integer would throw NullPointerException, so a null value clears the
		    // field through deleteRequiredNumber instead.
		    if(value == null) {
		    	target.deleteRequiredNumber();
		    	return;
		    }
		    target.setRequiredNumber(((java.lang.Integer) value).intValue());
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
