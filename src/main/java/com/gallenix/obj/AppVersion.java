/*
 * Plain data for a release, with no logic. versionCode is an int, so it can be compared
 * numerically, while version is text for display.
 */
package com.gallenix.obj;

/**
 * A released app version: code, name, notes and the package URL.
 */
public class AppVersion {
	int versionCode;
	String version;
	String description;
	/**
	 * Null until set.
	 */
	String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
