/*
 * Validates a parsed XPDL package before deployment. It first checks the package itself: non-null
 * inputs, isValid(), and an id that ends with the requested packageID. Only then does it check
 * each workflow process. Each failed check prints a reason and makes the result false.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import cn.ac.zentelin.tcse.isflow.xpdl.Package;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;

public class ISWFPackageChecker {
	//对流程模板包对象的有效性进行检查，参数：Package,PackageID
	public static boolean checker(Package p, String packageID) {

		// Starts true and is only cleared, so any failed check makes the result false.
		boolean packageFlag = true;
		
		//检查p和packageID确保不为空
		if(p==null||packageID==null){
			packageFlag=false;
			System.out.println("数据不足，不能进行有效性检查");
		}else{
			//检查Package的有效性
			if(p.isValid()){
				//检查PackageID与数据库所存是否相符
				if(p.getId()!=null){
				   // Suffix match: a file id of "pkg_42" passes for packageID "42".
				   if (!p.getId().endsWith(packageID)){
				     packageFlag=false;
				     System.out.println("流程模型包在数据库中的ID与文件中的ID不一致");
				   }
				}else{
					packageFlag=false;
				    System.out.println("流程模型包的ID为空");
				}
			}else{
				packageFlag=false;
				System.out.println("流程模型包不良构");
			}
		}
		
		//检查各流程的有效性
		
		if(packageFlag==true){
			// A package with a WorkflowProcesses element but zero processes skips the loop and
			// passes.
			if(p.getWorkflowProcesses()!=null){
		    int processNum=p.getWorkflowProcesses().getWorkflowProcessCount();
                  for(int i=0;i<processNum;i++){

					WorkflowProcess process = p.getWorkflowProcesses().getWorkflowProcess(i);
					if (process != null) {
						// 检查Process的部件是否完全
						if (!process.isValid()) {
							packageFlag = false;
							System.out.println("流程缺乏元素");
							// Stops at the first invalid process, so later ones are not checked.
							break;
						}
						
						process.getActivities();
						process.getTransitions();

					}else{
						packageFlag=false;
						System.out.println("流程检查出错");
						break;
					}
				}
			}else{
				  packageFlag=false;
				  System.out.println("无法进行流程的有效性检查");
			}
		}
		
		return packageFlag;
	}

}
