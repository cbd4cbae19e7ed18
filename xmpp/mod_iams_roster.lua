-- Admin shell command for the replacement IAMS server (stubs/stubserver/Iams.java), which keeps the
-- friend lists: "prosodyctl shell roster friends <jid> <jid>" makes two local users mutual contacts
-- (subscription both), saved and pushed to their online sessions through Prosody's roster manager.
module:set_global();
module:depends("admin_shell");
local rm = require "core.rostermanager";
local jid_split = require "util.jid".split;

local function both(jid, contact)
	local user, host = jid_split(jid);
	if not (user and prosody.hosts[host]) then return nil, "No such user: "..tostring(jid); end
	local roster = rm.load_roster(user, host);
	roster[contact] = roster[contact] or { groups = {} };
	roster[contact].subscription = "both";
	roster[contact].ask = nil;
	if not rm.save_roster(user, host, roster, contact) then return nil, "Roster not saved"; end
	rm.roster_push(user, host, contact);
	return true;
end

local env = module:shared("/*/admin_shell/env");
env.roster = {};
function env.roster:friends(a, b)
	local ok, err = both(a, b);
	if ok then ok, err = both(b, a); end
	return ok, err or (a.." and "..b.." are friends");
end
