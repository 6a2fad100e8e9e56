/*
 * Carries a success flag and a message; Success starts false, so a new instance reports failure
 * until setSuccess(true) is called.
 */
package com.ixmenix.pojo;

public class BasePojo {
	private boolean Success = false;
	private String Message;

	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
