/*
 * Pairs a string ID with any Serializable value; both are given to the only constructor and can be
 * replaced through setters.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager;

public class Reference implements java.io.Serializable {
    /**
     * Fields are package-private, so classes in this package can reach them without the accessors.
     */
    String id = null;
    java.io.Serializable obj = null;

    public Reference(String id, java.io.Serializable obj) {
        this.id = id;
        this.obj = obj;
    }

    public java.lang.String getID() {
        return this.id;
    }

    public java.io.Serializable getValue() {
        return this.obj;
    }

    public void setID(java.lang.String id) {
        this.id = id;
    }

    public void setValue(java.io.Serializable obj) {
        this.obj = obj;
    }
}
