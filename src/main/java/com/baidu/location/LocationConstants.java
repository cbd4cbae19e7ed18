/*
 * Holds shared constants for the location package: a service name string, a set of integer codes
 * each named after its own value, and a temporary data directory path under external storage. Only
 * TEMP_DATA_DIR is computed at runtime; every other member is a compile-time constant.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * Package-private interface, so only this package can implement or reference it; its fields are
 * implicitly public, static and final.
 */
interface LocationConstants {
	public static final String SERVICE_NAME = "baidu_location_service";
	public static final int VALUE_54 = 54;
	public static final int VALUE_55 = 55;
	public static final int VALUE_51 = 51;
	public static final int VALUE_209 = 209;
	public static final int VALUE_53 = 53;
	public static final int VALUE_0 = 0;
	public static final int VALUE_13 = 13;
	public static final int VALUE_42 = 42;
	public static final int VALUE_12000 = 12000;
	public static final int VALUE_52 = 52;
	public static final int VALUE_2 = 2;
	public static final int VALUE_22 = 22;
	public static final int VALUE_110 = 110;
	public static final int VALUE_14 = 14;
	public static final int VALUE_65 = 65;
	public static final int VALUE_31 = 31;
	public static final int VALUE_203 = 203;
	public static final int VALUE_111 = 111;
	public static final int VALUE_207 = 207;
	public static final int VALUE_206 = 206;
	public static final int VALUE_21 = 21;
	public static final int VALUE_3 = 3;
	public static final int VALUE_1 = 1;
	public static final int VALUE_101 = 101;
	public static final int VALUE_204 = 204;
	public static final int VALUE_57 = 57;
	public static final int VALUE_28 = 28;
	public static final int VALUE_27 = 27;
	public static final int VALUE_41 = 41;
	public static final int VALUE_202 = 202;
	public static final int VALUE_61 = 61;
	public static final int VALUE_64 = 64;
	public static final int VALUE_5120 = 5120;
	public static final int VALUE_23 = 23;
	public static final int VALUE_205 = 205;
	public static final int VALUE_11 = 11;
	public static final int VALUE_15 = 15;
	public static final int VALUE_4 = 4;
	public static final int VALUE_63 = 63;
	public static final int VALUE_201 = 201;
	public static final int VALUE_62 = 62;
	public static final int VALUE_91 = 91;
	public static final int VALUE_24 = 24;
	public static final int VALUE_71 = 71;
	public static final int VALUE_43 = 43;
	public static final int VALUE_26 = 26;
	/**
	 * Carries the same value as VALUE_1, so a comparison against either constant matches the same
	 * number.
	 */
	public static final int VALUE_1_ALT = 1;
	public static final int VALUE_25 = 25;
	public static final int VALUE_12 = 12;
	public static final int VALUE_81 = 81;
	public static final int VALUE_56 = 56;
	public static final int VALUE_208 = 208;
	/**
	 * Not a compile-time constant, so it is computed once, when this interface is first
	 * initialized, and is not recomputed afterwards. The int and String constants are inlined at
	 * their use sites, so reading them does not initialize the interface.
	 */
	public static final String TEMP_DATA_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
	public static final int VALUE_92 = 92;
}
