/*
 * Enumerates parameter direction: three singleton instances wrap the codes 1 to 3, and a static
 * map gives their names, which ackWorkData compares case-insensitively to decide which parameters
 * receive output values.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * ISWFWF参数模式定义 IN_TYPE 输入参数 OUT_TYPE 输出参数 INOUT_TYPE 输入输出参数
 */
public final class ParameterMode implements Serializable {

    public static final int IN_TYPE = 1;

    public static final int OUT_TYPE = 2;

    public static final int INOUT_TYPE = 3;

    private int value;

    /**
     * The private constructor limits instances to IN, OUT and INOUT, so value is always 1, 2 or 3.
     */
    private ParameterMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        String stringValue = null;

        switch (value) {
            case IN_TYPE:
                stringValue = "IN";
                break;
            case OUT_TYPE:
                stringValue = "OUT";
                break;

            case INOUT_TYPE:
                stringValue = "INOUT";
                break;
        }
        return stringValue;
    }

    /**
     * The map is keyed by identity because equals and hashCode are not overridden, so only the
     * three constants resolve; any other instance, such as a deserialized one, yields null.
     */
    public static String modeToString(ParameterMode mode) {
        return (String) stringMap.get(mode);
    }

    /**
     * Case-sensitive scan: "OUT" returns OUT, while "out" or null returns null.
     */
    public static ParameterMode stringToMode(String mode) {
        ParameterMode datamode = null;
        Iterator keys = stringMap.keySet().iterator();
        while (keys.hasNext()) {
            datamode = (ParameterMode) keys.next();
            String stringValue = (String) stringMap.get(datamode);
            if (stringValue.equals(mode)) {
                return datamode;
            }
        }
        return null;
    }

    public static final ParameterMode IN = new ParameterMode(IN_TYPE);

    public static final ParameterMode OUT = new ParameterMode(OUT_TYPE);

    public static final ParameterMode INOUT = new ParameterMode(INOUT_TYPE);

    /**
     * The static block below must stay after the constant declarations; placed above them, it
     * would run first and store null keys.
     */
    private static HashMap stringMap = new HashMap();
    static {
        stringMap.put(IN, "IN");
        stringMap.put(OUT, "OUT");
        stringMap.put(INOUT, "INOUT");
    }

}
