package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ResourceProcess;

/**
 * <code>ISWFNewRuleProcessExp</code> defines the exception class which will be thrown by
 * <code>RuleProcess</code> objects when some constraints of the RuleProcess bean are not satisfied.
 */
public class ISWFNewRuleProcessExp extends Exception
{
    private String s = null;

    /**
     * No arguments constructor for ISWFNewRuleProcessExp class.
     */
    public ISWFNewRuleProcessExp(){
    }

    /**
     * Constructor takes a String exception message to intialize the class.
     *
     * @param s String
     * <BR>Exception message which indicates error information
     */
    public ISWFNewRuleProcessExp(String s){
        // Passing the message to Exception makes getMessage() and toString() report it; the
        // no-argument constructor leaves the message null.
        super(s);
    }

}
