/*
 * Checked exception that Utils.isValidParameter throws with the caller's message.
 */
package cn.ac.zentelin.tcse.isflow.utils;

public class ParameterException extends Exception {
	public ParameterException(String err) {
		super(err);
	}
}
