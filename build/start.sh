#!/bin/bash
# The start command (README): builds, then runs the program under Robolectric with StartRunner as
# its host. Maven is given no standard input, so every line given to this script reaches
# StartRunner, and the end of the input ends the run.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.ss.berris.start.StartRunner
