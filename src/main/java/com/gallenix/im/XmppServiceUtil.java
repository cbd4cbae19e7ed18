/*
 * Static helpers that take an already connected connection. login reports failure as false instead
 * of throwing, and changeStateMessage sends the available presence that the connection does not
 * send at login.
 */
package com.gallenix.im;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * Account actions on an XMPP connection.
 */
public class XmppServiceUtil {

	/** Logs the account in; false when the server refuses it. */
	public static boolean login(XMPPConnection con, String account, String password) {
		try {
			con.login(account, password);
			return true;
		} catch (Exception e) {
			// Any exception gives false, not only a refused account; a dropped connection does
			// too.
			return false;
		}
	}

	/** Announces the member as available with the given status text. */
	public static void changeStateMessage(XMPPConnection con, String status) {
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus(status);
		con.sendPacket(presence);
	}
}
