/*
 * Sorts role-queue lists with StringCompare and reuses the last result when the same list and key
 * come again.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WLCMapSortHandler implements Serializable{

  private String currentSortValue = WLCConstants.ROLE_ID; // 记录当前排序值
  private List currentUnSortedList = null; // 保存原排序列表
  private List currentSortedList = null; // 保存当前排序列表

  // 排序方法，如果排序值与当前值相等，而且源列表一致，直接返回上次结果，不重新排序；
  // 其余情况重新排序
  public List mapSort(List map, String value) {

    // List.equals compares element by element using WLCRoleWorkListInfo.equals. On the first call
    // the stored list is null, so this test fails and a sort runs. Both arguments must be
    // non-null.
    if (map.equals(currentUnSortedList) && value.equals(currentSortValue))
      return currentSortedList;
    // 排序
    currentUnSortedList = new ArrayList();
    List tempList = new ArrayList();
    for (int i = 0; i < map.size(); i++) {
      // Each entry is cloned twice: one copy is kept as the snapshot for the next comparison, and
      // the other is sorted and returned.
      WLCRoleWorkListInfo m1 = (WLCRoleWorkListInfo) ( (WLCRoleWorkListInfo) map.get(i)).
          clone();
      WLCRoleWorkListInfo m2 = (WLCRoleWorkListInfo) ( (WLCRoleWorkListInfo) map.get(i)).
          clone();
      currentUnSortedList.add(m1);
      tempList.add(m2);
    }
    currentSortValue = value;

    // 处理
    StringCompare ic = new StringCompare();
    ic.setItem(value);
    Collections.sort(tempList, ic);
    currentSortedList = tempList;
    return currentSortedList;
  }

}
