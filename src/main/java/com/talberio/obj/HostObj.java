/*
 * Immutable pair of a host's IP address and MAC address, set in the constructor.
 */
package com.talberio.obj;

/**
 * A host seen on the local network: its address and hardware address.
 */
public class HostObj {
	String ip;
	String mac;

	public HostObj(String ip, String mac) {
		this.ip = ip;
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}
}
