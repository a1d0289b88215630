#!/usr/bin/env bash
# Runs a tool from the repository root, after the build (mvn -B package), against the running
# worklist server's container; the class is named from cn.ac.zentelin.tcse.isflow on:
#   bin/tool.sh ProcessServer.WorkDataHandle.ISWFWorkDataTool new 3
#   bin/tool.sh utils.WorkListQueueCleaner
#   bin/tool.sh utils.GlobalQueueCleaner
# Their default InitialContext is the container's JNDI (the java.naming.* keys of
# config/ApplicationServer.properties); that JNDI answers no connection factory, so the two that the
# tools look up are given here, on the container's ActiveMQ broker.
cd "$(dirname "$0")/.." || exit 1
BROKER=connectionfactory:org.apache.activemq.ActiveMQConnectionFactory:tcp://127.0.0.1:61616
exec java -Dorg.apache.activemq.SERIALIZABLE_PACKAGES='*' \
	$(sed -n 's/^\(java\.naming\.[a-z.]*=\)/-D\1/p' config/ApplicationServer.properties | tr -d '\r') \
	-D/ConnectionFactory=$BROKER -D/jms/WLSQueueConnectionFactory=$BROKER \
	-cp "target/classes:$(cat target/classpath.txt)" "cn.ac.zentelin.tcse.isflow.$1" "${@:2}"
