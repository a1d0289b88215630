/*
 * Defines five rule kinds, numbered 0 to 4, each a single shared instance, with a name table for
 * turning strings back into them.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class RuleTypeType implements Serializable
{
	public static final int APPLICATION_TYPE = 0;
	public static final RuleTypeType APPLICATION = new RuleTypeType(APPLICATION_TYPE, "APPLICATION");
	public static final int NORMAL_TYPE = 1;
	public static final RuleTypeType NORMAL = new RuleTypeType(NORMAL_TYPE, "NORMAL");
	public static final int STARTER_TYPE = 2;
	public static final RuleTypeType STARTER = new RuleTypeType(STARTER_TYPE, "STARTER");
	public static final int USERASSIGN_TYPE = 3;
	public static final RuleTypeType USERASSIGN = new RuleTypeType(USERASSIGN_TYPE, "USERASSIGN");
	public static final int WAIT_TYPE = 4;
	/**
	 * This constant's name is lower-case, both in toString and as its lookup key.
	 */
	public static final RuleTypeType WAIT = new RuleTypeType(WAIT_TYPE, "wait");
	/**
	 * Built after the constants because static fields initialize top to bottom; placed earlier,
	 * init would pass null values to Hashtable.put and fail.
	 */
	private static Hashtable _memberTable = init();
	private int type = -1;
	private String stringValue = null;

	private RuleTypeType(int type, String s)
	{
		this.type = type;
		stringValue = s;
	}

	/**
	 * Hashtable gives the elements in no fixed order, not in type-number order.
	 */
	public static Enumeration enumerate()
	{
		return _memberTable.elements();
	}

	public int getType()
	{
		return type;
	}

	private static Hashtable init()
	{
		Hashtable members = new Hashtable();
		members.put("APPLICATION", APPLICATION);
		members.put("NORMAL", NORMAL);
		members.put("STARTER", STARTER);
		members.put("USERASSIGN", USERASSIGN);
		members.put("wait", WAIT);

		return members;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * Matching is case-sensitive: valueOf("wait") returns WAIT but valueOf("WAIT") throws
	 * IllegalArgumentException, as do null and any unknown name.
	 */
	public static RuleTypeType valueOf(String string)
	{
		Object obj = null;
		if (string != null)
			obj = _memberTable.get(string);
		if (obj == null)
		{
			String err = new StringBuffer("'").append(string).append("' is not a valid RuleTypeType").toString();
			throw new IllegalArgumentException(err);
		}
		return (RuleTypeType) obj;
	}
}
