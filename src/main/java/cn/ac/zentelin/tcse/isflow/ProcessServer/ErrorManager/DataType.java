/*
 * Declares two data-type constants, each built from an int code and a name.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

/**
 * <p>Title: Isflow</p>
 * <p>Description: 数据类型，用于提供数据类型的常量。</p>
 */

public class DataType{
	int type=-1;
	String stringVaule=null;
	public DataType(int type,String value){
	}
	public static int StringType=0;
	public static DataType StringDT=new DataType(DataType.StringType,"StringDT");
	public static int intType=1;
	public static DataType intDT=new DataType(DataType.intType,"intDT");
	
}
