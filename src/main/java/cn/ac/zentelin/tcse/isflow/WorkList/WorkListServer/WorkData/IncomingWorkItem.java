/*
 * Carries one work item's identifiers, parameters, rule and activity and process names as a
 * serializable bean, so it can travel as the body of a JMS object message. The constructor takes a
 * snapshot of an engine work-data object. Getters and setters give plain access to each field.
 * Every field starts as null and stays null until it is set. Activity and process names have
 * setters but can also come from the work data's description getters.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomingWorkItem implements Serializable {
    private String pkgID = null;
    private String wpID = null;
    private String activityID = null;
    private String processInstanceID = null;
    private String activityInstanceID = null;
    private ArrayList parameters = null;
    private Rule rule = null;
    private String activityName = null;
    private String processName = null;


    public IncomingWorkItem() {
    }


    /**
     * Copies each field once from the work data, so later changes to the source's scalar values do
     * not reach this item.
     */
    public IncomingWorkItem(ISWFWorkData workData) {
        this.pkgID = workData.getpkgID();
        this.wpID = workData.getwpID();
        this.activityID = workData.getActivityID();
        this.processInstanceID = workData.getProcessInstanceID();
        this.activityInstanceID = workData.getActivityInstanceID();
        // The list itself is a new ArrayList, but its elements are shared with the work data, so
        // changing the source list's membership does not change this one. A null parameter list
        // from the work data makes this constructor throw.
        this.parameters = new ArrayList(workData.getParameters());
        this.activityName = workData.getActivityDiscription();
        this.processName = workData.getProcessDiscription();
        this.rule = workData.getRule();
    }


    public String getPkgID() {
        return pkgID;
    }


    public String getWpID() {
        return wpID;
    }


    public String getActivityID() {
        return activityID;
    }


    public String getProcessInstanceID() {
        return processInstanceID;
    }


    public String getActivityInstanceID() {
        return activityInstanceID;
    }


    /**
     * Returns the stored list itself, so a caller's changes to it alter this item.
     */
    public ArrayList getParameters() {
        return parameters;
    }


    public Rule getRule() {
        return rule;
    }


    public void setPkgID(String pkgID) {
        this.pkgID = pkgID;
    }


    public void setWpID(String wpID) {
        this.wpID = wpID;
    }


    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }


    public void setProcessInstanceID(String processInstanceID) {
        this.processInstanceID = processInstanceID;
    }


    public void setActivityInstanceID(String activityInstanceID) {
        this.activityInstanceID = activityInstanceID;
    }


    /**
     * Stores the caller's list by reference, without the copy the constructor makes.
     */
    public void setParameters(ArrayList para) {
        this.parameters = para;
    }


    public void setRule(Rule rule) {
        this.rule = rule;
    }


    public void setActivityName(String name) {
        activityName = name;
    }


    public void setProcessName(String name) {
        processName = name;
    }


    public String getActivityName() {
        return activityName;
    }


    public String getProcessName() {
        return processName;
    }
}
