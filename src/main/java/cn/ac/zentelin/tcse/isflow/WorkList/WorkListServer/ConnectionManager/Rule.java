package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RuleTypeType;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class Rule.
 */
public class Rule implements java.io.Serializable {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _type.
     */
    private RuleTypeType _type;

    /**
     * Field _ID.
     */
    private java.lang.String _ID;

    /**
     * Field _name.
     */
    private java.lang.String _name;

    /**
     * Field _application.
     */
    private Application _application;

    /**
     * Field _roles.
     */
    private Roles _roles;

    /**
     * Field ruleClass.
     */
    static java.lang.Class ruleClass;

    //----------------/
    //- Constructors -/
    //----------------/

    public Rule() {
        // All fields start as null; Rule defines nothing about which fields must be set.
        super();
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Rule()

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'application'.
     * 
     * @return Application
     * @return the value of field 'application'.
     */
    public Application getApplication(
    ) {
        // Getters return the stored references, not copies, so changes to a returned Application
        // or Roles affect this Rule.
        return this._application;
    } //-- Application getApplication() 

    /**
     * Returns the value of field 'ID'.
     * 
     * @return String
     * @return the value of field 'ID'.
     */
    public java.lang.String getID(
    ) {
        return this._ID;
    } //-- java.lang.String getID() 

    /**
     * Returns the value of field 'name'.
     * 
     * @return String
     * @return the value of field 'name'.
     */
    public java.lang.String getName(
    ) {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'roles'.
     * 
     * @return Roles
     * @return the value of field 'roles'.
     */
    public Roles getRoles(
    ) {
        // getRoles may return null when no Roles was set or unmarshalled.
        return this._roles;
    } //-- Roles getRoles() 

    /**
     * Returns the value of field 'type'.
     * 
     * @return RuleTypeType
     * @return the value of field 'type'.
     */
    public RuleTypeType getType(
    ) {
        return this._type;
    } //-- RuleTypeType getType() 

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid(
    ) {
        // Turns a ValidationException into false, so the details of the failure are lost.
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
        // Castor looks up the descriptor for Rule by class name; the ValidationException declared
        // here reports an invalid instance before any output is written.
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
     * Sets the value of field 'application'.
     * 
     * @param application the value of field 'application'.
     */
    public void setApplication(
            final Application application) {
        this._application = application;
    } //-- void setApplication(Application) 

    /**
     * Sets the value of field 'ID'.
     * 
     * @param ID the value of field 'ID'.
     */
    public void setID(
            final java.lang.String ID) {
        this._ID = ID;
    } //-- void setID(java.lang.String) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(
            final java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'roles'.
     * 
     * @param roles the value of field 'roles'.
     */
    public void setRoles(
            final Roles roles) {
        // Stores the reference that was passed in, so the caller and this Rule share one Roles
        // object.
        this._roles = roles;
    } //-- void setRoles(Roles) 

    /**
     * Sets the value of field 'type'.
     * 
     * @param type the value of field 'type'.
     */
    public void setType(
            final RuleTypeType type) {
        this._type = type;
    } //-- void setType(RuleTypeType) 

    /**
     * Method unmarshal.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return Rule
     */
    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Rule unmarshal(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Class clazz = null;
        // Caches the Rule class statically in the same way as Roles.unmarshal.
        if (ruleClass == null) {
            try {
                clazz = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Rule");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            ruleClass = clazz;
        } else {
            clazz = ruleClass;
        }
        // Castor builds the Rule from the reader; malformed XML surfaces as MarshalException.
        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Rule) Unmarshaller.unmarshal(clazz, reader);
    } //-- cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Rule unmarshal(java.io.Reader) 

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
        // Validation is run on a new Validator each time and throws on the first rule it finds
        // broken.
        validator.validate(this);
    } //-- void validate() 

}
