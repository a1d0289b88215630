/*
 * Defines four fixed time kinds, each with an int value and a name held in a shared map that
 * serves lookups in both directions.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.util.HashMap;
import java.util.Iterator;

public class TimeType 
{
    public static final int ProcessRumTime_TYPE=0;
    public static final int RunTime_TYPE=1;
    public static final int CurrentTime_TYPE=2;
    public static final int WaitTime_TYPE=3;
    
    /**
     * The private constructor limits instances to the four constants, so the map, which relies on
     * Object's identity equality, finds them by reference.
     */
    private TimeType(int value)
    {
        value_=value;
    }
    
    public int getValue()
    {
        return value_;
    }
    
    public String toString()
    {
        return (String)stringMap.get(this);
    }
    
    public static String typeToString(TimeType type){
        return (String)stringMap.get(type);
    }
    
    /**
     * Scans the map for an exact, case-sensitive name match; null or an unknown name returns null.
     */
    public static TimeType stringToType(String type){
  	    Iterator keys=stringMap.keySet().iterator();
  	    while(keys.hasNext()){
  	        TimeType key=(TimeType)keys.next();
  	        String stringValue=(String)stringMap.get(key);
  	        if (stringValue.equals(type))
  	            return key;
  	    }
  	    return null;
    }
    
    public static final TimeType ProcessRumTime = new TimeType(ProcessRumTime_TYPE);
    public static final TimeType RunTime = new TimeType(RunTime_TYPE);
    public static final TimeType CurrentTime = new TimeType(CurrentTime_TYPE);
    public static final TimeType WaitTime = new TimeType(WaitTime_TYPE);
    
    private static HashMap stringMap=new HashMap();
    
    /**
     * Static initialization runs in textual order, so the constants and the map already exist when
     * these entries are added.
     */
    static
    {
        stringMap.put(ProcessRumTime, "ProcessRumTime");
        stringMap.put(RunTime, "RunTime");
        stringMap.put(CurrentTime, "CurrentTime");
        stringMap.put(WaitTime,"WaitTime");
    }

    private int value_ = -1;
}
