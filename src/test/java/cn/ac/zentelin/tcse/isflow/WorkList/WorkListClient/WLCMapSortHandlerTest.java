/*
 * Checks that WLCMapSortHandler.mapSort orders a list of WLCRoleWorkListInfo entries by the field
 * that the given WLCConstants key names: the role ID or the physical queue.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WLCMapSortHandlerTest {

	@Test
	public void sortsTheRoleMapByRoleThenByQueue() {
		List map = Arrays.asList(new WLCRoleWorkListInfo("clerk", "q2"),
				new WLCRoleWorkListInfo("Admin", "q3"), new WLCRoleWorkListInfo("boss", "q1"));
		WLCMapSortHandler handler = new WLCMapSortHandler();

		// With a case-sensitive or a case-insensitive order alike, the role IDs sort as Admin,
		// boss, clerk, so the first entry is Admin and the third is clerk.
		List byRole = handler.mapSort(map, WLCConstants.ROLE_ID);
		assertEquals("Admin", ((WLCRoleWorkListInfo) byRole.get(0)).getRoleId());
		assertEquals("clerk", ((WLCRoleWorkListInfo) byRole.get(2)).getRoleId());

		// The same three entries sorted by queue come out as boss (q1), clerk (q2), Admin (q3).
		List byQueue = handler.mapSort(map, WLCConstants.PHYSICAL_QUEUE);
		assertEquals("boss", ((WLCRoleWorkListInfo) byQueue.get(0)).getRoleId());
		assertEquals("q3", ((WLCRoleWorkListInfo) byQueue.get(2)).getPhysicalQueue());
	}
}
