/*
 * Manual check that unmarshals an XPDL package from a fixed Windows path and prints its id, or
 * "false" when unmarshal returns null.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

/**
 * 仅作为测试(unit test)用
 * 
 * **/
public class testInterface 
{

	public static void main(String[] args) 
	{
		new testInterface();
		try
		{
			cn.ac.zentelin.tcse.isflow.xpdl.Package xpdlPackage=cn.ac.zentelin.tcse.isflow.xpdl.Package.unmarshal("e:\\myxpdl.xml");
			if(xpdlPackage!=null)
				System.out.print(xpdlPackage.getId());
			else
				System.out.println("false");
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
