package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class RoleDescriptor.
 */
public class RoleDescriptor extends XMLClassDescriptorImpl {
    /**
     * Field nsPrefix.
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI.
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName.
     */
    private java.lang.String xmlName;

    /**
     * Field identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * Field roleTypeClass.
     */
    static java.lang.Class roleTypeClass;

    /**
     * Field stringClass.
     */
    static java.lang.Class stringClass;

    /**
     * Field participantClass.
     */
    static java.lang.Class participantClass;

    /**
     * Field roleClass.
     */
    static java.lang.Class roleClass;

    //----------------/
    //- Constructors -/
    //----------------/

    public RoleDescriptor() {
        // Builds the Castor field descriptors for Role in order: the Type, ID and RequiredNumber
        // attributes, then the repeated Participant element; with a sequence compositor, this
        // order is the element order Castor expects.
        super();
        // The Role element and its Participant children are bound to this namespace URI; nsPrefix
        // stays null, so no prefix is fixed here.
        nsURI = "http://tempuri.org/XMLSchema.xsd";
        xmlName = "Role";
        XMLFieldDescriptorImpl temp = null;
        org.exolab.castor.xml.XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- initialize attribute descriptors
        
        //-- _type
        Class<?> typeClass = null;
        // The loaded Class is kept in a static field, so the Class.forName lookup runs only until
        // the first successful load.
        if (roleTypeClass == null) {
            try {
                typeClass = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType");
            } catch (java.lang.ClassNotFoundException e) {
                // A missing generated class is reported as NoClassDefFoundError, an Error, so
                // callers are not forced to catch a checked exception.
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            roleTypeClass = typeClass;
        } else {
            typeClass = roleTypeClass;
        }
        // The Java field "_type" maps to the XML attribute "Type".
        temp = new XMLFieldDescriptorImpl(typeClass, "_type", "Type", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new RoleTypeHandler(this));
        // EnumFieldHandler wraps the plain handler so the attribute text is converted to and from
        // the RoleTypeType value.
        temp.setHandler(new org.exolab.castor.xml.handlers.EnumFieldHandler(typeClass, handler));
        // Immutable means Castor passes values through setValue rather than changing the object
        // returned by getValue.
        temp.setImmutable(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _type
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // This validator sets no minimum, so Type may be absent.
        temp.setValidator(fieldValidator);
        //-- initialize attribute descriptors
        
        //-- _ID
        typeClass = null;
        if (stringClass == null) {
            try {
                typeClass = Class.forName("java.lang.String");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            stringClass = typeClass;
        } else {
            typeClass = stringClass;
        }
        // The ID attribute uses the same cached-Class pattern, with java.lang.String as its type.
        temp = new XMLFieldDescriptorImpl(typeClass, "_ID", "ID", org.exolab.castor.xml.NodeType.Attribute);
        temp.setImmutable(true);
        handler = (new RoleIdHandler(this));
        temp.setHandler(handler);
        // Required makes a Role with no ID fail validation and therefore marshalling.
        temp.setRequired(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _ID
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // The required rule is stated twice, as setRequired on the descriptor and minOccurs 1 on
        // the validator.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // "preserve" leaves whitespace in the ID unchanged, so " a" and "a" are different IDs.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        temp.setValidator(fieldValidator);
        //-- initialize attribute descriptors
        
        //-- _requiredNumber
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_requiredNumber", "RequiredNumber", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new RoleRequiredNumberHandler(this));
        temp.setHandler(handler);
        addFieldDescriptor(temp);
        
        //-- validation code for: _requiredNumber
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.IntegerValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.IntegerValidator();
            // The IntegerValidator has no bounds set, so any int is accepted.
            fieldValidator.setValidator(typeValidator);
        }
        temp.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _participantList
        typeClass = null;
        if (participantClass == null) {
            try {
                typeClass = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            participantClass = typeClass;
        } else {
            typeClass = participantClass;
        }
        // Each Participant child element adds one entry to _participantList.
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(typeClass, "_participantList", "Participant", org.exolab.castor.xml.NodeType.Element);
        handler = (new RoleParticipantHandler(this));
        temp.setHandler(handler);
        temp.setNameSpaceURI("http://tempuri.org/XMLSchema.xsd");
        // Multivalued makes Castor call setValue once for each Participant element, and
        // RoleParticipantHandler appends each one.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _participantList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of 0 means a Role with no Participant children is valid.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
    } //-- RoleDescriptor()

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Returning null leaves the access mode to Castor's default.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extended ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Returning null means Role is described as extending no other described class.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // identity is never assigned in this class, so this always returns null and Role has no
        // identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Class that this descriptor describes
     */
    public java.lang.Class getJavaClass(
    ) {
        // Lazily loads and caches the Role class in the same way the constructor caches field
        // types.
        Class<?> clazz = null;
        if (roleClass == null) {
            try {
                clazz = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            roleClass = clazz;
        } else {
            clazz = roleClass;
        }
        return clazz;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor acts as its own TypeValidator, so validating a Role runs the field
        // validators built in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
