/*
 * Wraps an int SQL field type code, read back through getFileldType.
 */
package cn.ac.zentelin.tcse.isflow.ConnectionSQLManager;

public class NullSQLType {
	private int type = 0;

	public NullSQLType(int type) {
		this.type = type;
	}

	public int getFileldType() {
		return type;
	}
}
