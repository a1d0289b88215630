/*
 * Reads and writes the CompliedPackage, HistoryPackage and Package tables through one pooled JDBC
 * connection. The connection is taken when the object is constructed and given back by closeDB, so
 * an instance serves a short run of calls and is then closed. Compiled templates are stored as
 * blobs. On MySQL the byte stream is bound straight into INSERT/UPDATE; on any other driver,
 * detected by "mysql" missing from the connection's toString, the row gets EMPTY_BLOB() and the
 * caller fills it through OraclTool. Reads copy blob content into randomly named files in the
 * working directory and return the file name; the caller deletes them. Errors are printed and
 * become false, null or 0 results.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.Template;
import cn.ac.zentelin.tcse.isflow.ProcessServer.processdeploy.template.TemplateList;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Random;

public class ISWFPackageDB {
	//CompliedPackage admin
	private Connection isflowDBConnection = ConnectionPool.getConnection();
	/**
	 * Set by getTemplate from the TemplateLength column and used to size its read buffer.
	 */
	private int streamLength;
	
	/**
	 * Refuses to insert when a row with this PackageID already exists, returning false.
	 */
	public boolean insertNewTemplate(long packageID, long HisPkgID,
			InputStream is,int streamLength) {
		boolean insertFlag = false;
		try {
			if(!isExist(packageID)){
			String insertSQL = "";
			if (isflowDBConnection.toString().indexOf("mysql") == -1) {
				// With EMPTY_BLOB() filling column 3, only three parameters remain and parameter 3
				// is the length; the blob content is written later by the caller.
				insertSQL = "INSERT into CompliedPackage values(?,?,EMPTY_BLOB(),?)";
			} else {
				insertSQL = "INSERT into CompliedPackage values(?,?,?,?)";
			}
			PreparedStatement prepareStatement = isflowDBConnection
					.prepareStatement(insertSQL);
			prepareStatement.setLong(1, packageID);
			prepareStatement.setLong(2, HisPkgID);
			if (isflowDBConnection.toString().indexOf("mysql") == -1) {
				prepareStatement.setLong(3, streamLength);
			} else {
				// Reads streamLength bytes from is into the CompliedPkg column; parameter 4 stores
				// the same length as TemplateLength.
				prepareStatement.setBinaryStream(3, is, streamLength);
				prepareStatement.setLong(4, streamLength);
			}
			int num = prepareStatement.executeUpdate();

			// Zero affected rows is treated as failure.
			if (num == 0) {
				insertFlag = false;
				System.out.println("数据库插入记录操作失败");
			} else {
				insertFlag = true;
				System.out.println("数据库插入记录操作成功");
			}
			prepareStatement.close();
			}else {System.out.println("流程模板数据表中有相同PackageID的流程模板存在，不能插入！");}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			System.out.println("数据库插入记录操作失败");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertFlag;
	}
	
	//获取流程模板包，参数：packageID
	public String getTemplate(long packageID){
		String temp = null;
		FileOutputStream fos;
		InputStream input;
		//获取模板长度
		try{
			System.out.println("isflowDBConnection"+isflowDBConnection);
			Statement stat=isflowDBConnection.createStatement();
            // The length is fetched first so the MySQL branch can size its read buffer; if no row
            // matches, streamLength keeps its previous value.
            ResultSet resultset=stat.executeQuery("SELECT TemplateLength FROM CompliedPackage WHERE PackageID="+packageID);
			if(resultset.next()){
				streamLength=(int)resultset.getLong(1);
			}
			stat.close();
			//读取模板
			stat = isflowDBConnection.createStatement();
			ResultSet rs = stat.executeQuery("SELECT CompliedPkg,TemplateLength FROM CompliedPackage WHERE PackageID="
					+ packageID);
			if (rs.next()) {
				System.out.println("数据库读取操作成功");
				Random rd = new Random();
				// Gives a name such as "temp_-12345" in the working directory, returned to the
				// caller, who deletes the file.
				temp = "temp_"+rd.nextInt();
				fos = new FileOutputStream(temp);
				// The MySQL test here uses the ResultSet's toString, not the connection's.
				if (rs.toString().indexOf("mysql") == -1) {
					OraclTool.getBlobContent(fos, rs, "CompliedPkg");
				} else {
					input = rs.getBinaryStream(1);
					// The buffer is sized from TemplateLength and filled with a single read()
					// call.
					byte[] b = new byte[streamLength];
					input.read(b);
					fos.write(b);
					input.close();
				}
				fos.close();
			}
			stat.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			System.out.println("数据库读取记录操作失败");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;
	}
	
	public boolean updateTemplate(long packageID,long HisPkgID,InputStream is,int streamLength)
	{
		boolean updateFlag = false;
		try
		{
	    // Only existing rows are updated; a missing PackageID returns false without running SQL.
	    if(!isExist(packageID)){
		return updateFlag;}
		String updateSQL="";
		if(isflowDBConnection.toString().indexOf("mysql")==-1){
			// The non-MySQL branch resets the blob to EMPTY_BLOB() for the caller to refill, so
			// its parameters are HisPkgID then length, while the MySQL branch binds HisPkgID,
			// blob, length.
			updateSQL= "UPDATE CompliedPackage SET CompliedPkg=EMPTY_BLOB(),HisPkgID=?,TemplateLength=? WHERE PackageID="+packageID;
		}else{
		    updateSQL="UPDATE CompliedPackage SET HisPkgID=?,CompliedPkg=?,TemplateLength=? WHERE PackageID="+packageID;
		}
		PreparedStatement prepareStatement = isflowDBConnection.prepareStatement(updateSQL);
		if(isflowDBConnection.toString().indexOf("mysql")==-1){
			prepareStatement.setLong(1, HisPkgID);
			prepareStatement.setLong(2, streamLength);
		}else {
			prepareStatement.setLong(1, HisPkgID);
			prepareStatement.setBinaryStream(2, is, streamLength);
			prepareStatement.setLong(3, streamLength);
		}
		int num=prepareStatement.executeUpdate();
		if(num==0)
		{
			updateFlag=false;
			System.out.println("数据库更新记录操作失败");
		}
		else
		{
			updateFlag=true;
			System.out.println("数据库更新记录操作成功");
	     }
		 prepareStatement.close();
		}
		catch(SQLException sqle){
			sqle.printStackTrace();
			System.out.println("数据库更新记录操作失败");
		}
		catch(Exception e)
		{
			e.printStackTrace();
	   }
		return updateFlag;
	}
	
	public boolean deleteTemplate(long packageID)
	{
		boolean deleteFlag=false;
		try{
		// An absent PackageID returns false before any DELETE runs.
		if(!isExist(packageID)){return deleteFlag;}
		Statement stat=isflowDBConnection.createStatement();
		String deleteSQL="DELETE FROM CompliedPackage WHERE PackageID="+packageID;
		int num=stat.executeUpdate(deleteSQL);
		if(num==0)
		{
			deleteFlag=false;
			System.out.println("数据库删除操作失败");
		}
		else
		{
			deleteFlag=true;
			System.out.println("数据库删除操作成功");
		}
		}catch(SQLException sqle){
			sqle.printStackTrace();
			System.out.println("数据库删除操作失败");
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return deleteFlag;
	}
	/*
	 * true为存在，false为不存在
	 */
	public boolean isExist(long packageID){
		boolean resultFlag=false;
		try
		{
			Statement stat=isflowDBConnection.createStatement();
			ResultSet resultset=stat.executeQuery("SELECT PackageID FROM CompliedPackage WHERE PackageID="+packageID);
			if(resultset.next()){
				resultFlag = true;
			}else{
				resultFlag = false;
			}
			stat.close();
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();		
		}
		return resultFlag;
	}
	
	public void closeDB(){
			// Returns the shared connection to the pool.
			ConnectionPool.freeConnection(isflowDBConnection);
	}

    public int getStreamLength(){
		return streamLength;
	}


    /**
     * Each row becomes a Template with its IDs turned into strings; if there are no rows, or the
     * query fails before any row is read, the result is null instead of an empty list.
     */
    public TemplateList getAllTemplateID(){
        TemplateList templateList = new TemplateList();
        try{
            Statement stat = isflowDBConnection.createStatement();
            String sql = "SELECT PackageID,HisPkgID FROM CompliedPackage";
            ResultSet rs = stat.executeQuery(sql);
            while(rs.next()){
                Template template = new Template();
                template.setPackageID(String.valueOf(rs.getLong(1)));
                template.setHisPkgID(String.valueOf(rs.getLong(2)));
                templateList.addTemplate(template);
            }
            stat.close();
        }catch(SQLException sqle){
            sqle.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        if(templateList.getTemplateCount()==0)return null;
        else    return templateList;
    }
    //获取流程模型包，参数：HisPkgID
    public String getPackage(long hisPkgID){
		byte[] b = null;
		String temp = null;
		FileOutputStream fos;
		//获取模型包
		try {
			Statement stat = isflowDBConnection.createStatement();
			ResultSet rs = stat.executeQuery("SELECT PackageXML FROM HistoryPackage WHERE HisPkgID="
					+ hisPkgID);
			if (rs.next()) {
				Random rd = new Random();
				temp = "temp_" + rd.nextInt()+".zip";
				fos = new FileOutputStream(temp);
				//并未处理各种数据库类型！！！
				if (rs.toString().indexOf("mysql") == -1) {
					OraclTool.getBlobContent(fos, rs, "PackageXML");
				} else {
					// getBytes reads the whole column value into memory before it is written out.
					b = rs.getBytes(1);
					fos.write(b);
				}

				System.out.println("数据库读取操作成功");
				fos.close();
			}
			stat.close();
 		} catch (SQLException sqle) {
 			sqle.printStackTrace();
 			System.out.println("数据库读取记录操作失败");
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
		return temp;
	}
    
    /**
     * Parameters are bound by position: 1 is hisPkgID, 4 is pkgID and 5 is the XML bytes, while 2
     * and 3 always get fixed values.
     */
    public boolean insertPacakge(long pkgID, long hisPkgID, byte[] packageXML){
		boolean insertFlag = false;
		try{
			String insertSQL = "INSERT INTO historyPackage VALUES(?,?,?,?,?)"; 
			PreparedStatement prepareStatement = isflowDBConnection.prepareStatement(insertSQL);
		prepareStatement.setLong(4, pkgID);
		prepareStatement.setLong(1, hisPkgID);
		prepareStatement.setBytes(5, packageXML);
		prepareStatement.setLong(2, 999);
		prepareStatement.setString(3, "2003");
		int num = prepareStatement.executeUpdate();
		if (num==0){
			insertFlag = false;
			System.out.println("数据库插入记录操作失败");
		}else{
			insertFlag = true;
			System.out.println("数据库插入记录操作成功");
		}
		prepareStatement.close();
		}catch(SQLException sqle)
		{
			sqle.printStackTrace();
			System.out.println("数据库插入记录操作失败");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return insertFlag;
	}

	public long getPackageHisID(long packageID) {
		long templateHisID = 0;
		try{
			Statement stat = isflowDBConnection.createStatement();
			System.out.println("查询流程模型包"+packageID+"的最新版本号");
			// Reads from the Package table, not CompliedPackage; 0 is returned when no row matches
			// or the query fails.
			ResultSet rs = stat.executeQuery("SELECT HisPkgID FROM Package WHERE PackageID="+packageID);
			if (rs.next()) {
				templateHisID = rs.getLong(1);
				}
			stat.close();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}			
			return templateHisID;
	}
}
