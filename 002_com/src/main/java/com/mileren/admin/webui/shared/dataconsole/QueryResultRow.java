package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a query result: column label to value, in the order the columns were put.
 */
public class QueryResultRow implements Serializable {
	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public int size() {
		return values.size();
	}

	public Iterator<Map.Entry<String, Object>> iterator() {
		return values.entrySet().iterator();
	}
}
