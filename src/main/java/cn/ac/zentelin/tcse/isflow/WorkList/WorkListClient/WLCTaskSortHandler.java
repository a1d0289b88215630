/*
 * Sorts task lists on request while keeping cloned snapshots of the last input. Each call records
 * the sort value and rebuilds the unsorted snapshot from clones. The no-sort value returns the
 * caller's list itself. Any other value sorts a separate clone list with ItemCompare and keeps
 * that list as the current sorted list.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 任务列表排序控制类
 */
public class WLCTaskSortHandler implements Serializable{

	/*
	 * 当前采用的排序值，默认为无排序
	 */
	private String currentSortValue = WLCConstants.SORT_VALUE_0;
	
	/*
	 * 当前的未排序任务列表
	 */
	private List currentUnSortedList = null;
	
	/*
	 * 当前的已排序任务列表
	 */
	private List currentSortedList = null;
	
	public WLCTaskSortHandler(){
		
	}
	
	/**
	 * 任务列表排序
	 * @param taskList List 原任务列表
	 * @param value String 采用的排序标识
	 * @return List 当前采用的任务列表
	 */
	public List taskSort(List taskList,String value){
		//当前不排序
		if( value.equals(WLCConstants.SORT_VALUE_0) ){
			
			//初始化未排序任务列表，为排序做准备
			currentUnSortedList = new ArrayList();
			
			for( int i=0;i<taskList.size();i++){
				
				// Each element must be a TaskInfo or the cast throws ClassCastException; the
				// snapshot holds clones rather than the caller's objects.
				TaskInfo copy = (TaskInfo)((TaskInfo)(taskList.get(i))).clone();
				currentUnSortedList.add(copy);
			}
			
			currentSortValue = WLCConstants.SORT_VALUE_0;
			return taskList;
			
		//采用新的排序
		}else{
			
			//初始化未排序任务列表，为排序做准备
			currentUnSortedList = new ArrayList();
			
			//初始化待排序的任务列表
			List tempList = new ArrayList();
			
			//给排序任务列表与未排序任务列表初始化
			for( int i=0;i<taskList.size();i++){
				
				TaskInfo unsortedCopy = (TaskInfo)((TaskInfo)(taskList.get(i))).clone();
				TaskInfo sortCopy = (TaskInfo)((TaskInfo)(taskList.get(i))).clone();
				currentUnSortedList.add(unsortedCopy);
				tempList.add(sortCopy);
				
			}
			
			//更改目前排序状态
			currentSortValue = value;
			
			//设置排序标识，并且排序
			ItemCompare ic = new ItemCompare();
			ic.setItem(value);
			// ItemCompare must receive the sort value before sorting. Only tempList is reordered,
			// so the caller's list and the unsorted snapshot keep their order.
			Collections.sort(tempList,ic);
			
			currentSortedList = tempList;
			
			return currentSortedList;
		}	
	}
}
