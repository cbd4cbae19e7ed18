#!/usr/bin/env bash
# Starts the private Prosody (XMPP server for the gallenix chat) in the background, if it is not
# running yet: loopback only, c2s port 5222, all its state under DIR (default target/prosody).
#   bash xmpp/start-prosody.sh [DIR]        start; waits until port 5222 answers
#   bash xmpp/start-prosody.sh stop [DIR]   stop
# Writes DIR/prosody.cfg.lua (give it to the runs as -Dxmpp.prosody.config), log DIR/prosody.log.
set -euo pipefail
xmpp="$(cd "$(dirname "$0")" && pwd)"
stop=; [ "${1:-}" = stop ] && { stop=1; shift; }
dir="${1:-$xmpp/../target/prosody}"
mkdir -p "$dir/data" "$dir/certs"
dir="$(cd "$dir" && pwd)"
pidfile="$dir/prosody.pid"
running() { [ -s "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; }
if [ -n "$stop" ]; then
  if running; then
    pid="$(cat "$pidfile")"
    kill "$pid"
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
  fi
  echo "prosody stopped"
  exit 0
fi
cat > "$dir/prosody.cfg.lua" <<CFG
-- Written by xmpp/start-prosody.sh: this instance's paths, then the project's config.
data_path = "$dir/data"
pidfile = "$dir/prosody.pid"
log = { info = "$dir/prosody.log" }
admin_socket = "$dir/prosody.sock"
plugin_paths = { "$xmpp" }
Include "$xmpp/prosody.cfg.lua"
CFG
if ! running; then
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "port 5222 is taken by another program" >&2
    exit 1
  fi
  prosody --config "$dir/prosody.cfg.lua" -D >>"$dir/prosody.log" 2>&1
fi
for _ in $(seq 100); do
  if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
    echo "prosody running on 127.0.0.1:5222, config $dir/prosody.cfg.lua, log $dir/prosody.log"
    exit 0
  fi
  sleep 0.2
done
echo "prosody did not start; see $dir/prosody.log" >&2
exit 1
