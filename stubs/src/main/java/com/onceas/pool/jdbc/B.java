// Stand-in for the OnceAS application server's pooled ResultSet type (com.onceas.pool.jdbc.B), which no registry serves: a ResultSet, cast to on OraclTool's Oracle branch for getClob.
package com.onceas.pool.jdbc;

import java.sql.ResultSet;

public interface B extends ResultSet {
}
