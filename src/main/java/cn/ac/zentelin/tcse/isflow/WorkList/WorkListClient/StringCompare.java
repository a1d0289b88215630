/*
 * Orders WLCRoleWorkListInfo entries case-insensitively, by role id or by physical queue as chosen
 * with setItem. WLCMapSortHandler uses it for its sorts.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import java.util.Comparator;

/**
 * 本类要实现根据具体的属性来进行本地比较的方法，以便排序
 */

class StringCompare implements Comparator {

    private String item = WLCConstants.ROLE_ID; //默认按照role排序

    public void setItem(String mapItem) {
        this.item = mapItem;
    }

    public int compare(Object o1, Object o2) {
        String item1 = null;
        String item2 = null;

        // A null field on either side makes the pair compare equal. A key other than ROLE_ID or
        // PHYSICAL_QUEUE makes every pair equal.
        if (item.equals(WLCConstants.ROLE_ID)) {
            item1 = ( (WLCRoleWorkListInfo) o1).getRoleId();
            item2 = ( (WLCRoleWorkListInfo) o2).getRoleId();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else if (item.equals(WLCConstants.PHYSICAL_QUEUE)) {
            item1 = ( (WLCRoleWorkListInfo) o1).getPhysicalQueue();
            item2 = ( (WLCRoleWorkListInfo) o2).getPhysicalQueue();
            if (item1 == null || item2 == null) {
                return 0;
            }
            else {
                return item1.compareToIgnoreCase(item2);
            }
        }
        else {
            return 0;
        }
    }

}
