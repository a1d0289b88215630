/*
 * Fixed set of application kinds, each shared instance pairing an int code from 0 to 4 with a
 * label string that getValue returns.
 */
package cn.ac.zentelin.tcse.isflow.utils;

/**
 * 应用类型枚举类。
 */
public class ApplicationType
{

  /** 应用的类型*/
	private int type = -1;

	/** 应用的类型的解释 */
	private String stringValue = null;

	/**
	 * The constructor is public and equals is not overridden, so an instance made here with an
	 * existing code is a different object from the shared constant.
	 */
	public ApplicationType(int itype, String value)
	{
		type = itype;
		stringValue = value;
	}

  /** 返回应用的类型的解释 */
	public String getValue()
	{
		return stringValue;
	}

	public static final int staticWebServiceType = 0;

	public static final ApplicationType staticWebService = new ApplicationType(
			staticWebServiceType, "staticWebService");

	public static final int UDDIWebServiceType = 1;

	public static final ApplicationType UDDIWebService = new ApplicationType(
			UDDIWebServiceType, "UDDIWebServie");

	public static final int commandType = 2;

	public static final ApplicationType command = new ApplicationType(commandType,
			"command");

	public static final int JavaClassType = 3;

	public static final ApplicationType JavaClass = new ApplicationType(JavaClassType,
			"JavaClassType");
			
	public static final int statelessSessionBeanType = 4;		
  /** 应用的类型 = weblogic 下的Session bean */

	public static final ApplicationType statelessSessionBean 
	= new ApplicationType (statelessSessionBeanType, "statelessSessionBean");
}
