/*
 * Keeps one query row's values as text by column name.
 */
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DbModel of xUtils 2, which no registry serves: one result row of a query, its
 * values kept as text by column name.
 */
public class DbModel {
    private final Map<String, String> dataMap = new HashMap<String, String>();

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }
}
