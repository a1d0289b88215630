/*
 * Two parallel sets of resource codes: two-character string codes, mostly one per table, and byte
 * type numbers for the same kinds of resource. The strings keep their leading zero, so they must
 * be compared in that form; for example, UserTable is "02" and does not equal "2".
 */
package cn.ac.zentelin.tcse.isflow.utils;

public class ResourceConstants {
    /**
     * System permissions take code "01" with no table of their own, while byte type 1 is
     * ProcessServerType, not a permission type.
     */
    public final static  String SystemPermission = "01";

    public final static   String UserTable = "02"; 

    /**
     * RoleTable is "03" but RoleType is 8, and WorklistServerTable is "08" while
     * WorklistServerType is 3, so a table code cannot be turned into its type by parsing the
     * number.
     */
    public final static   String RoleTable = "03"; 

    public final static   String PermissionsTable = "04"; 
    
    public final static   String RuleTable = "05"; 
    
    public final static   String ApplicationTable = "06";
    
    public final static   String ServiceInterfaceTable = "07";
    
    public final static   String WorklistServerTable = "08";
    
    public final static   String ServiceExceptionMapTable = "09";
    
    public final static   String UserRoleTable = "10";
    
    public final static   String RolePermissionTable = "11";
    
    public final static   String ApplicationServiceTable = "12";
        
    public final static   String ErrorsTable = "13"; 
    
    public final static   String TaskErrorsTable = "14"; 
       
    public final static   String PackageTable = "15";
    
    public final static   String HistoryPackageTable = "16";
    
    public final static   String MetaTemplateTable = "17";
    
    public final static   String InstanceTable = "18";
    
    public final static   String TestTable = "99";
    
    /**
     * Equals TestType, the largest type value here; every type fits in a signed byte, whose limit
     * is 127.
     */
    public final static   byte  maxResourceTypeNumber = 99;
    
    public final static   byte ProcessServerType = 1;

    public final static   byte WorklistServerType = 3;

    public final static   byte  UserType = 2;

	public final static   byte  PermissionsType = 4;
	
	public final static   byte  RuleType = 5;
	
	public final static   byte  ApplicationType = 6;
	
	public final static   byte  ServiceInterfaceType = 7;

	public final static   byte  RoleType = 8;
	
	public final static   byte  ServiceExceptionMapType = 9;
	
	public final static   byte  UserRoleType = 10; 
	
	public final static   byte  RolePermissionType = 11; 
	
	public final static   byte  ApplicationServiceType = 12;	
	
	public final static   byte  ErrorsType = 13;
	
	public final static   byte  TaskErrorType = 14;
	
	public final static   byte  PackageType = 15;
	
	public final static   byte  HistoryPackageType = 16;
	
	public final static   byte  MetaTemplateType = 17;
	
	public final static   byte  InstanceType = 18;
	
    public final static   byte  TestType = 99;

}
