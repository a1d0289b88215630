/*
 * Declares a local EJB view with two operations, each taking two strings and a list, returning a
 * string or a list, and both able to throw ParameterException.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess;

import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

public interface DataMapProcess extends EJBLocalObject{
	public String inputXMLMap(String XMLBase, String webMap,
			ArrayList dataBase) throws ParameterException;
	public ArrayList outputXMLMap(String webMap, String XMLDom, ArrayList dataBase)
			throws ParameterException;
}
