/*
 * Orders TaskInfo objects for sorting by one field chosen with setItem, with status as the
 * default. Status and priority are boxed and compared with Integer.compareTo, and the other fields
 * are Strings compared case-insensitively. A null on either side, or a key that matches no
 * SORT_VALUE constant, gives 0, so such pairs count as equal.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;

import java.util.Comparator;

/**
 * 本类要实现根据具体的属性来进行本地比较的方法，以便排序
 */

class ItemCompare implements Comparator {

    /**
     * Holds one of the WLCConstants sort keys. compare matches it with equals, so it must not be
     * null.
     */
    private String item = WLCConstants.SORT_VALUE_1; //默认按照状态排序

    /**
     * Takes the key as given without checking it. An unrecognised key makes every comparison
     * return 0, so a stable sort such as Collections.sort keeps the input order.
     */
    public void setItem(String taskItem) {
        this.item = taskItem;
    }

    /**
     * Both arguments are cast to TaskInfo, so any other element type throws ClassCastException.
     * The sign of the result comes straight from the chosen field's comparison.
     */
    public int compare(Object o1, Object o2) {
        String item1 = null;
        String item2 = null;

        if (item.equals(WLCConstants.SORT_VALUE_1)) {
            Integer i1 = new Integer(((TaskInfo) o1).getStatus());
            Integer i2 = new Integer(((TaskInfo) o2).getStatus());
            return i1.compareTo(i2);
        }
        else if (item.equals(WLCConstants.SORT_VALUE_2)) { // 任务名称
            item1 = ((TaskInfo) o1).getTaskName();
            item2 = ((TaskInfo) o2).getTaskName();
            // If either name is null, the pair is treated as equal rather than putting nulls first
            // or last.
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                // Case is ignored: "alpha" against "Beta" compares 'a' with 'b' and returns a
                // negative value, so alpha sorts first.
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_3)) {
            item1 = ((TaskInfo) o1).getProcessTemplateName();
            item2 = ((TaskInfo) o2).getProcessTemplateName();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_4)) {
            // Start times are compared as text, not as dates, so their order is the lexical order
            // of their string form.
            item1 = ((TaskInfo) o1).getStarted();
            item2 = ((TaskInfo) o2).getStarted();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_5)) {
            item1 = ((TaskInfo) o1).getDue();
            item2 = ((TaskInfo) o2).getDue();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_6)) {
            item1 = ((TaskInfo) o1).getCompleted();
            item2 = ((TaskInfo) o2).getCompleted();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_7)) {
            // Priority is compared numerically, like status, with no null check.
            Integer i1 = new Integer(((TaskInfo) o1).getPriority());
            Integer i2 = new Integer(((TaskInfo) o2).getPriority());
            return i1.compareTo(i2);
        }
        else if (item.equals(WLCConstants.SORT_VALUE_8)) {
            item1 = ((TaskInfo) o1).getExecutor();
            item2 = ((TaskInfo) o2).getExecutor();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_9)) {
            item1 = ((TaskInfo) o1).getTaskId();
            item2 = ((TaskInfo) o2).getTaskId();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.SORT_VALUE_10)) {
            item1 = ((TaskInfo) o1).getProcessInstanceId();
            item2 = ((TaskInfo) o2).getProcessInstanceId();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else {
            // Reached for SORT_VALUE_0 and for any other key without a branch above.
            return 0;
        }
    }

}
