/*
 * Wraps one participant ID for XML binding through Castor and is the element type that Role keeps
 * in its participant list. marshal writes it as XML to a Writer or a SAX handler, the static
 * unmarshal reads it from a Reader, and validate or isValid check it with Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

/**
 * Defines no equals, so Role.removeParticipant matches only the same instance, not another
 * Participant with an equal ID.
 */
public class Participant implements java.io.Serializable {

    private java.lang.String _ID;

    public Participant() {
        super();
    }

    public java.lang.String getID() {
        return this._ID;
    }

    /**
     * Returns false only when validate throws ValidationException.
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

    public void setID(java.lang.String ID) {
        this._ID = ID;
    }

    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant) org.exolab.castor.xml.Unmarshaller.unmarshal(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
