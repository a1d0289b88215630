/*
 * Enumerates work-data parameter types: eight singleton instances each wrap an int code, and a
 * static map pairs each one with its upper-case name so conversion works both ways. ackWorkData
 * switches on getValue to pick sample values, and newProcessIntance builds its parameters through
 * stringToType.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * ISWFWF参数类型定义 INTEGER_TYPE 整型 STRING_TYPE 字符串
 */
public final class ParameterType implements Serializable {

    public static final int INTEGER_TYPE = 1;

    public static final int STRING_TYPE = 2;

    public static final int FLOAT_TYPE = 3;

    public static final int DOUBLE_TYPE = 4;

    public static final int BOOLEAN_TYPE = 5;

    public static final int LONG_TYPE = 6;

    public static final int BYTE_TYPE = 7;

    public static final int REFERENCE_TYPE = 8;

    private int value;

    /**
     * The private constructor limits instances to the eight constants below, so getValue always
     * returns a code from 1 to 8.
     */
    private ParameterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps the code through the switch rather than the map, giving the same names that stringMap
     * holds.
     */
    public String toString() {
        String stringValue = null;

        switch (value) {
            case INTEGER_TYPE:
                stringValue = "INTEGER";
                break;
            case STRING_TYPE:
                stringValue = "STRING";
                break;
            case FLOAT_TYPE:
                stringValue = "FLOAT";
                break;
            case DOUBLE_TYPE:
                stringValue = "DOUBLE";
                break;
            case BOOLEAN_TYPE:
                stringValue = "BOOLEAN";
                break;
            case LONG_TYPE:
                stringValue = "LONG";
                break;
            case BYTE_TYPE:
                stringValue = "BYTE";
                break;

            case REFERENCE_TYPE:
                stringValue = "REFERENCE";
                break;
        }
        return stringValue;
    }

    /**
     * The map is keyed by identity because equals and hashCode are not overridden, so only the
     * eight constants themselves resolve; any other instance, such as one produced by
     * deserialization, yields null.
     */
    public static String typeToString(ParameterType type) {
        return (String) stringMap.get(type);
    }

    /**
     * Linear case-sensitive scan over the eight entries: "INTEGER" returns INT, while "integer" or
     * null returns null, since no stored name equals it.
     */
    public static ParameterType stringToType(String type) {
        ParameterType datatype = null;
        Iterator keys = stringMap.keySet().iterator();
        while (keys.hasNext()) {
            datatype = (ParameterType) keys.next();
            String stringValue = (String) stringMap.get(datatype);
            if (stringValue.equals(type)) {
                return datatype;
            }
        }
        return null;
    }

    public static final ParameterType INT = new ParameterType(INTEGER_TYPE);

    public static final ParameterType STR = new ParameterType(STRING_TYPE);

    public static final ParameterType FLO = new ParameterType(FLOAT_TYPE);

    public static final ParameterType DOU = new ParameterType(DOUBLE_TYPE);

    public static final ParameterType BOO = new ParameterType(BOOLEAN_TYPE);

    public static final ParameterType LON = new ParameterType(LONG_TYPE);

    public static final ParameterType BYT = new ParameterType(BYTE_TYPE);

    public static final ParameterType REF = new ParameterType(REFERENCE_TYPE);

    /**
     * The static block below must stay after the constant declarations; placed above them, it
     * would run first and store null keys.
     */
    private static HashMap stringMap = new HashMap();
    static {
        stringMap.put(INT, "INTEGER");
        stringMap.put(STR, "STRING");
        stringMap.put(FLO, "FLOAT");
        stringMap.put(DOU, "DOUBLE");
        stringMap.put(BOO, "BOOLEAN");
        stringMap.put(LON, "LONG");
        stringMap.put(BYT, "BYTE");

        stringMap.put(REF, "REFERENCE");
    }

}
