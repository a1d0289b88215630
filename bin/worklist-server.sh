#!/usr/bin/env bash
# Starts or stops the worklist server from the repository root, after the build (mvn -B package)
# and with the database and the process server running:
#   bin/worklist-server.sh start      starts the container (tomee-embedded, config/worklist-server.properties)
#                                     in the background with the beans of target/worklist, then runs
#                                     WorkListServer start, which registers it with the process server
#   bin/worklist-server.sh start queues   starts the container with its queues alone, without the
#                                     beans: ISWFWorkDataTool's ack then stands in for the worklist server
#   bin/worklist-server.sh stop       runs WorkListServer stop and ends the container
# The container logs to logs/worklist-server.log.
cd "$(dirname "$0")/.." || exit 1
PIDFILE=target/worklist-server.pid
prop() { sed -n "s/^$1=//p" config/OncePI.properties | tr -d '\r'; }
client() {
	java -Dorg.apache.activemq.SERIALIZABLE_PACKAGES='*' -cp "target/classes:$(cat target/classpath.txt)" \
		cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkListServer "$@"
}

case "$1" in
start)
	URL="jdbc:mysql://$(prop db_Server):$(prop db_Port)/$(prop db_DataBaseName)"
	DB=()
	for ds in WorkListServerLog UserPI FinishedWorkItemDB; do
		DB+=(--property "jdbc/$ds.JdbcUrl=$URL" --property "jdbc/$ds.UserName=$(prop db_UserName)"
			--property "jdbc/$ds.Password=$(prop db_Password)")
	done
	APP=target/worklist
	[ "$2" = queues ] && APP=target/queues && mkdir -p $APP
	mkdir -p logs
	# new InitialContext() in the beans: the container's own JNDI, where the queues are found and
	# rebound by name (RoleQueueMapBean, WorkListBean) and OncePIWLSLogLevel is bound
	java -Dorg.apache.activemq.SERIALIZABLE_PACKAGES='*' -Djdk.attach.allowAttachSelf=true \
		-Djava.naming.factory.initial=org.apache.openejb.core.OpenEJBInitialContextFactory \
		-cp "$(cat target/container-classpath.txt):$(cat target/classpath.txt)" \
		org.apache.tomee.embedded.Main --path $APP --context WorkList \
		--configuration-location config/worklist-server.properties "${DB[@]}" \
		</dev/null >logs/worklist-server.log 2>&1 &
	echo $! >$PIDFILE
	# wait until the beans are deployed and the remote EJB address (config/ApplicationServer.properties) answers
	for i in $(seq 120); do
		grep -qs 'Deployed Application' logs/worklist-server.log &&
			curl -sf -o /dev/null "$(sed -n 's/^java.naming.provider.url=//p' config/ApplicationServer.properties)" && break
		kill -0 "$(cat $PIDFILE)" 2>/dev/null || { echo "the container ended, see logs/worklist-server.log" >&2; exit 1; }
		sleep 1
	done
	[ "$2" = queues ] || client start
	;;
stop)
	client stop
	[ -f $PIDFILE ] && kill "$(cat $PIDFILE)" 2>/dev/null
	while [ -f $PIDFILE ] && kill -0 "$(cat $PIDFILE)" 2>/dev/null; do sleep 0.5; done
	rm -f $PIDFILE
	;;
*)
	echo "Usage: bin/worklist-server.sh start|stop" >&2
	exit 1
	;;
esac
