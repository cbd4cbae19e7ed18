-- Prosody config for the gallenix chat: a private instance on loopback for the runs and tests.
-- Not used alone: xmpp/start-prosody.sh writes <dir>/prosody.cfg.lua (data, pidfile, log and admin socket
-- under <dir>, this folder as plugin path for mod_iams_roster) and includes this file from it.
run_as_root = true -- CI runs as root; the data stays under the run's own folder
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
legacy_ssl_ports = {}
modules_enabled = {
	"roster"; "presence"; "offline"; "saslauth"; "disco"; "ping";
	"admin_shell"; "admin_socket"; "iams_roster";
}
modules_disabled = { "s2s"; "tls"; "http"; "register" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "127.0.0.1"

Component "conference.127.0.0.1" "muc"
	muc_room_locking = false -- rooms open at once (Smack 3.2.1 joins without configuring them)
