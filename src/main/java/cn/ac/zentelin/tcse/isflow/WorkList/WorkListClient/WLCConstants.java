/*
 * Holds shared constants for the worklist client: login and error codes with their messages, and
 * sort keys for task lists and role-queue lists. It also holds task status names, display labels,
 * priority labels, default queue names and map names.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

public class WLCConstants {

  public static final String NO_RETURN = "noreturn";

  public static final int NORMAL_LOGIN = 0;
  public static final int ERROR_LOGIN = 1;
  public static final int NO_LOGIN = 2;
  public static final int NO_REGISTER = 3;
  /**
   * Indexed by the login codes above, so LOGIN[ERROR_LOGIN] is the message for a failed login. The
   * four entries must stay in the same order as codes 0 to 3.
   */
  public static final String[] LOGIN = {
      "欢迎登录！", "登录出错，请重新登录！", "请先登录！", "请从登录界面进入注册！"};
  public static final int DUPLICATED_EXECUTION_ERROR = 0;
  public static final int DUPLICATED_SETPROPERTY_ERROR = 1;
  public static final int DUPLICATED_REASSIGN_ERROR = 2;
  public static final int NULL_RESPONSEXML_ERROR = 3;
  public static final int NULL_FILE_PATH_ERROR = 4;
  public static final int NULL_ROLE_IN_EXECUTION_ERROR = 5;
  public static final int RELOCATION_TASK_ERROR = 6;
  public static final int DUPLICATED_MODIFY_ERROR = 7;
  /**
   * Indexed by the error codes 0 to 7 above, and each entry starts with the name of its constant.
   * A new code needs an entry at the same position.
   */
  public static final String[] ERROR = {
      "DUPLICATED_EXECUTION_ERROR：重复执行任务错误！",
      "DUPLICATED_SETPROPERTY_ERROR：重复设置属性错误！",
      "DUPLICATED_REASSIGN_ERROR：重复指定执行者错误！",
      "NULL_RESPONSEXML_ERROR：响应XML数据为空！",
      "NULL_FILE_PATH_ERROR：配置文件中JSP绝对路径值为空！",
      "NULL_ROLE_IN_EXECUTION_ERROR：role为空！",
      "RELOCATION_TASK_ERROR：任务已改变，请重新定位",
      "DUPLICATED_MODIFY_ERROR：重复修改错误！"};

  /**
   * ItemCompare has no branch for this key, so sorting with it leaves tasks in their existing
   * order.
   */
  public static final String SORT_VALUE_0 = "task_no_sort"; //任务不分类
  /**
   * ItemCompare matches these values with equals, so callers must pass these constants rather than
   * retyped strings.
   */
  public static final String SORT_VALUE_1 = "task_status"; //status
  public static final String SORT_VALUE_2 = "task_name"; //name
  public static final String SORT_VALUE_3 = "task_process_name"; //processTemplateName
  public static final String SORT_VALUE_4 = "task_started"; //started
  public static final String SORT_VALUE_5 = "task_due"; //due
  public static final String SORT_VALUE_6 = "task_completed"; //completed
  public static final String SORT_VALUE_7 = "task_priotity"; //priority
  public static final String SORT_VALUE_8 = "task_executor"; //executor
  public static final String SORT_VALUE_9 = "task_Id"; //taskId
  public static final String SORT_VALUE_10 = "task_process_Id"; //processInstanceId

  /**
   * Sort keys for WLCRoleWorkListInfo lists in StringCompare. ROLE_ID is also the default in both
   * StringCompare and WLCMapSortHandler.
   */
  public static final String ROLE_ID = "role_Id"; //role
  public static final String PHYSICAL_QUEUE = "physical_queue"; //physical_queue

  public static final String STATUS_0 = "pending"; //分类状态-pending
  public static final String STATUS_1 = "running"; //分类状态-running
  public static final String STATUS_2 = "completed"; //分类状态-completed
  public static final String STATUS_3 = "allcompleted"; //分类状态-allcompleted
  public static final String STATUS_4 = "overdue"; //分类状态-overdue

  public static final String SHOW_STATUS_0 = "等待执行"; //显示状态-pending
  public static final String SHOW_STATUS_1 = "正在执行"; //显示状态-running
  public static final String SHOW_STATUS_2 = "已完成"; //显示状态-completed
  public static final String SHOW_STATUS_3 = "等待执行（逾期）"; //显示状态-overdue

  public static final String HIGH_PRIORITY = "高";
  public static final String MEDIUM_PRIORITY = "中";
  public static final String LOW_PRIORITY = "低";

  public static final String DEFAULT_PHYSICAL_QUEUE = "WorkList"; //默认的物理队列
  public static final String DEFAULT_LOGICAL_QUEUE = "Queue"; //默认的逻辑队列

  //  保存用户工作项列表map名称
  public static final String USER_WORKITEM_MAP = "uwmap";
  //  保存角色-队列map名称
  public static final String ROLE_QUEUE_MAP = "rqmap";


}
