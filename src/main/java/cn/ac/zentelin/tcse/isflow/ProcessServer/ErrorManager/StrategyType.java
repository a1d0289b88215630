/*
 * Defines three named recovery strategies, Propagate, Resume and Abort, each pairing an int code
 * with its name, and maps a name string back to one of these constants.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

/**
 * <p>
 * Title:错误恢复策略的类型
 * </p>
 * 
 */

public class StrategyType implements java.io.Serializable
{
    public static final int PropagateType = 0;
    public static final StrategyType Propagate = new StrategyType(PropagateType, "Propagate");
    public static final int ResumeType = 1;
    public static final StrategyType Resume = new StrategyType(ResumeType, "Resume");    
    public static final int AbortType = 2;
    public static final StrategyType Abort = new StrategyType(AbortType, "Abort");
    
    /**
     * Public, so callers can build instances besides the three constants.
     */
    public StrategyType(int type, String value)
    {
        this.type = type;
        this.stringValue=value;
    }
    
    public String getValue()
    {
        return this.stringValue;
    }
    
    /**
     * Trims the name and matches it case-sensitively; null, "abort" or any unknown name falls back
     * to Resume.
     */
    public static StrategyType getStrategyType(String strategyName){
     	 if(strategyName==null) return Resume;
     	 String Strategy=strategyName.trim();
   	     if(Strategy.equals("Propagate")) return Propagate;
     	 if(Strategy.equals("Resume")) return Resume;
	     if(Strategy.equals("Abort")) return Abort;
	     return Resume;
    }
    
    private int type=-1;
    private String stringValue=null;

}
