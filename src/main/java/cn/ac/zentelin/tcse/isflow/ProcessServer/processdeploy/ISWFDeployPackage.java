/*
 * Runs the deployment workflow for process templates. deployProcessTemplate loads a zipped package
 * version from the database into a temp file and unzips it. It parses the extracted XPDL into a
 * Package and validates it with ISWFPackageChecker. It then serializes the package and writes it
 * as a new or replacement compiled-template row through ISWFPackageDB. The other methods are thin
 * wrappers that open an ISWFPackageDB, which takes a pooled connection when constructed, run one
 * lookup, and release it with closeDB.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;
import cn.ac.zentelin.tcse.isflow.xpdl.Package;

import com.borland.jb.io.FileUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.util.zip.ZipInputStream;

public class ISWFDeployPackage {
	//定义调用此方法的用户序号（目前尚未开放）
	private String userID;
	private String[] packageIDList;
	private Package xpdlPackage;
	private String tempFile;
	/**
	 * Byte length of the most recently serialized package, passed to the DB insert/update as the
	 * stream length.
	 */
	private int packageLength;
	
	public ISWFDeployPackage(String user)
	{
		userID=user;
	}
	/*
	 * 将压缩的流程模板包（File类型）的数据同步更新数据库中的流程模板数据。
	 * 输入：PackageID，待部署的流程模板压缩包的ID号
	 * 输入：HistoryID，要部署的流程模板版本号
	 * 输出：boolean，部署成功于否
	 * */
	public boolean deployProcessTemplate(String packageID, String historyID){
		// Stays false on every early return or exception, so false means nothing was written.
		boolean insertFlag = false;
		ISWFPackageDB DB = new ISWFPackageDB();

		try
		{
			
//可能要对用户有效性判断，目前只是调用。
			
			//这里取得流程模板包的临时文件
			String findFile=DB.getPackage(Long.parseLong(historyID));
			if(findFile==null){
				return insertFlag;};
			//解压缩流程模板包
			ISWFZipper zipper=new ISWFZipper();
			FileInputStream fis= new FileInputStream(findFile);
			ZipInputStream zis=new ZipInputStream(fis);
			if(!zipper.decompressZipInputStream(zis))
				return insertFlag;
			//将解压缩的流程模板包变成流程模板包对象
			String temp = zipper.getXpdlFileName();
			System.out.println("流程模型包文件名为"+temp);
			Package pkg = Package.unmarshal(temp);
			if(pkg!=null){System.out.println(pkg.getId());};
			//对流程模板包做检查，第一个参数判断是否符合xpdl文件
			//第二个参数判断数据库所存是否正确。

			if (ISWFPackageChecker.checker(pkg, packageID)) {
				System.out.println("流程模型包通过部署检查，开始部署");
				//序列化流程模板包对象（此处需要用到序列化对象方法）
				ISWFPackageSerializer serializer=new ISWFPackageSerializer();
				InputStream is=serializer.getInputStream(pkg);
				packageLength=serializer.getInputStreamLength();
				
				// This extra pooled connection is used only to tell the driver type apart by
				// whether its toString contains "mysql".
				Connection connection = ConnectionPool.getConnection();
				//判断数据库是否存在此PackageID，存在则update，否则insert
				if (!DB.isExist(Long.parseLong(packageID))) {
					insertFlag = DB.insertNewTemplate(Long.parseLong(packageID), Long
							.parseLong(historyID), is,packageLength);
					// On non-MySQL drivers the insert stored EMPTY_BLOB(), so the serialized bytes
					// are written into CompliedPkg afterwards, keyed by PackageID.
					if (connection.toString().indexOf("mysql") == -1) {
						OraclTool.updateBlob(is, "CompliedPackage",
								"CompliedPkg", "PackageID", packageID + "");
					}
				} else {
					insertFlag = DB.updateTemplate(Long.parseLong(packageID),
							Long.parseLong(historyID),is,packageLength);
					if (connection.toString().indexOf("mysql") == -1) {
						OraclTool.updateBlob(is, "CompliedPackage",
								"CompliedPkg", "PackageID", packageID);
					}
				}
				ConnectionPool.freeConnection(connection);
				is.close();
				//删除临时文件
				serializer.delTempFile();
			}
			else{
				System.out.println("流程模型包不能部署");
			}
			
            //删除临时文件
			zipper.delTempFiles();
			FileUtil.deleteFile(findFile);
			DB.closeDB();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Returns the connection when an exception or the early returns skip the closeDB call
			// in the try block.
			DB.closeDB();
		}
		
		return insertFlag;	
	}
	
	/*
	 * 删除流程模板包
	 * 输入 PackageID，要删除的流程模板包ID号
	 * 输出 boolean, 删除成功与否
	 */
	
	public boolean delProcessTemplate(String packageID){
		boolean delFlag = false;
		ISWFPackageDB DB = new ISWFPackageDB();
		// packageID must parse as a long; a non-numeric value throws NumberFormatException out of
		// this method.
		delFlag = DB.deleteTemplate(Long.parseLong(packageID));
		DB.closeDB();
		return delFlag;
	}
	
	/*
	 * 输入 PackageID，编号为packageID的流程模板
	 * 输出 Package对象，如果有则输出该Package对象，如果没有该PackageID的记录，则输出null。
	 */
	public Package getProcessTemplate(String packageID){
		Package findIt = null;
		try
		{
			ISWFPackageDB DB = new ISWFPackageDB();
			// The compiled blob is copied to a temp file, deserialized into a Package, and the
			// file is then deleted.
			String tempFile=DB.getTemplate(Long.parseLong(packageID));
			if(tempFile!=null){
			   ISWFPackageSerializer serializer=new ISWFPackageSerializer();
			   findIt=serializer.getPackageObject(tempFile); 
			   FileUtil.deleteFile(tempFile);
			}

		   DB.closeDB();		
		}catch(Exception e){
			e.printStackTrace();
		}
		return findIt;
	}

	public TemplateList getAllTemplate() {
		TemplateList templateList = null;
		ISWFPackageDB DB = new ISWFPackageDB();
		// Null when the table has no rows, not an empty list.
		templateList = DB.getAllTemplateID();
		DB.closeDB();
		return templateList;
	}
	
	public String getPackageHisID(String packageID){
		String result = null;
		if(packageID!=null){
			ISWFPackageDB DB = new ISWFPackageDB();
			long temp = DB.getPackageHisID(Long.parseLong(packageID));
			// A result of 0 means no Package row was found or the query failed; both return null.
			if(temp!=0){
				result = String.valueOf(temp);
			}
			DB.closeDB();
		}
		return result;
	}
	

}
