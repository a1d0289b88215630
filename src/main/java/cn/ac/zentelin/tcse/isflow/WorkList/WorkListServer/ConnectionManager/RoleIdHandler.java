/*
 * Reads and writes the required ID attribute of a Role for Castor. RoleDescriptor registers it for
 * the "ID" attribute, requires at least one occurrence and keeps the value's whitespace as
 * written. The marshaller calls getValue to write the attribute, and the unmarshaller calls
 * setValue with the parsed string.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

final class RoleIdHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    final RoleDescriptor owner;

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method RoleIdHandler.
     */
    RoleIdHandler(RoleDescriptor descriptor) {
        super();
        owner = descriptor;
    } //-- RoleIdHandler(RoleDescriptor)

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(java.lang.Object object) 
        throws IllegalStateException
    {
		Role target = (Role) object;
		return target.getID();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param object
     */
    public java.lang.Object newInstance(java.lang.Object object) {
        // No object is built for this field, because the attribute text reaches the Role through
        // setValue.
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
		    target.setID((java.lang.String) value);
        } catch (java.lang.Exception ex) {
            // A target that is not a Role, or a value that is not a String, surfaces as an
            // IllegalStateException that carries only the original exception's text.
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
