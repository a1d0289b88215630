package cn.ac.zentelin.tcse.isflow.utils;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;

import com.onceas.pool.jdbc.B;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
* <b>Function:    </b> To R/W lob field <br>
*/
public class OraclTool {
	
	/**
	 * to read clob field from clob field index 
	 * @param rs : value corresponding with ResultSet class.
	 * @param clobidx: value corresponding with clobfield index.
	 * @return: value corresponding with StringBuffer class.
	 * @throws: SQLException and so on.
	 */
	public static StringBuffer getCLOBContent(ResultSet rs, String clobidx)
			throws SQLException{

		// Oracle result sets are read directly; any other ResultSet is assumed to be the pool's B
		// wrapper and is cast to it, throwing ClassCastException otherwise.
		CLOB clobField = null;
		if (rs instanceof OracleResultSet) {
			clobField = ((oracle.jdbc.OracleResultSet) rs).getCLOB(clobidx);
		} else {
			clobField = (CLOB) ((B) rs).getClob(clobidx);
		}

		long clen = clobField.length();
		// The cast to int truncates CLOBs longer than Integer.MAX_VALUE characters.
		char[] clobArray = new char[(int) clen];
		clobField.getChars(1, (int) clen, clobArray);
		StringBuffer sb = new StringBuffer();
		sb.append(clobArray);
		return sb;
				
	}
	
	/**
	 * 
	 * @param out: value corresponding with OutputStream class.
	 * @param rs : value corresponding with ResultSet class.
	 * @param blobStr : value corresponding with blob field index.
	 * @return: boolean value.
	 * @throws: SQLException.
	 */	
	public static boolean getBlobContent(OutputStream out,
			ResultSet rs,String blobStr) throws SQLException{

		OutputStream os = out;
		InputStream is  = null;
		int bs = 0;
		byte[] buf = (byte[])null;
		// Reads the BLOB through the buffer size it reports, copying until end of stream; the
		// input stream is left open and out is not flushed or closed.
		BLOB blo = (BLOB)rs.getBlob(blobStr);
		bs = blo.getBufferSize();
		buf = new byte[bs];
		int length = 0;
		is = blo.getBinaryStream();
		try{
			while((length = is.read(buf))!= -1)
			{
					os.write(buf, 0, length);
			}
		}
		catch (IOException ex){					 
				  // An IO failure is reported as false, with possibly part of the data already
				  // written to out.
				  return false;
		}
		return true;
		
	}

	/**
	 * A helper method to update blob into Oracle
	 * 
	 * @param instream
	 *            the inputstream used to read data from
	 * @param table
	 *            the table name to update data into
	 * @param blobColumn
	 *            the blob column name
	 * @param keyColumn
	 *            the key column name
	 * @param keyValue
	 *            the key value
	 * @throws IOException
	 * @throws SQLException
	 */
	public static void updateBlob(InputStream instream, String table,
			String blobColumn, String keyColumn, String keyValue)
			throws SQLException, IOException {
		// get the connection from the connection pool associated with the
		// system
		Connection conn = ConnectionPool.getConnection();
		PreparedStatement stmt = null;
		oracle.jdbc.OracleResultSet rs = null;
		// update the blob
		BLOB blob = null;
		boolean oldAutoCommit = conn.getAutoCommit();
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			// Auto-commit is turned off so the row lock from "for update" lasts until the write
			// below is committed.
			conn.setAutoCommit(false);
			// get the instream used to write into the blob object
			sqlBuffer.append("select ");
			// Table and column names are concatenated into the SQL; only keyValue is bound as a
			// parameter.
			sqlBuffer.append(blobColumn);
			sqlBuffer.append(" from ");
			sqlBuffer.append(table);
			sqlBuffer.append(" where ");
			sqlBuffer.append(keyColumn);
			sqlBuffer.append("=?");
			sqlBuffer.append(" for update ");
			stmt = conn.prepareStatement(sqlBuffer.toString());
			stmt.setString(1, keyValue);
			rs = (oracle.jdbc.OracleResultSet) stmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				stmt.close();
				// Thrown inside the try, so the finally block still restores auto-commit and
				// returns the connection; nothing is rolled back.
				throw new IllegalArgumentException(
						new StringBuffer("no record found for keyValue: '")
								.append(keyValue).append("'").toString());
			}
			blob = rs.getBLOB(1);
			// write data from instream to blob object
			OutputStream outstream = blob.getBinaryOutputStream();
			// Writes in chunk-sized pieces as reported by the LOB.
			int bufferSize = blob.getChunkSize();
			byte[] buffer = new byte[bufferSize];
			int bytesRead = -1;
			while ((bytesRead = instream.read(buffer)) != -1) {
				outstream.write(buffer, 0, bytesRead);
			}
			instream.close();
			outstream.close();

			// close objects
			rs.close();
			stmt.close();
			// Commits only after both streams are closed so the written bytes are part of the
			// transaction.
			conn.commit();
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} catch (IOException e) {
			conn.rollback();
			throw e;
		} finally {
			// Restores the caller's auto-commit mode before the connection goes back to the pool.
			conn.setAutoCommit(oldAutoCommit);
			// free the connection to the connection pool
			ConnectionPool.freeConnection(conn);
		}
	}

}
