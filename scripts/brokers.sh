#!/usr/bin/env bash
# Starts the MQTT broker the tests and the start use (Debian's mosquitto on 127.0.0.1:18830),
# unless one is already listening there.
set -eu
port=${TOGT_MQTT_PORT:-18830}
if ! (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
  conf=$(mktemp)
  printf 'listener %s 127.0.0.1\nallow_anonymous true\n' "$port" > "$conf"
  /usr/sbin/mosquitto -c "$conf" -d
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
fi
