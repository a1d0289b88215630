package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import java.io.Serializable;

/**
 * A named value exchanged between the engine, the worklist server and the applications, with its
 * ParameterType and ParameterMode (IN, OUT or INOUT); only the value changes after creation.
 */
public class Parameter implements Serializable {

    private String name;

    private Object value;

    private ParameterType type;

    private ParameterMode mode;

    /**
     * For a workflow-relevant data field, which has no mode: getMode() gives null.
     */
    public Parameter(String name, Object value, ParameterType type) {
        this(name, value, type, null);
    }

    /**
     * No argument is checked, so a null name, type or mode is stored as given.
     */
    public Parameter(String name, Object value, ParameterType type, ParameterMode mode) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * This is the only mutator. The new value is not checked against the type, so an INTEGER
     * parameter can hold a String.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public ParameterType getType() {
        return type;
    }

    public ParameterMode getMode() {
        return mode;
    }
}
