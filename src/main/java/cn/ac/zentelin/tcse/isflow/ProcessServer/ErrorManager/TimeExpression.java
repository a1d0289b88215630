/*
 * Parses a time condition string into a TimeType, an operator code and a Date that the getters
 * expose; construction either fills all three or throws IllegalArgumentException.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * <p>
 * Title: 时间表达式的语法树结构
 * </p>
 * 
 * <p>
 * Description:时间表达式由空白分隔的三部分组成: 时间类型 比较运算符 时间(yyyy/MM/dd/HH:mm:ss)
 * </p>
 * 
 */

public class TimeExpression
{
    
    private String pattern="yyyy/MM/dd/HH:mm:ss";

    private TimeType type; 
    

    private int compOper=-1;
    
    private Date  time=null;
    
    public static final int  GT=0;
    public static final int  GE=1;
    public static final int  EQ=2;
    public static final int  LT=3;
    public static final int  LE=4;

    
    /**
     * Each check runs only if the previous one succeeded, and any failure falls through to the
     * single throw; the message changes only for a null input or an unparsable time. For example,
     * "RunTime => t" has a bad operator, so compOper becomes -1 and the message is "expression is
     * not right!".
     */
    public TimeExpression(String exp) throws IllegalArgumentException
    {
        String err = "expression is not right!";
        if(exp!=null){
            StringTokenizer expression = new StringTokenizer(exp.trim());
        
	        if (expression.countTokens() == 3) {
	            type=TimeType.stringToType(expression.nextToken());
	            
	            //时间类型有效
	            if (type != null) {
	                compOper = getCompareOper(expression.nextToken());
	                //比较运算符有效
	                if (compOper != -1) {
	                    // SimpleDateFormat is lenient by default, so out-of-range fields such as
	                    // month 13 roll over instead of failing.
	                    SimpleDateFormat dateFormater=new SimpleDateFormat(pattern);
	                    try{
	                    time=dateFormater.parse(expression.nextToken());
	                    return;
	                    }catch(ParseException ex){
	                        err="expression is not time expression!" ;
	                    }
	                }
	            }
	        }
            
        }
        else{
            err="expression is null!";
        }
        throw new IllegalArgumentException(err);
    }
    
    /**
     * Only these exact strings are accepted; a single "=" returns -1.
     */
    private int getCompareOper(String oper){
        if(">".equals(oper)) return GT;
        if(">=".equals(oper)) return GE;
        if("==".equals(oper)) return EQ;
        if("<".equals(oper)) return LT;
        if("<=".equals(oper)) return LE;        
        return -1;
    }
    
    public Date getTime()
    {
    	return time;
    }
    
    public TimeType getTimeType()
    {
        return type;
    }
    
    public int getCompareOperator()
    {
        return compOper;
    }
}
