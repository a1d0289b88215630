#!/usr/bin/env bash
# Starts or stops the process server from the repository root, after the build (mvn -B package):
#   bin/process-server.sh start      (runs in the foreground until stopped)
#   bin/process-server.sh stop
# The worklist servers' JNDI (OpenEJB's remote client) answers a connection factory only with the
# setting below, which points factory JQCF at the worklist server's ActiveMQ broker.
cd "$(dirname "$0")/.." || exit 1
exec java -Dorg.apache.activemq.SERIALIZABLE_PACKAGES='*' \
	-D/JQCF=connectionfactory:org.apache.activemq.ActiveMQConnectionFactory:tcp://127.0.0.1:61616 \
	-cp "target/classes:$(cat target/classpath.txt)" \
	cn.ac.zentelin.tcse.isflow.ProcessServer.Server.ISWFProcessServer "$@"
