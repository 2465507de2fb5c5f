#!/bin/bash
# Starts the app: the Open-Meteo stand-in on a local port, then MainActivity under Robolectric pointed at it;
# the run waits until the weather has loaded and saves the window to target/screenshot.png.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8090}
java stubs/OpenMeteoStub.java $PORT & STUB=$!
trap 'kill $STUB' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; do sleep 0.5; done
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dopenmeteo.forecast.url=http://127.0.0.1:$PORT/ -Dopenmeteo.geocoding.url=http://127.0.0.1:$PORT/
