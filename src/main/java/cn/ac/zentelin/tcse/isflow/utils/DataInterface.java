/*
 * Single check that data read from the database is usable.
 */
package cn.ac.zentelin.tcse.isflow.utils;

/**
 * 接口用来检验从DB中取得的数据是不是有效，没有其他用处。
 */
public interface DataInterface {

	public boolean isValid();

}
