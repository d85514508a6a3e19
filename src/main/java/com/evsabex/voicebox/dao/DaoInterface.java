/*
 * Declares the DAO operations: queries, deletes and updates driven by lists of raw SQL condition
 * strings, single and batched inserts, a max lookup, and direct execution of a SQL string.
 * AbstractDao is the implementation shown.
 */
package com.evsabex.voicebox.dao;

import java.util.List;

public interface DaoInterface<T> {
	public abstract List<T> getItemInFeiled(String col,List<String> cons, String orderBy);
	public abstract List<T> getItemByFeiled(List<String> cons, String conJoin,
			String orderBy);
	public abstract boolean deleteItemByFeiled(List<String> cons, String conJoin);
	public int insertItem(T t);
	
    public abstract boolean insertItemByTransaction(List<T> items);
	
	public abstract boolean updateItemByFeiled(T t, List<String> cons,
			String conJoin);
	public abstract String getMax(String col, List<String> cons,String conJoin);
	public abstract List<T> selectQuery(String sql);
	public abstract int excute(String sql);
}
