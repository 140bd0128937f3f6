#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend) on this machine, runs the app against it under
# Robolectric for SECONDS with the given TAPS ("second:text,..."), saves target/app-run.png,
# then stops the stand-in. Usage: build/run-app.sh [SECONDS] [TAPS] [PORT]
set -euo pipefail
cd "$(dirname "$0")/.."
seconds="${1:-20}" taps="${2:-}" port="${3:-8089}"
mkdir -p target
java stubs/backend/Backend.java stubs/backend/data "$port" > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null || true' EXIT
for _ in $(seq 100); do
  grep -q 'backend stand-in on' target/backend.log && break
  sleep 0.2
done
mvn -B -q test -Dtest=AppRun -Dbackend.url="http://127.0.0.1:$port/" -Drun.seconds="$seconds" -Drun.taps="$taps"
echo "--- backend stand-in log (target/backend.log) ---"
cat target/backend.log
