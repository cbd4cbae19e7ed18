/*
 * Gson fills these fields by name from the service's JSON answer. The code constructor instead
 * builds an answer locally, without Gson.
 */
package com.gallenix.util;

import java.util.List;

/**
 * An answer of the IAMS account service: {"success":..,"total":..,"rows":[..],"XHD":{"EX_MSG":..}}.
 */
public class IamsResponseObj {
	boolean success;
	int total;
	List<IamsUserObj> rows;
	XHD XHD;

	public IamsResponseObj(int code) {
		// Only code 0 counts as success. total, rows and XHD stay empty in an answer built this
		// way.
		success = code == 0;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getTotal() {
		return total;
	}

	public List<IamsUserObj> getRows() {
		return rows;
	}

	public XHD getXHD() {
		return XHD;
	}

	public static class XHD {
		String EX_MSG;

		public String getEX_MSG() {
			return EX_MSG;
		}
	}
}
