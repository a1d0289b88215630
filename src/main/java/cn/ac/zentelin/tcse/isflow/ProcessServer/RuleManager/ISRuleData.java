/*
 * Holds one rule cached in memory with its ID and a count of users. Two entries are equal when
 * their RuleID values match, and the hash folds the 64-bit ID into 32 bits so it agrees with that
 * equality.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

public class ISRuleData {
	public long RuleID;
	public int RefInstances;
	public Rule rule;

	public ISRuleData(){
		RuleID = 0;
		RefInstances = 1;
		rule = null;
	}

	public boolean equals(ISRuleData other){
		if(this.RuleID == other.RuleID)
			return true;
		return false;
	}

	// lets collections such as Vector.indexOf match entries by RuleID
	public boolean equals(Object other){
		if(other instanceof ISRuleData)
			return equals((ISRuleData) other);
		return false;
	}

	public int hashCode(){
		return (int) (RuleID ^ (RuleID >>> 32));
	}
}
