/*
 * Converts between a string map and a semicolon-separated list of name=value pairs:
 * parseParametersParam reads the list and convertParameters writes it.
 */
package com.mileren.admin.webui.shared;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParametersParser 
{
	public static Map<String,String> parseParametersParam(String argsStr)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (argsStr != null) 
		{
			final String[] tokens = argsStr.split(";");
			for (String parameter : tokens) 
			{
				// Splits only at the first '=', so "b=x=y" gives b mapped to "x=y". Tokens without
				// '=' or with an empty name are dropped, and a repeated name keeps its last value.
				final int equalsIndex = parameter.indexOf('=');
				if (equalsIndex >= 0) 
				{
					final String paramName = parameter.substring(0, equalsIndex);
					if (!paramName.isEmpty()) 
					{
						final String paramValue = parameter.substring(equalsIndex + 1);
						map.put(paramName, paramValue);
					} 
				}
			}
			
		} 
		// Returns null, not an empty map, for null input, an empty string, or input with no valid
		// pair, so an empty map written by convertParameters parses back as null.
		return (map.isEmpty() ? null : map);
	}
	
	public static String convertParameters(Map<String,String> parametersMap)
	{
		StringBuffer strBuffer = new StringBuffer();
		Set<Map.Entry<String, String>> entrySet = parametersMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet)
		{
			String key = entry.getKey();
			String value = entry.getValue();
			strBuffer.append(key);
			strBuffer.append("=");
			strBuffer.append(value);
			// Every pair ends with ';', including the last, and HashMap order is not fixed. A key
			// containing '=' or any text containing ';' does not parse back to the same map.
			strBuffer.append(";");
		}
		
		return strBuffer.toString();
	}
}
