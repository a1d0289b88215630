/*
 * Defines three task status codes as consecutive integers from zero and maps each valid code to a
 * display name by array index. Codes outside 0 to 2 get a fixed invalid-status name instead.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.API.constant;

public class TaskStatus {
  private final static int STATUS_COUNT = 3;
  public final static int RUNNING = 0;
  public final static int PENDING = 1;
  public final static int COMPLETED = 2;

  private final static String[] names = {"运行", "PENDING", "结束"};

  public final static boolean isValid(int status) {
    if (status < 0 || status >= STATUS_COUNT) return false;
    return true;
  }

  public final static String getStatusName(int status) {
    if (!isValid(status)) return "无效状态";
    return names[status];
  }

}
