package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Binds an array of values to the placeholders of a PreparedStatement, value i to placeholder
 * i + 1, choosing the setter by each value's runtime type.
 */
public class PreparedStatementFactory {

	private PreparedStatementFactory() {
	}

	/**
	 * A NullSQLType binds SQL NULL of its java.sql.Types code; a plain null is bound through
	 * setObject. Types without a setter of their own go through setObject too.
	 */
	public static void buildStatement(PreparedStatement stmnt, Object[] values)
			throws SQLException {
		// An empty array binds nothing. A null array throws NullPointerException, which is why
		// SQLProcessor checks for null first.
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			int index = i + 1;
			if (value instanceof NullSQLType) {
				stmnt.setNull(index, ((NullSQLType) value).getFileldType());
			} else if (value instanceof String) {
				stmnt.setString(index, (String) value);
			} else if (value instanceof Long) {
				stmnt.setLong(index, ((Long) value).longValue());
			} else if (value instanceof Integer) {
				stmnt.setInt(index, ((Integer) value).intValue());
			} else if (value instanceof Short) {
				stmnt.setShort(index, ((Short) value).shortValue());
			} else if (value instanceof Byte) {
				stmnt.setByte(index, ((Byte) value).byteValue());
			} else if (value instanceof Double) {
				stmnt.setDouble(index, ((Double) value).doubleValue());
			} else if (value instanceof Float) {
				stmnt.setFloat(index, ((Float) value).floatValue());
			} else if (value instanceof Boolean) {
				stmnt.setBoolean(index, ((Boolean) value).booleanValue());
			} else if (value instanceof BigDecimal) {
				stmnt.setBigDecimal(index, (BigDecimal) value);
			} else if (value instanceof byte[]) {
				stmnt.setBytes(index, (byte[]) value);
			} else if (value instanceof InputStream) {
				// The stream is read when the statement executes, so it must stay open until then.
				stmnt.setBinaryStream(index, (InputStream) value);
			} else if (value instanceof java.sql.Date) {
				stmnt.setDate(index, (java.sql.Date) value);
			} else if (value instanceof java.sql.Time) {
				stmnt.setTime(index, (java.sql.Time) value);
			} else if (value instanceof Timestamp) {
				stmnt.setTimestamp(index, (Timestamp) value);
			} else if (value instanceof java.util.Date) {
				// Other java.util.Date values keep their full millisecond value; for example,
				// getTime() 1500 binds a Timestamp of 1500 ms.
				stmnt.setTimestamp(index, new Timestamp(((java.util.Date) value).getTime()));
			} else {
				stmnt.setObject(index, value);
			}
		}
	}
}
