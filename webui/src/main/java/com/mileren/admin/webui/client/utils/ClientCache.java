/*
 * Static string key-value cache for the browser that picks its backend once, when the class loads:
 * local storage if the browser supports it, otherwise cookies. Every typed get and set overload
 * goes through strings to that backend. Typed getters return the caller's default when the key is
 * absent or its text does not parse. Setters store String.valueOf, so each value reads back
 * through the getter of the same type.
 */
package com.mileren.admin.webui.client.utils;

import com.google.gwt.storage.client.Storage;
import com.google.gwt.user.client.Cookies;

/**
 * ClientCache.
 * Local Storage based impl. (if no Local Storage support it will fallback to Cookies)
 *
 */
public class ClientCache {
	
	// Keys
	private static final String PREFIX_LAYOUT_REGION_SIZE = "layout_region_size_";
	private static final String SUFFIX_HOST_DETAILS = "host_details";
	private static final String SUFFIX_APPLICATION_MAP = "application_map";
	private static final String SUFFIX_DATA_GRID_SLIDER = "data_grid_slider";
	/**
	 * For example, this key is "layout_region_size_host_details".
	 */
	public static final String LAYOUT_REGION_SIZE_HOST_DETAILS = PREFIX_LAYOUT_REGION_SIZE + SUFFIX_HOST_DETAILS;
	public static final String LAYOUT_REGION_SIZE_APPLICATION_MAP = PREFIX_LAYOUT_REGION_SIZE + SUFFIX_APPLICATION_MAP;
	public static final String LAYOUT_REGION_SIZE_DATA_GRID_SLIDER = PREFIX_LAYOUT_REGION_SIZE + SUFFIX_DATA_GRID_SLIDER;
	public static final String FAVORITE_SEARCH = "favorite_search";
	public static final String FAVORITE_SEARCH_DELIMETER = ";";
	
	// Impl
	private static final ClientCacheImpl impl = ClientCacheImpl.getInstance();
	
	/**
	 * Only the static methods are used, so no instance is created.
	 */
	private ClientCache() {
		// No-op
	}
	
	public static String get(final String key) {
		return impl.get(key);
	}
	
	/**
	 * Parsing never fails here: "TRUE" reads as true, but any other text, such as "yes", reads as
	 * false rather than as the default.
	 */
	public static boolean get(final String key, final boolean defaultValue) {
		boolean val = defaultValue;
	    String strValue = get(key);
	    if (strValue != null) {
	    	val = Boolean.parseBoolean(strValue);
	    }
	    return val;
	}
	
	/**
	 * A stored "12.5", a value outside the int range, or " 7" with a space all throw
	 * NumberFormatException and fall back to defaultValue.
	 */
	public static int get(final String key, final int defaultValue) {
		int val = defaultValue;
	    String strValue = get(key);
	    if (strValue != null) {
	    	try {
	    		val = Integer.parseInt(strValue);
	    	} catch (NumberFormatException e) {
	    		// No-op, default policy!
	    	}
	    }
	    return val;
	}
	
	/**
	 * Same fallback as the int variant, with the wider long range, so "3000000000" parses here but
	 * not there.
	 */
	public static long get(final String key, final long defaultValue) {
		long val = defaultValue;
	    String strValue = get(key);
	    if (strValue != null) {
	    	try {
	    		val = Long.parseLong(strValue);
	    	} catch (NumberFormatException e) {
	    		// No-op, default policy!
	    	}
	    }
	    return val;
	}
	
	/**
	 * Float.parseFloat trims whitespace and accepts "NaN" and "Infinity", so those texts yield
	 * those values rather than the default.
	 */
	public static float get(final String key, final float defaultValue) {
		float val = defaultValue;
	    String strValue = get(key);
	    if (strValue != null) {
	    	try {
	    		val = Float.parseFloat(strValue);
	    	} catch (NumberFormatException e) {
	    		// No-op, default policy!
	    	}
	    }
	    return val;
	}
	
	public static double get(final String key, final double defaultValue) {
		double val = defaultValue;
	    String strValue = get(key);
	    if (strValue != null) {
	    	try {
	    		val = Double.parseDouble(strValue);
	    	} catch (NumberFormatException e) {
	    		// No-op, default policy!
	    	}
	    }
	    return val;
	}
	
	public static void set(final String key, final String value) {
		impl.set(key, value);
	}
	
	public static void set(final String key, final boolean value) {
		impl.set(key, String.valueOf(value));
	}
	
	public static void set(final String key, final int value) {
		impl.set(key, String.valueOf(value));
	}
	
	public static void set(final String key, final long value) {
		impl.set(key, String.valueOf(value));
	}
	
	public static void set(final String key, final float value) {
		impl.set(key, String.valueOf(value));
	}
	
	/**
	 * String.valueOf(double) gives text such as "1.0E10", which Double.parseDouble reads back
	 * unchanged.
	 */
	public static void set(final String key, final double value) {
		impl.set(key, String.valueOf(value));
	}

	public static void remove(final String key) {
		impl.remove(key);
	}
	
	/**
	 * Backend contract: get returns null for a missing key, which the typed getters treat as
	 * absent.
	 */
	private static abstract class ClientCacheImpl {
		
		public static ClientCacheImpl getInstance() {
			// This runs once, for the static field, so the backend stays fixed for the page's
			// lifetime.
			return Storage.isLocalStorageSupported() ? new LocalStorageClientCacheImpl() : new CookiesClientCacheImpl();
		}

		public abstract String get(final String key);

		public abstract void set(final String key, final String value);
		
		public abstract void remove(final String key);
	}
	
	private static class LocalStorageClientCacheImpl extends ClientCacheImpl {
		
		@Override
		public String get(final String key) {
			// Only created after a support check, so the storage object is available on every
			// call.
			return Storage.getLocalStorageIfSupported().getItem(key);
		}

		@Override
		public void set(final String key, final String value) {
			Storage.getLocalStorageIfSupported().setItem(key, value);
		}
		
		@Override
		public void remove(final String key) {
			Storage.getLocalStorageIfSupported().removeItem(key);
		}
	}
	
	private static class CookiesClientCacheImpl extends ClientCacheImpl {
		
		@Override
		public String get(final String key) {
			return Cookies.getCookie(key);
		}

		@Override
		public void set(final String key, final String value) {
			// Set without an expiry, so it is a session cookie, dropped when the browser session
			// ends, unlike local storage entries.
			Cookies.setCookie(key, value);
		}

		@Override
		public void remove(final String key) {
			Cookies.removeCookie(key);
		}
	}
}
