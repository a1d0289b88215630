#!/usr/bin/env bash
# Starts or stops the process server from the repository root, after the build (mvn -B package):
#   bin/process-server.sh start      (runs in the foreground until stopped)
#   bin/process-server.sh stop
cd "$(dirname "$0")/.." || exit 1
exec java -cp "target/classes:$(cat target/classpath.txt)" \
	cn.ac.zentelin.tcse.isflow.ProcessServer.Server.ISWFProcessServer "$@"
