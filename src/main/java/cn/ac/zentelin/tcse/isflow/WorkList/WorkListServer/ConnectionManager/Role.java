/*
 * Describes a role for XML binding through Castor: its ID, a RoleTypeType that starts as ANY, a
 * required number with a flag telling whether it was set, and an ordered list of Participant
 * objects. The constructor creates the list, and every participant method reads or changes that
 * one list. marshal writes the role as XML, the static unmarshal builds one from a Reader, and
 * validate or isValid check it with Castor's Validator.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

import java.util.ArrayList;

public class Role implements java.io.Serializable {

    /**
     * Starts as the ANY type, looked up by name; the constructor assigns the same value again.
     */
    private cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType _type = cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType.valueOf("ANY");

    /** Field _ID */
    private java.lang.String _ID;

    /** Field _requiredNumber */
    private int _requiredNumber = 1;

    /**
     * keeps track of state for field: _requiredNumber
     */
    private boolean _has_requiredNumber;

    /** Field _participantList */
    private java.util.ArrayList _participantList;


    public Role() {
        super();
        setType(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType.valueOf("ANY"));
        // Created here, so the participant methods can use the list without a null check.
        this._participantList = new ArrayList();
    }

    /**
     * Appends at the end. ArrayList accepts null and duplicate entries, so the same Participant
     * can be listed twice.
     */
    public void addParticipant(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant vParticipant) throws java.lang.IndexOutOfBoundsException {
        this._participantList.add(vParticipant);
    }

    /**
     * ArrayList shifts later entries right and accepts 0 <= index <= size; for a list of 2, index
     * 2 appends and index 3 throws.
     */
    public void addParticipant(int index, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant vParticipant) throws java.lang.IndexOutOfBoundsException {
        this._participantList.add(index, vParticipant);
    }

    public void clearParticipant() {
        this._participantList.clear();
    }

    /**
     * Clears only the presence flag and keeps the stored number. getRequiredNumber still returns
     * the last value (1 if never set) while hasRequiredNumber reports false.
     */
    public void deleteRequiredNumber() {
        this._has_requiredNumber = false;
    }

    /**
     * Wraps an iterator over the list itself, not a copy.
     */
    public java.util.Enumeration enumerateParticipant() {
        return new org.exolab.castor.util.IteratorEnumeration(this._participantList.iterator());
    }

    public java.lang.String getID() {
        return this._ID;
    }

    public cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant getParticipant(int index) throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _participantList.size()) {
            throw new IndexOutOfBoundsException();
        }

        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant) _participantList.get(index);
    }

    /**
     * Copies the list into a new array of its current size, so an empty role yields a length-0
     * array. Replacing array slots leaves the list unchanged, but the Participant objects are
     * shared.
     */
    public cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant[] getParticipant() {
        int size = _participantList.size();
        cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant[] mArray = new cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant) _participantList.get(index);
        }
        return mArray;
    }

    public int getParticipantCount() {
        return this._participantList.size();
    }

    /**
     * Use hasRequiredNumber to tell the default 1 from an explicitly set 1.
     */
    public int getRequiredNumber() {
        return this._requiredNumber;
    }

    public cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType getType() {
        return this._type;
    }

    public boolean hasRequiredNumber() {
        return this._has_requiredNumber;
    }

    public boolean isValid() {
        try {
            validate();
            return true;
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
    }

    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument and returns false when
     * none matches.
     */
    public boolean removeParticipant(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant vParticipant) {
        return _participantList.remove(vParticipant);
    }

    public void setID(java.lang.String ID) {
        this._ID = ID;
    }

    public void setParticipant(int index, cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant vParticipant)
            throws java.lang.IndexOutOfBoundsException {
        if (index < 0 || index > _participantList.size()) {
            throw new IndexOutOfBoundsException();
        }

        _participantList.set(index, vParticipant);
    }

    /**
     * Replaces the whole list: it is cleared first and then refilled in array order, so an empty
     * array leaves the role with no participants.
     */
    public void setParticipant(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Participant[] participantArray) {
        //-- copy array
        _participantList.clear();

        for (int i = 0; i < participantArray.length; i++) {
            this._participantList.add(participantArray[i]);
        }
    }

    /**
     * Accepts any int, including zero or negatives, and marks the value as present.
     */
    public void setRequiredNumber(int requiredNumber) {
        this._requiredNumber = requiredNumber;
        this._has_requiredNumber = true;
    }

    public void setType(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types.RoleTypeType type) {
        this._type = type;
    }

    public static cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {

        return (cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role) org.exolab.castor.xml.Unmarshaller.unmarshal(cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Role.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
