package cn.ac.zentelin.tcse.isflow.utils;

public class PermissionConstants {
    /*
     * define super permission
     */
    public final static long SUPER_PERMISSION = 0x4FFFFFFFFFFFFFFFL;	
    
    /*========================define system permission=========================*/    
    public final static long User_READ_PERMISSION = 0x1L;
    
    public final static long User_WRITE_PERMISSION = 0x2L;
    
    public final static long Role_READ_PERMISSION = 0x4L;
    
    public final static long Role_WRITE_PERMISSION = 0x8L;
    
    public final static long UserRole_READ_PERMISSION = 0x10L;
    
    public final static long UserRole_WRITE_PERMISSION = 0x20L;
    
    public final static long Permission_READ_PERMISSION = 0x40L;
    
    public final static long Permission_WRITE_PERMISSION = 0x80L;
    
    public final static long RolePermission_READ_PERMISSION = 0x100L;
    
    public final static long RolePermission_WRITE_PERMISSION = 0x200L;
    
    public final static long Rule_READ_PERMISSION = 0x400L;
    
    public final static long Rule_WRITE_PERMISSION = 0x800L;
    
    public final static long WorklistServer_READ_PERMISSION = 0x1000L;
    
    public final static long WorklistServer_WRITE_PERMISSION = 0x2000L;
    
    public final static long Application_READ_PERMISSION = 0x4000L;
    
    public final static long Application_WRITE_PERMISSION = 0x8000L;
    
    public final static long Service_READ_PERMISSION = 0x10000L;
    
    public final static long Service_WRITE_PERMISSION = 0x20000L;
    
    public final static long ApplicationService_READ_PERMISSION = 0x40000L;
    
    public final static long ApplicationService_WRITE_PERMISSION = 0x80000L;
    
    public final static long Instance_READ_PERMISSION = 0x100000L;
    
    public final static long Instance_WRITE_PERMISSION = 0x200000L;
    
    public final static long Package_READ_PERMISSION = 0x400000L;
    
    public final static long Package_WRITE_PERMISSION = 0x800000L;
    
    public final static long Error_READ_PERMISSION = 0x1000000L;
    
    public final static long Error_WRITE_PERMISSION = 0x2000000L;
    
    public final static long MetaTemplate_READ_PERMISSION = 0x4000000L;
    
    public final static long MetaTemplate_WRITE_PERMISSION = 0x8000000L;
    
    public final static long Studio_MODEL_PERMISSION = 0x10000000L;
    
    public final static long Studio_GROUP_PERMISSION = 0x20000000L; 
    
    public final static long Studio_MONITOR_PERMISSION = 0x40000000L;
    
    public final static long Studio_WEBSERVICE_PERMISSION = 0x80000000L;
    
    /**
     * Bit 32, beyond the int range, so this mask must stay a long.
     */
    public final static long Studio_APPLICATION_PERMISSION = 0x100000000L;
    
    /*========================define common permission=========================*/
    
    //read permission
    public final static long READ_PERMISSION = 0x1L;

    //view permission
    public final static long VIEW_PERMISSION = 0x1L;
    
    //write permission
    public final static long WRITE_PERMISSION = 0x2L;
    
    /**
     * Equal in value to WRITE_PERMISSION.
     */
    public final static long UPDATA_PERMISSION = 0x2L;

    //Add permission
    public final static long ADD_PERMISSION = 0x4L;

    //Del permission
    public final static long DEL_PERMISSION = 0x8L;
    
    /*========================define worklist permission=========================*/
    public final static long WORKLISTADIMN_PERMISSION = 0x10L;
       
    /*========================define config permission=========================*/
    public final static long CONFIGADMIN_PERMISSION = 0x20L;
	
    /*========================define process permission=========================*/
    
    //get task,show info permission:high task
    public final static long SHOWTASK_HIGH_PERMISSION = 0x40L;
    
    //get task,show info permission:middle task
    public final static long SHOWTASK_MID_PERMISSION = 0x80L;
    
    //get task,show info permission:low task
    public final static long SHOWTASK_LOW_PERMISSION = 0x100L;
    
    //execute service permission:high task
    public final static long EXECTASK_HIGH_PERMISSION = 0x200L;
    
    //execute service permission:middle task
    public final static long EXECTASK_MID_PERMISSION = 0x400L;
    
    //execute service permission:low task
    public final static long EXECTASK_LOW_PERMISSION = 0x800L;
    
    //reassign task permission:high task
    public final static long REASSIGN_HIGH_PERMISSION = 0x1000L;
    
    //reassign task permission:middle task
    public final static long REASSIGN_MID_PERMISSION = 0x2000L;
    
    //reassign task permission:low task
    public final static long REASSIGN_LOW_PERMISSION = 0x4000L;
    
    //modify task's  dueDate,URI,  folder information permission:
    // high task
    public final static long MODIATTRIB_HIGH_PERMISSION = 0x8000L;
    
    //modify task's  dueDate,URI,  folder information permission:
    // middle task
    public final static long MODIATTRIB_MID_PERMISSION = 0x10000L;
    
    //modify task's  dueDate,URI,  folder information permission:
    // low task
    public final static long MODIATTRIB_LOW_PERMISSION = 0x20000L;
    
    //get task, change task , terminate task permission: high task
    public final static long MODIOPT_HIGH_PERMISSION = 0x40000L;
    
    //get task, change task , terminate task permission: middle task
    public final static long MODIOPT_MID_PERMISSION = 0x80000L;
    
    //get task, change task , terminate task permission: low task
    public final static long MODIOPT_LOW_PERMISSION = 0x100000L;
    
    /*========================define Instance permission=========================*/
	public final static long INSTANCEADMIN_PERMISSION = 0x200000L;	
	
	/**
	 * Bit 22 is the highest bit used by the common and process permissions.
	 */
	public final static long EXECUTE_PERMISSION = 0x400000L;    
    public static void main(String[] args) {
        new PermissionConstants();
    }
}
