-- Stand-in for the app's XMPP chat server: Prosody on loopback, anonymous login on the app's
-- domain and multi-user chat on conference.<domain>, TLS offered with the certificate for <domain>
-- in @DIR@. XmppHost (the tests) writes a copy with @DIR@ (data, pid, log and certificate), @PORT@
-- (client port) and @DOMAIN@ filled in.
daemonize = false
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@"
certificates = "@DIR@"
log = { info = "@DIR@/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
modules_disabled = { "s2s" }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "@DOMAIN@"
	authentication = "anonymous"

Component "conference.@DOMAIN@" "muc"
	restrict_room_creation = false
	max_history_messages = 50
