package com.ixdelor.sdk.dao;

import java.util.List;

/**
 * One table of the home model. Conditions are SQL terms such as "id=3", joined with conJoin
 * ("and"/"or"; null for a single term); a null list means every row.
 */
public interface DaoInterface<T> {
    List<T> getItemByFeiled(List<String> cons, String conJoin, String orderBy);

    boolean deleteItemByFeiled(List<String> cons, String conJoin);

    /** Deletes the rows matching where, whose ? marks take args in order. */
    boolean deleteItemWhere(String where, String... args);

    /** Returns the id of the new row. */
    int insertItem(T t);

    /** Inserts all in one transaction; returns the new ids in list order. */
    int[] insertItem(List<T> items);

    /** Updates the row with the bean's id. */
    boolean updateItem(T t);

    /** Writes the table's initial rows. */
    void initData();
}
