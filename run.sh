#!/usr/bin/env bash
# Starts a class's main through com.ixlaro.api.lang.Bootstrap with the shipped settings:
#   bash run.sh CLASS [ARGUMENTS...]    (relative paths are taken from this folder)
cd "$(dirname "$0")" || exit 1
if [ ! -f target/classpath.txt ]; then
  mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt || exit 1
fi
exec java -Xbootclasspath/a:target/stubs -Dconfig.uri=src/main/resources/config.xml \
  -cp "target/classes:$(cat target/classpath.txt)" com.ixlaro.api.lang.Bootstrap "$@"
