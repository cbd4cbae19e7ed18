/*
 * Keeps one static connection shared by all callers. getConnection reuses it while it is
 * connected; otherwise it builds a new one to the host given to setHost, so setHost must be called
 * first. Both methods are synchronized on the class, so two threads never connect at once and
 * closing never overlaps a connect.
 */
package com.gallenix.im;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * The one XMPP connection of the app, to the chat host from the configuration (port 5222, no TLS,
 * no presence at login: offline messages come only after the service's own presence).
 */
public class XmppConnectionUtil {
	private static String host;
	private static XMPPConnection connection;

	public static void setHost(String chatHost) {
		host = chatHost;
	}

	/** The open connection, connecting first when there is none; null when the host cannot be reached. */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null || !connection.isConnected()) {
			try {
				ConnectionConfiguration config = new ConnectionConfiguration(host, 5222);
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
				// Reconnection is off, so after a drop the next getConnection call makes a fresh
				// connection instead.
				config.setReconnectionAllowed(false);
				// the service announces itself (changeStateMessage) once its listeners are in place
				config.setSendPresence(false);
				XMPPConnection con = new XMPPConnection(config);
				con.connect();
				connection = con;
			} catch (Exception e) {
				// Any failure leaves no connection, so callers must handle a null return.
				connection = null;
			}
		}
		return connection;
	}

	public static synchronized void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			// Clearing the field makes the next getConnection connect anew.
			connection = null;
		}
	}
}
