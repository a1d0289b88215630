/*
 * A checked exception that carries an int error code, read back through getExceptionCode. The
 * no-argument constructor sets the code to -1, which none of the ISWFConstants values use.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Constants;

@SuppressWarnings("serial")
public class ISWFException extends Exception {
	
	private int error;

	public String getExceptionMessage() {
		return null;
	}
	
	public ISWFException(){
		error = -1;
	}

	public int getExceptionCode(){
		return error;
	}
	public ISWFException(int error){
		this.error = error;
	}

}
