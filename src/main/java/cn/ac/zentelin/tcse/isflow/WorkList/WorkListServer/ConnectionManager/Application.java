/*
 * Holds a single ID string for XML binding through Castor. setID and getID store and return it,
 * and marshal writes this object as XML to a Writer or a SAX handler. The static unmarshal builds
 * an instance from a Reader, and validate or isValid check it with Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

public class Application implements java.io.Serializable {
    private java.lang.String _ID;

    public Application() {
        super();
    }

    public java.lang.String getID() {
        return this._ID;
    }

    /**
     * Turns validate's ValidationException into false; any other exception still reaches the
     * caller.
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

    /**
     * The class literal tells Castor which type to build, so the cast matches the object it
     * returns.
     */
    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Application unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Application) org.exolab.castor.xml.Unmarshaller.unmarshal(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Application.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
