#!/usr/bin/env bash
# Starts the MariaDB that the process server uses (config/OncePI.properties), on 127.0.0.1:
# installs mariadb-server from Debian's packages if it is missing (needs root), creates its data
# folder once, starts the server in the background unless it already runs, creates the database and
# its user, and loads config/schema.sql (the tables and their seeded rows) into a database that has
# no tables yet, so that the data is kept from one run to the next.
#   bin/db-start.sh reset   reloads config/schema.sql, which resets the tables to the seeded start
#                           state, and empties the worklist server's broker folder (kahadb.directory
#                           in config/worklist-server.properties): both stores start over together.
#                           Stop both servers first.
set -euo pipefail
cd "$(dirname "$0")/.."

prop() { sed -n "s/^$1=//p" config/OncePI.properties | tr -d '\r'; }
DB=$(prop db_DataBaseName); DBUSER=$(prop db_UserName); DBPW=$(prop db_Password); PORT=$(prop db_Port)
BASE=${ISFLOW_DB_DIR:-/var/lib/isflow-mariadb}
CNF=$BASE/my.cnf

if [ ! -x /usr/sbin/mariadbd ]; then
	# keep the package's own service from starting: this script runs its own server
	if [ ! -e /usr/sbin/policy-rc.d ]; then
		printf '#!/bin/sh\nexit 101\n' > /usr/sbin/policy-rc.d; chmod +x /usr/sbin/policy-rc.d
		trap 'rm -f /usr/sbin/policy-rc.d' EXIT
	fi
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi

mkdir -p "$BASE"
# lower_case_table_names: the code spells table names in mixed case (set when the data folder is made).
# sql_mode MSSQL: [brackets] for the SQL Server style SQL.
cat > "$CNF" <<CNF
[mysqld]
user=mysql
datadir=$BASE/data
socket=$BASE/mysqld.sock
pid-file=$BASE/mysqld.pid
log-error=$BASE/mysqld.log
bind-address=127.0.0.1
port=$PORT
lower_case_table_names=1
sql_mode=MSSQL
character-set-server=utf8mb4
max_allowed_packet=64M
[client]
socket=$BASE/mysqld.sock
CNF
chown mysql:mysql "$BASE"

if [ ! -d "$BASE/data/mysql" ]; then
	mariadb-install-db --defaults-file="$CNF" --skip-test-db >"$BASE/install.log" 2>&1 \
		|| { cat "$BASE/install.log"; exit 1; }
fi

if ! mariadb-admin --defaults-file="$CNF" ping >/dev/null 2>&1; then
	setsid mysqld_safe --defaults-file="$CNF" </dev/null >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin --defaults-file="$CNF" ping >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb-admin --defaults-file="$CNF" ping >/dev/null 2>&1 \
		|| { echo "MariaDB did not start, see $BASE/mysqld.log" >&2; exit 1; }
fi

mariadb --defaults-file="$CNF" -u root <<SQL
CREATE DATABASE IF NOT EXISTS $DB CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DBUSER'@'localhost' IDENTIFIED BY '$DBPW';
CREATE USER IF NOT EXISTS '$DBUSER'@'127.0.0.1' IDENTIFIED BY '$DBPW';
GRANT ALL ON $DB.* TO '$DBUSER'@'localhost', '$DBUSER'@'127.0.0.1';
SQL
TABLES=$(mariadb --defaults-file="$CNF" -u root -N -e \
	"SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = '$DB'")
if [ "${1:-}" = reset ] || [ "$TABLES" = 0 ]; then
	mariadb --defaults-file="$CNF" -u root "$DB" < config/schema.sql
	BROKER=$(sed -n 's/^properties\.amq\.BrokerXmlConfig=.*kahadb\.directory=\([^&]*\).*/\1/p' config/worklist-server.properties)
	rm -rf "${BROKER:?}"
	echo "MariaDB runs on 127.0.0.1:$PORT, database $DB loaded from config/schema.sql, $BROKER emptied"
else
	echo "MariaDB runs on 127.0.0.1:$PORT, database $DB kept ($TABLES tables)"
fi
