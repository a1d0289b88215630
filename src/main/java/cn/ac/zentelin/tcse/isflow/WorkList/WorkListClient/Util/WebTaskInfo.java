package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PI与输出参数模块数据交互
 */
public class WebTaskInfo implements Serializable{
  /**
   * 定义包ID
   */
  String pkgID;
  /**
   * 定义进程ID
   */
  String prcID;
  /**
   * 定义活动ID
   */
  String actID;
  /**
   * 定义实例ID
   */
  String insID;
  /**
   * 定义输出参数列表
   */
  ArrayList outParaList;
  /**
   * 定义输出参数数组
   */
  OutputParameters[] webOutPara = null;

  /**
   * apath and currentPath have no accessors in this class and are reached only from within the
   * package.
   */
  String apath;
  String currentPath;

  /**
   * 构造函数
   */
  public WebTaskInfo() {
  }

  /**
   * 构造函数
   * @param pkg pkgID
   * @param prc prcID
   * @param act actID
   * @param ins insID
   */
  public WebTaskInfo(String pkg, String prc, String act, String ins) {
    // outParaList and webOutPara stay null until their setters are called.
    pkgID = pkg;
    prcID = prc;
    actID = act;
    insID = ins;
  }
  /**
   * 得到包Id
   * @return String 包Id
   */
  public String getPkgID(){
   return pkgID;
  }

  /**
   * 得到过程Id
   * @return String 过程Id
   */
  public String getPrcID(){
    return prcID;
  }

  /**
   * 得到活动Id
   * @return String 活动Id
   */
  public String getActID(){
    return actID;
  }

  /**
   * 得到实例Id
   * @return String 实例Id
   */
  public String getInsID(){
    return insID;
  }

  /**
   * 得到输出参数列表
   * @return ArrayList 输出参数列表
   */
  public ArrayList getOutParaList(){
    return outParaList;
  }

  /**
   * 设置输出参数列表
   * @param paras ArrayList 输出参数列表
   */
  public void setOutParaList(ArrayList paras) {
    // The list is stored by reference, so later changes by the caller show through.
    outParaList = paras;
  }

  /**
   * 设置数组形式的输出参数
   * @param paras OutputParameters[] 数组形式为webOutPara
   */
  public void setWebOutPara(OutputParameters[] paras){
   // The array is stored by reference, not copied.
   webOutPara=paras;
  }

  /**
   * 得到数组形式的输出参数
   * @return OutputParameters[] 数组形式为webOutPara
   */
  public OutputParameters[] getWebOutPara(){
   return webOutPara;
  }
}
