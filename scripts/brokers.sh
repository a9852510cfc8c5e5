#!/usr/bin/env bash
# Starts the brokers the tests and the start use, each unless one already listens on its port:
# Debian's mosquitto on 127.0.0.1:18830 (MQTT) and Debian's rabbitmq-server on 127.0.0.1:5672
# (AMQP, user admin/password as the app logs in; a fresh node under /tmp).
set -eu
up() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
wait_up() { for _ in $(seq "$2"); do up "$1" && return 0; sleep 0.2; done; echo "broker on port $1 did not start" >&2; return 1; }

port=${TOGT_MQTT_PORT:-18830}
if ! up "$port"; then
  conf=$(mktemp)
  printf 'listener %s 127.0.0.1\nallow_anonymous true\n' "$port" > "$conf"
  /usr/sbin/mosquitto -c "$conf" -d
  wait_up "$port" 50
fi

amqp=${LVDAOCHENG_AMQP_PORT:-5672}
if ! up "$amqp"; then
  base=$(mktemp -d /tmp/rabbitmq.XXXXXX)
  cd "$base"
  printf 'listeners.tcp.default = 127.0.0.1:%s\ndefault_user = admin\ndefault_pass = password\nloopback_users = none\n' "$amqp" > "$base/rabbitmq.conf"
  RABBITMQ_CONFIG_FILE=$base/rabbitmq.conf RABBITMQ_MNESIA_BASE=$base/mnesia RABBITMQ_LOG_BASE=$base \
    RABBITMQ_NODENAME=lvdaocheng@localhost RABBITMQ_DIST_PORT=$((amqp + 20000)) RABBITMQ_ENABLED_PLUGINS_FILE=$base/plugins \
    ERL_EPMD_ADDRESS=127.0.0.1 RABBITMQ_SERVER_ADDITIONAL_ERL_ARGS="-kernel inet_dist_use_interface {127,0,0,1}" HOME=$base nohup /usr/lib/rabbitmq/bin/rabbitmq-server > "$base/out.log" 2>&1 &
  wait_up "$amqp" 300
fi
