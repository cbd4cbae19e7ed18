/*
 * Holds a finished call's outcome, data, tag and raw Response, all set once in the constructor.
 */
package com.talberio.config;

import com.talberio.util.Response;

/**
 * A finished call: its outcome, its result read as the method's type, the tag the task was given
 * and the server's answer itself.
 */
public class ModelApi {
	int error;
	Object data;
	Object tag;
	Response response;

	public ModelApi(Response response, Object data, Object tag) {
		// Only success or failure is kept here. The server's own code stays in response, where
		// ApiTask.free looks for 404.
		this.error = response.isSuccess() ? ErrorCode.OK : ErrorCode.ERR_FAIL;
		this.response = response;
		this.data = data;
		this.tag = tag;
	}

	public int getError() {
		return error;
	}

	public Object getData() {
		return data;
	}

	public Object getTag() {
		return tag;
	}

	public Response getResponse() {
		return response;
	}
}
