#!/usr/bin/env bash
# Builds the app and runs its tests; installs what the build needs when it is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v mvn >/dev/null || need+=(maven)
command -v gcc >/dev/null || need+=(gcc)
command -v aapt >/dev/null || need+=(aapt)
command -v ping >/dev/null || need+=(iputils-ping)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  apt-get install -y "${need[@]}" || { apt-get update && apt-get install -y "${need[@]}"; }
fi
# The app runs the device's ping at /system/bin/ping; here that path runs the stand-in in stubs/.
mkdir -p /system/bin && ln -sfn "$PWD/stubs/system/bin/ping" /system/bin/ping
exec mvn -B test "$@"
