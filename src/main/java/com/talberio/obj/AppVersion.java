/*
 * Read-only record of an app version: its number code, version text, description and download URL;
 * nothing here sets them.
 */
package com.talberio.obj;

/**
 * A published version of the app and where to download it.
 */
public class AppVersion {
	Integer versionCode;
	String version;
	String description;
	String downloadUrl;

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
