/*
 * Links a Role to its Participant children for Castor; RoleDescriptor registers it for the
 * repeated, optional "Participant" element in the schema namespace. During unmarshal, newInstance
 * supplies an empty Participant for each element, Castor fills it from the XML, and setValue
 * attaches it. During marshal, getValue hands back the role's participants.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

final class RoleParticipantHandler extends org.exolab.castor.xml.XMLFieldHandler {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/
    final RoleDescriptor owner;

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method RoleParticipantHandler.
     */
    RoleParticipantHandler(RoleDescriptor descriptor) {
        super();
        owner = descriptor;
    } //-- RoleParticipantHandler(RoleDescriptor)

    /**
     * Method getValue.
     * 
     * @param object
     */
    public java.lang.Object getValue(java.lang.Object object) 
        throws IllegalStateException
    {
		Role target = (Role) object;
		return target.getParticipant();
    } //-- java.lang.Object getValue(java.lang.Object) 

    /**
     * Method newInstance.
     * 
     * @param object
     */
    public java.lang.Object newInstance(java.lang.Object object) {
        // Each call creates a new Participant, so each XML element gets its own object.
        return new Participant();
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
		    // The value is added rather than replacing earlier ones, because the field is
		    // multivalued and Castor calls this once per Participant element.
		    target.addParticipant( (Participant) value);
        } catch (java.lang.Exception ex) {
            throw new IllegalStateException(ex.toString());
        }
    } //-- void setValue(java.lang.Object, java.lang.Object) 

}
