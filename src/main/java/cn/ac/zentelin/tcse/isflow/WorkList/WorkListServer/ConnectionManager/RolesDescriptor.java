package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Class RolesDescriptor.
 */
public class RolesDescriptor extends XMLClassDescriptorImpl {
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
     * Field roleClass.
     */
    static java.lang.Class roleClass;

    /**
     * Field rolesClass.
     */
    static java.lang.Class rolesClass;

    //----------------/
    //- Constructors -/
    //----------------/

    public RolesDescriptor() {
        // Describes the Roles element as a sequence of zero or more Role child elements in the
        // same namespace.
        super();
        // Uses the same namespace URI as RoleDescriptor, so Roles and its Role children share one
        // namespace.
        nsURI = "http://tempuri.org/XMLSchema.xsd";
        xmlName = "Roles";
        XMLFieldDescriptorImpl temp = null;
        org.exolab.castor.xml.XMLFieldHandler handler = null;
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        //-- set grouping compositor
        setCompositorAsSequence();
        //-- initialize element descriptors
        
        //-- _roleList
        Class<?> clazz = null;
        // This roleClass field is separate from RoleDescriptor.roleClass, so each descriptor loads
        // and caches its own copy.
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
        // The Java field "_roleList" maps to repeated "Role" child elements.
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(clazz, "_roleList", "Role", org.exolab.castor.xml.NodeType.Element);
        handler = (new RoleListHandler(this));
        temp.setHandler(handler);
        temp.setNameSpaceURI("http://tempuri.org/XMLSchema.xsd");
        // Multivalued makes Castor call RoleListHandler.setValue once for each Role element.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        
        //-- validation code for: _roleList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of 0 allows an empty Roles element.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
    } //-- RolesDescriptor()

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
        // identity is never assigned here, so Roles has no identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Class that this descriptor describes
     */
    public java.lang.Class getJavaClass(
    ) {
        Class<?> clazz = null;
        if (rolesClass == null) {
            try {
                clazz = Class.forName("cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Roles");
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            rolesClass = clazz;
        } else {
            clazz = rolesClass;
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
        // The descriptor validates Roles with the field validators added in its constructor.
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
