#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: the promo-server replacement from stubs/ on
# this machine, then StartTest, which runs the manifest's launcher activity, lets the splash pass
# and prints the screen that the splash opens.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PROMO_PORT:-8089}
java stubs/promo-server/PromoServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false \
    -Dpromo.root.url="http://127.0.0.1:$port/"
