/*
 * Integer codes for the type field of a work-data message, such as NORMAL_INVOKE, NORMAL_RESULT
 * and CONTROL_NEWINSTANCE.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

public final class ISWFWorkDataType {
    /**
     * NORMAL_INVOKE, EXCEPTION_NOTIFY and CONTROL_NEWSUBFLOW are case labels in ISWFWorkDataTool's
     * switch, so they must stay distinct or that switch will not compile.
     */
    public static final int NORMAL_INVOKE   =   0x9000;
    public static final int NORMAL_RESULT   =   0x9001;
    public static final int CONTROL_NEWINSTANCE =   0x9010;
    public static final int EXCEPTION_RESULT =  0x9020;
    public static final int EXCEPTION_NOTIFY =  0x9021;
    public static final int CONTROL_NEWSUBFLOW =    0x9022;
    public static final int CONTROL_SUBFLOWRESULT = 0x9023;
    public static final int CONTROL_NEWINSTANCERESULT = 0x9024;
    public static final int CONTROL_WAITMESSAGE =   0x9025;
    public static final int EXCEPTION_RETRY     =   0x9026;
    public static final int EXCEPTION_IGNORE    =   0x9027;
    public static final int EXCEPTION_STOP      =   0x9028;
    public static final int EXCEPTION_PAUSE     =   0x9029;
    public static final int CONTROL_ROLLBACK    =   0x9030;
}
