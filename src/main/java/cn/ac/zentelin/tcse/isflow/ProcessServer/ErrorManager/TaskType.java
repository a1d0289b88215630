/*
 * Defines three task kinds, Activity, Process and SemanticBlock, each pairing a byte code with a
 * name, and converts names or stored bytes back to these constants.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

/**
 * <p>
 * Title:Task的类型
 * </p>
 * 
 */

public class TaskType implements java.io.Serializable
{
    public static final byte ActivityType =  0;
    public static final TaskType Activity = new TaskType(ActivityType, "Activity");
    public static final byte ProcessType = 1;
    public static final TaskType Process = new TaskType(ProcessType, "Process");
    public static final byte SemanticBlockType = 2;
    public static final TaskType SemanticBlock = new TaskType(SemanticBlockType, "SemanticBlock");
    
    public TaskType(byte type, String value)
    {
        this.type = type;
        this.stringValue=value;
    }
    
    public String getValue()
    {
        return this.stringValue;
    }
    
    public byte getType()
    {
        return this.type;
    }
    
    /**
     * Trimmed, case-sensitive match; null or an unknown name yields Activity.
     */
    public static TaskType getTaskType(String tsk){
    	if(tsk==null) return Activity;
    	String Task=tsk.trim();
    	if(Task.equals("Activity")) return Activity;
    	if(Task.equals("Process")) return Process;
    	if(Task.equals("SemanticBlock")) return SemanticBlock;
    	return Activity;
    } 
    
    /**
     * Decodes the byte stored by getType; an unknown code such as 5 yields Activity, so bad data
     * cannot be told apart from a real Activity.
     */
    public static TaskType getTaskType(byte tsk){
    	if(tsk==ActivityType) return Activity;
    	if(tsk==ProcessType) return Process;
    	if(tsk==SemanticBlockType) return SemanticBlock;
    	return Activity;
    } 
    
    private byte type=-1;
    private String stringValue=null;
}
