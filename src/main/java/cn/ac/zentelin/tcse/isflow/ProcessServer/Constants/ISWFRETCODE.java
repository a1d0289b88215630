/*
 * A serializable wrapper around an int code. isSuccess is true only when the code equals
 * ISWFConstants.SUCCESS, which is 0, so any nonzero code, such as 0X1101, counts as a failure.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Constants;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ISWFRETCODE implements Serializable {

	private int errorcode;

	public ISWFRETCODE(int errorcode) {
		this.errorcode = errorcode;

	}

	public boolean isSuccess() {
		if (this.errorcode == ISWFConstants.SUCCESS){
			return true;
		}else{
			return false;
		}
		
	}

	public String getErrorMessage() {
		return new String("test");
	}
	public int getErrorCode() {
		return errorcode;
	}
}
