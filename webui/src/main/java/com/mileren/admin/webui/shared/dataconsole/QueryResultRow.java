package com.mileren.admin.webui.shared.dataconsole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a query result: column label to value, in the order the columns were put. Kept as two
 * lists, which GWT-RPC carries on any JVM (a LinkedHashMap field needs reflection into java.util).
 */
public class QueryResultRow implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Object> values = new ArrayList<Object>();

	public void put(String key, Object value) {
		int index = keys.indexOf(key);
		if (index < 0) {
			keys.add(key);
			values.add(value);
		} else {
			values.set(index, value);
		}
	}

	public Object get(String key) {
		int index = keys.indexOf(key);
		return index < 0 ? null : values.get(index);
	}

	public int size() {
		return keys.size();
	}

	public Iterator<Map.Entry<String, Object>> iterator() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.size(); i++) {
			map.put(keys.get(i), values.get(i));
		}
		return map.entrySet().iterator();
	}
}
