/*
 * Defines a fixed set of two execution modes, SYNCHRONOUS and ASYNCHRONOUS, as singleton instances
 * that each hold an int value. A static map pairs each instance with its display name, and
 * conversion to and from names goes through that map. Because the constructor is private, no other
 * instance can be made, so instances can be compared by identity.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.invocator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * type safe enumeration of the Execution type enumeration type values
 */
public final class ExecutionType
{

    // private implementation of type safe enumeration pattern

    private int value;
    private ExecutionType (int value) { this.value = value; }

    /////////////////////////////////////////////////////////
    // definitions specifc to this implementation
    /////////////////////////////////////////////////////////

    public int getValue()
    {
        return value;
    }

    public String toString()
    {
        return (String) stringMap.get (this);
    }

    public static String typeToString ( ExecutionType type )
    {
        return (String) stringMap.get ( type );
    }

    /**
     * Scans every map entry and returns the instance whose name matches exactly, case-sensitively;
     * an unknown or null name yields null, so callers must check the result.
     */
    public static ExecutionType stringToType( String type)
    {
        Iterator keys = stringMap.keySet().iterator( );
        ExecutionType key;
        String stringValue;
        while (keys.hasNext()) {
            key = (ExecutionType) keys.next( );
            stringValue = (String) stringMap.get( key );
            if ( stringValue.equals( type ) )
                 return( key );
        }

        return null;
    }

    public static final ExecutionType SYNCHRONOUS = new ExecutionType(1);
    public static final ExecutionType ASYNCHRONOUS = new ExecutionType(2);

    /** array of all ExecutionType types */
    public static final ExecutionType[] types = {
        SYNCHRONOUS,ASYNCHRONOUS
    };

    private static HashMap stringMap = new HashMap();

    static {
        stringMap.put (SYNCHRONOUS, "SYNCHRONOUS" );
        stringMap.put (ASYNCHRONOUS, "ASYNCHRONOUS" );
    }

    public static final int SYNCHRONOUS_TYPE = 1;
    public static final int ASYNCHRONOUS_TYPE = 2;

}
