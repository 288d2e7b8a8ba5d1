#!/usr/bin/env bash
# Starts the app under Robolectric as its host, against the backend stand-in (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash tools/build-and-test.sh -q -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false -DargLine.extra=
