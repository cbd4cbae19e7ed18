/*
 * Plain data for one QR request. size is an int in pixels that reads 0 until set, and uploadUrl is
 * kept only as text.
 */
package com.gallenix.obj;

/**
 * A page's request for a QR code: its content, size in pixels and where to upload the image.
 */
public class QrcodeObj {
	String content;
	int size;
	String uploadUrl;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
