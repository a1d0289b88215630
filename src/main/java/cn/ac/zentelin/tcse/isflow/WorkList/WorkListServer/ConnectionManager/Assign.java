/*
 * Pairs a role ID with a participant ID for XML binding through Castor. Both strings start null
 * and are set independently, and marshal writes the object as XML to a Writer or a SAX handler.
 * The static unmarshal reads an instance back from a Reader, and validate or isValid check it with
 * Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

public class Assign implements java.io.Serializable {
    private java.lang.String _roleID;
    private java.lang.String _participantID;

    public Assign() {
        super();
    }

    public java.lang.String getParticipantID() {
        return this._participantID;
    }

    public java.lang.String getRoleID() {
        return this._roleID;
    }

    /**
     * Reports validity as a boolean by calling validate and catching only its ValidationException,
     * so callers that need the reason should call validate directly.
     */
    public boolean isValid() {
        try {
            validate();
            return true;
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException,
            org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setParticipantID(java.lang.String participantID) {
        this._participantID = participantID;
    }

    public void setRoleID(java.lang.String roleID) {
        this._roleID = roleID;
    }

    /**
     * Static factory: Castor builds a new Assign from the XML on the reader and fills in its
     * fields.
     */
    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Assign unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Assign) org.exolab.castor.xml.Unmarshaller.unmarshal(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Assign.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
