#!/bin/sh
# Stands in for the phone (host start), not app code: builds the app, then runs it under Robolectric with the
# stand-in campus server; the screen goes to stdout, the commands come from stdin (README: "Start").
# Usage: stubs/host/start.sh [--login USERCODE:PASSWORD] [ActivityClass [key=value key:int=5 key:bool=true ...]]
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
BUILD=${BUILD_DIR:-$ROOT/target}
mvn -q -B -f "$ROOT/pom.xml" -Dbuild.dir="$BUILD" test-compile dependency:build-classpath \
    -Dmdep.outputFile="$BUILD/host-classpath.txt" </dev/null >&2
# --add-opens: Robolectric takes over the descriptor of a file the app opens (a picture it shows)
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -Dcampus.data="${CAMPUS_DATA:-$ROOT/stubs/server/campus-data.json}" \
    -cp "$BUILD/test-classes:$BUILD/classes:$(cat "$BUILD/host-classpath.txt")" \
    com.zalmevex.stubs.host.HostStart "$@"
