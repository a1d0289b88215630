/*
 * Parks work data in a MessageQueue table keyed by process instance ID and activity instance ID,
 * and delivers it later. waitMessage stores an ISWFWorkData by Java serialization. notifyMessage
 * finds the row for the same pair, deserializes it, hands it to the receive queue of
 * ISWFWorkDataSendReceiveHandle and deletes the row. Both methods take a connection from
 * ConnectionPool and free it in finally.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataSendReceiveHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MessageManager {
	
	//Boolean―是否匹配成功
	public static Boolean notifyMessage(String prcInsID,String actInsID) throws Exception{
		// Returns TRUE once a stored message was found, queued and its rows deleted; returns FALSE
		// for a null ID, no matching row or any exception.
		String QuerySql = "SELECT * FROM  MessageQueue where (prcInsID=? and actInsID=?)";
		String DeleteSql = "DELETE  FROM  MessageQueue where (prcInsID=? and actInsID=?)";
		
		PreparedStatement stmnt = null;
		ResultSet rs = null;
		Connection con = null;
		if(prcInsID !=null && actInsID!=null ){
			try{			
			
				con = ConnectionPool.getConnection();
				stmnt = con.prepareStatement(QuerySql);
				stmnt.setString(1, prcInsID);
				stmnt.setString(2, actInsID);
				
				rs = stmnt.executeQuery();
				
				if(rs == null) return Boolean.FALSE;
				
				// Only the first matching row is delivered, but the delete below removes every row
				// for the pair.
				if (rs.next())
				{
					
					// The third result column holds the serialized bytes.
					InputStream in = rs.getBinaryStream(3);
					
					//完成ISWFWorkData反序列化
					ObjectInputStream oIn = new ObjectInputStream(in);
					ISWFWorkData workdata = (ISWFWorkData) oIn.readObject();
					// The type is overwritten with a fixed code before the data is queued.
					workdata.setType(36865);
					
					
					//将workdata放入对应的Receivequeue
					ISWFWorkDataSendReceiveHandle.getSendReceiveHandle().putWorkDatatoReceiveQueue(workdata);
					
				}else{
					return Boolean.FALSE;
				}
				
				// The query statement is closed before the same variable takes the delete
				// statement, so finally closes only the latter.
				stmnt.close();
				stmnt= con.prepareStatement(DeleteSql);
				stmnt.setString(1, prcInsID);
				stmnt.setString(2, actInsID);
				stmnt.executeUpdate();
				
			}catch(Exception ex){
				return Boolean.FALSE;
			}finally{
				try{ if(rs != null) rs.close(); }catch(Exception e){}
				try{ if(stmnt != null) stmnt.close(); }catch(Exception e){}
				try{ if(con != null) ConnectionPool.freeConnection(con); }catch(Exception e){}
			}
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
		
		
		
	}
	
	/**
	 * Serializes the work data and stores it keyed by process and activity instance IDs. Returns
	 * false when nothing was stored.
	 */
	public static boolean waitMessage(ISWFWorkData workdata) {
		if (workdata == null)
			return false;
		
		String prcInsID = workdata.getProcessInstanceID();
		String actInsID = workdata.getActivityInstanceID();
		String InsertSql = "INSERT INTO MessageQueue (prcInsID,actInsID,data) values (?,?,?)";

		Connection con = null;
		try {
			//workdata序列化
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			
			ObjectOutputStream oos = new ObjectOutputStream(bOut);
			oos.writeObject(workdata);
			
			// Wrapping the finished byte array makes available() report its full length, which
			// setBinaryStream uses as the stream size.
			ByteArrayInputStream bIn = new ByteArrayInputStream(bOut.toByteArray());
			
			//插入Messagequeue,异常捕获
			con = ConnectionPool.getConnection();
			PreparedStatement stmnt = con.prepareStatement(InsertSql);
			stmnt.setString(1, prcInsID);
			stmnt.setString(2, actInsID);
			stmnt.setBinaryStream(3, bIn,bIn.available());
			stmnt.executeUpdate();
			
			stmnt.close();
			bOut.close();
			bIn.close();
			
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// The connection goes back to the pool whether the insert succeeded or threw.
			if (con != null) ConnectionPool.freeConnection(con);
		}
		
	}
}
