/*
 * Defines a fixed set of two role kinds, ALL (0) and ANY (1), and maps each name to its single
 * shared instance so it can be looked up by string.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class RoleTypeType implements Serializable
{
	public static final int ALL_TYPE = 0;
	public static final RoleTypeType ALL = new RoleTypeType(ALL_TYPE, "ALL");
	public static final int ANY_TYPE = 1;
	public static final RoleTypeType ANY = new RoleTypeType(ANY_TYPE, "ANY");
	/**
	 * Must follow the constant declarations, because static fields initialize in order and init
	 * would otherwise put null values, which Hashtable rejects.
	 */
	private static Hashtable _memberTable = init();
	private int type = -1;
	private String stringValue = null;

	private RoleTypeType(int type, String s)
	{
		this.type = type;
		stringValue = s;
	}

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
		members.put("ALL", ALL);
		members.put("ANY", ANY);

		return members;
	}

	public String toString()
	{
		return stringValue;
	}

	/**
	 * Lookup is exact and case-sensitive: "ANY" gives ANY, while "any" or null throws
	 * IllegalArgumentException.
	 */
	public static RoleTypeType valueOf(String string)
	{
		Object obj = null;
		if (string != null)
			obj = _memberTable.get(string);
		if (obj == null)
		{
			String err = new StringBuffer("'").append(string).append("' is not a valid RoleTypeType").toString();
			throw new IllegalArgumentException(err);
		}
		return (RoleTypeType) obj;
	}
}
