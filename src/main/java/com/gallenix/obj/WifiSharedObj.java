/*
 * Request payload for sharing a password: isPublic, memberId and password can only be written,
 * while the wrapped WifiObj can also be read back.
 */
package com.gallenix.obj;

/**
 * A Wi-Fi password shared by a member (wifiApi.addShare): the Wi-Fi, the password, whether it is public.
 */
public class WifiSharedObj {
	Integer isPublic;
	Integer memberId;
	String password;
	WifiObj wifi;

	public void setIsPublic(Integer isPublic) {
		this.isPublic = isPublic;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public WifiObj getWifi() {
		return wifi;
	}

	public void setWifi(WifiObj wifi) {
		this.wifi = wifi;
	}
}
