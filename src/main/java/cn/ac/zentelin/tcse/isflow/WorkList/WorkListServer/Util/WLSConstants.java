/*
 * Shared integer and string constants for the worklist server: priority levels, assignment modes,
 * task states, error codes paired with message text, return codes for deletes and mapping changes,
 * permission strings, and markers for missing template or application fields. The class holds only
 * static final values, so nothing needs creating or initializing. The numeric groups sit in
 * separate ranges (0 to 2, 11 to 13, 21 to 23, 100 to 103, 1001 to 1032, and 100001 to 100020). As
 * a result, an int value in this class belongs to exactly one group.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util;

public class WLSConstants {
  /**
   * Priority levels are ordered by value, so HIGH compares greater than MEDIUM and MEDIUM greater
   * than LOW.
   */
  public static final int HIGH = 2 ;
  public static final int MEDIUM = 1;
  public static final int LOW = 0;
  /**
   * The three assignment modes are numbered 11 to 13 and share no value with the priority levels.
   */
  public static final int ONE_USER_OK = 11;
  public static final int ALL_USER_NEEDED = 12;
  public static final int ANYONE_OK = 13;
  /**
   * Task states are numbered 21 to 23 in the order PENDING, RUNNING, COMPLETED.
   */
  public static final int PENDING = 21;
  public static final int RUNNING = 22;
  public static final int COMPLETED = 23;
  /**角色队列映射类型不匹配*/
  public static final int WLS_ROLEQUEUEMAP = 1001;
  /**
   * Each error code from 1001 on has a partner ending in _STRING with the same prefix, which holds
   * its message; codes 1001 to 1007 carry English text.
   */
  public static final String WLS_ROLEQUEUEMAP_STRING = "RoleQueueMapping Type Mismatch.";
  /**工作项服务器没有流程服务器注册信息*/
  public static final int WLS_NOREGISTER_PROCESSSERVER = 1002;
  public static final String WLS_NOREGISTER_PROCESSSERVER_STRING = "No Registered Process Server.";
  /**对流程服务器的连接出现错误*/
  public static final int WLS_PROCESSSERVER_CONNECTION_ERROR = 1003;
  public static final String WLS_PROCESSSERVER_CONNECTION_ERROR_STRING = "Connect to Process Server error.";
  /**通过流程服务器获取所有流程模板定义文件时出现运行异常*/
  public static final int WLS_PROCESERVER_GETALLTEMPLATES_ERROR = 1004;
  public static final String WLS_PROCESERVER_GETALLTEMPLATES_ERROR_STRING = "Get an error when fetch all deployed template from process Server.";
  /**通过流程服务器获取所有流程模板定义文件的流程定义信息时出现运行异常*/
  public static final int WLS_PROCESERVER_GETPROCESSES_ERROR = 1005;
  public static final String WLS_PROCESERVER_GETPROCESSES_ERROR_STRING = "Got error when fetch processes from package.";
  /**将工作项管理器注册到流程服务器时出现异常*/
  public static final int WLS_PROCESERVER_ADDWORKLISTSERVER_ERROR = 1006;
  public static final String WLS_PROCESERVER_ADDWORKLISTSERVER_ERROR_STRING = "Got error when register worklist server to process server.";
  /**工作项管理器的设定文件中的注册信息格式不合法*/
  public static final int WLS_REGISTERINFO_FORMAT_ERROR = 1007;
  public static final String WLS_REGISTERINFO_FORMAT_ERROR_STRING = "The Register Info used to register worklist server to process server has illegal format.";
  /**用户不合法*/
  public static final int WLS_INVALID_USER = 1021;
  /**
   * Codes 1021 to 1032 follow the same pairing but carry Chinese message text; no constant here
   * takes a value between 1008 and 1020.
   */
  public static final String WLS_INVALID_USER_STRING = "连接管理器验证异常！原因：无效的用户名和密码。";
  /**用户不隶属于该角色*/
  public static final int WLS_ERROR_ROLE = 1022;
  public static final String WLS_ERROR_ROLE_STRING = "权限异常！原因：当前用户不属于该角色。";
  /**用户没有该操作权限*/
  public static final int WLS_HAS_NO_PERMISSION = 1023;
  public static final String WLS_HAS_NO_PERMISSION_STRING = "权限异常！原因：当前用户没有执行该操作的权限。";
  /**在工作项服务器中找不到指定的workItem*/
  public static final int WLS_NOT_FIND_TASK = 1024;
  public static final String WLS_NOT_FIND_TASK_STRING = "任务项处理异常！原因：在等待执行的任务项列表中找不到指定的任务项，任务项标示符错误或者该任务项已执行结束。";
  /**任务项标示符不能为空*/
  public static final int WLS_NULL_TASK_IDENTIFIER = 1025;
  public static final String WLS_NULL_TASK_IDENTIFIER_STRING = "任务项处理异常！原因：任务项标示符不能为空。";
  /**流程服务器异常*/
  public static final int WLS_PROCESS_SERVER_EXCEPTION = 1026;
  public static final String WLS_PROCESS_SERVER_EXCEPTION_STRING = "流程服务器异常！原因：流程服务器未启动或者出现run-time异常。";
  /**资源管理器异常*/
  public static final int WLS_RESOURCE_PROCESS_EXCEPTION = 1027;
  public static final String WLS_RESOURCE_PROCESS_EXCEPTION_STRING = "资源管理器异常！原因：流程服务器未启动或者出现run-time异常。";
  /**通过JNDI查找EJB失败*/
  public static final int WLS_JNDI_EXCEPTION = 1028;
  public static final String WLS_JNDI_EXCEPTION_STRING = "通过JNDI查找EJB失败！";
  /**创建EJB实例失败*/
  public static final int WLS_CREATE_EJB_ERROR = 1029;
  public static final String WLS_CREATE_EJB_ERROR_STRING = "创建EJB实例失败！";
  /**用户没有权限调用该方法*/
  public static final int WLS_INVOKE_METHOD_ERROR = 1030;
  public static final String WLS_INVOKE_METHOD_ERROR_STRING = "无权调用该方法异常！原因：由无参数的create()创建的连接管理器实例，不能调用该方法 ！";
  /**数据库存取异常*/
  public static final int WLS_DATABASE_ACCESS_EXCEPTION = 1031;
  public static final String WLS_DATABASE_ACCESS_EXCEPTION_STRING = "数据库存取异常！";
  /**JMS队列操作异常*/
  public static final int WLS_JMS_QUEUE_EXCEPTION = 1032;
  public static final String WLS_JMS_QUEUE_EXCEPTION_STRING = "JMS队列操作异常！";

  /**
   * 以下为删除工作项、模板及修改队列映射时的返回码
   */
    public static final int DEL_WORKITEM_NO_SUCH_USER = 100001;
    /**
     * Delete and mapping return codes run without gaps from 100001 to 100020, far above the error
     * codes, so an outcome code can be told from an error code by its range.
     */
    public static final int DEL_WORKITEM_NO_SUCH_WORKITEM = 100002;
    public static final int DEL_WORKITEM_NO_SUCH_WORKITEM_IN_USERWORKITEMLIST = 100003;
    public static final int DEL_WORKITEM_NO_SUCH_USER_IN_WORKITEMUSERLIST = 100004;
    public static final int DEL_WORKITEM_WORKITEMLIST_NOTEMPTY = 100005;
    public static final int DEL_WORKITEM_WORKITEMLIST_EMPTY = 100006;

    /**
     * Template deletion codes include a success value, 100011, which the work item group above
     * does not have.
     */
    public static final int DEL_TEMPLATE_NO_SUCH_ROLE = 100007;
    public static final int DEL_TEMPLATE_NO_SUCH_TEMPLATE_IN_ROLETEMPLATELIST = 100008;
    public static final int DEL_TEMPLATE_NO_SUCH_ROLE_IN_TEMPLATEUSERLIST = 100009;
    public static final int DEL_TEMPLATE_NO_SUCH_TEMPLATE = 100010;
    public static final int DEL_TEMPLATE_SUCCESS = 100011;

    public static final int NO_ROLE_QUEUE_MAP = 100012;

    /**
     * For logical-to-physical queue mappings, 100013 reports success, while 100014 to 100016
     * report a missing logical queue, an existing mapping or a missing physical queue.
     */
    public static final int MODIFY_LOGICAL_PHYSICAL_MAP_SUCCESS = 100013;
    public static final int LOGICAL_QUEUE_DOESNOT_EXIST = 100014;
    public static final int LPMAP_ALREADY_EXIST = 100015;
    public static final int PHYSICAL_QUEUE_DOESNOT_EXIST = 100016;

    /**
     * These are the role-to-logical-queue mapping outcomes, with 100019 as success.
     */
    public static final int NO_MAP_EXIST_FOR_ROLE = 100017;
    public static final int RLMAP_ALREADY_EXIST = 100018;
    public static final int MODIFY_ROLE_LOGICAL_MAP_SUCCESS = 100019;

    public static final int ANOTHER_ROLE_ALSO_ATTACHEDTO_THIS_LOGICAL_QUEUE = 100020;

    /**管理模块各种权限的数字序列描述，长度为15位
     */
    /*	权限名										权限序列	*/
    public static final String	WORKLISTADIMN_PERMISSION		=	"000000000000010";
    /**
     * Every permission string has 15 characters, exactly one of them nonzero, and that character
     * is 1, 2, 4 or 8. Going down the list, the nonzero character steps through 1, 2, 4, 8 and
     * then moves one place left, so all 18 values differ. Because they are Strings, they must be
     * compared with equals rather than ==.
     */
    public static final String CONFIGADMIN_PERMISSION           =   "000000000000020";
    public static final String	SHOWTASK_HIGH_PERMISSION	=	"000000000000040";
    public static final String	SHOWTASK_MID_PERMISSION		=	"000000000000080";
    public static final String	SHOWTASK_LOW_PERMISSION		=	"000000000000100";
    public static final String	EXECTASK_HIGH_PERMISSION	=	"000000000000200";
    public static final String	EXECTASK_MID_PERMISSION		=	"000000000000400";
    public static final String	EXECTASK_LOW_PERMISSION		=	"000000000000800";
    public static final String	REASSIGN_HIGH_PERMISSION	=	"000000000001000";
    public static final String	REASSIGN_MID_PERMISSION		=	"000000000002000";
    public static final String	REASSIGN_LOW_PERMISSION		=	"000000000004000";
    public static final String	MODIATTRIB_HIGH_PERMISSION	=	"000000000008000";
    public static final String	MODIATTRIB_MID_PERMISSION	=	"000000000010000";
    public static final String	MODIATTRIB_LOW_PERMISSION	=	"000000000020000";
    public static final String	MODIOPT_HIGH_PERMISSION		=	"000000000040000";
    public static final String	MODIOPT_MID_PERMISSION		=	"000000000080000";
    public static final String	MODIOPT_LOW_PERMISSION		=	"000000000100000";
    public static final String	INSTANCEADMIN_PERMISSION		=	"000000000200000";

    /**
     * In the flow template markers, the String ones hold their own names as text, while the
     * execute property and activity permission markers are numbers: 100 as an int and 101 as a
     * short.
     */
    public static final String FLOW_TEMPLATE_INFO_HAS_NO_ACTIVITY_NAME =
        "FLOW_TEMPLATE_INFO_HAS_NO_ACTIVITY_NAME";
    public static final String FLOW_TEMPLATE_INFO_HAS_NO_PROCESS_INSTANCE_ID =
        "FLOW_TEMPLATE_INFO_HAS_NO_PROCESS_INSTANCE_ID";
    public static final String FLOW_TEMPLATE_INFO_HAS_NO_DUE_TIME =
        "FLOW_TEMPLATE_INFO_HAS_NO_DUE_TIME";
    public static final int FLOW_TEMPLATE_INFO_HAS_NO_EXECUTE_PROPERTY = 100;
    public static final short FLOW_TEMPLATE_INFO_HAS_NO_ACTIVITY_PERMISSION =
        101;

    /**
     * The application markers repeat that pattern: the String ones hold their own names, 102 is an
     * int, 103 is a short, and there is one extra String marker for a missing role.
     */
    public static final String APPLICATION_HAS_NO_ACTIVITY_NAME =
        "APPLICATION_HAS_NO_ACTIVITY_NAME";
    public static final String APPLICATION_HAS_NO_PROCESS_NAME =
        "APPLICATION_HAS_NO_PROCESS_NAME";
    public static final String APPLICATION_HAS_NO_DUE_TIME =
        "APPLICATION_HAS_NO_DUE_TIME";
    public static final String APPLICATION_HAS_NO_ACTIVITY_DESCRIPTION =
        "APPLICATION_HAS_NO_ACTIVITY_DESCRIPTION";
    public static final int APPLICATION_HAS_NO_EXECUTE_PROPERTY = 102;
    public static final short APPLICATION_HAS_NO_ACTIVITY_PERMISSION = 103;
    public static final String APPLICATION_HAS_NO_ROLE = "APPLICATION_HAS_NO_ROLE";


}
