// Stand-in for xUtils' DbException: a failed DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
