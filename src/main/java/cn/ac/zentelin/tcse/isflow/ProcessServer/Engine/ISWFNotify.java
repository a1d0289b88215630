/*
 * Carries a single public wake flag that starts false and is read and set directly.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

public class ISWFNotify{
	
	public boolean wakeflag;
	public ISWFNotify() {
		wakeflag=false;
	}

}
