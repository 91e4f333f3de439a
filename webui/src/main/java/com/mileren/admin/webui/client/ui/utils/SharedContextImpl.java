package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.JavaScriptObject;

public class SharedContextImpl implements SharedContext {
	
	/**
	 * Created eagerly, so init runs once when the class loads, before any accessor can touch the
	 * window categories.
	 */
	private static final SharedContext instance = new SharedContextImpl();
	
	private SharedContextImpl() {
		init("GsWebUi", "Flags", "Objects");
	}
	
	public static SharedContext getInstance() {
		return instance;
	}
	
	/**
	 * The || keeps anything already on the window, such as a flag set by a test page before load;
	 * defaults only fill in missing parts.
	 */
	private native void init(String appKey, String flagsKey, String objectsKey) /*-{
		// initialize global application space
		$wnd[appKey] = $wnd[appKey] || {};
		
		// if necessary, initialize flags category
		$wnd[appKey][flagsKey] = $wnd[appKey][flagsKey] ||
			// default values
			{
				// toggle for testing mode =>
				// if set to true => testing behavior, for instance currently should put UI objects into '$wnd.GsWebUi.Objects'
				// if set to false => regular behavior
				isUnderTest: false
			};
		
		// if necessary, initialize objects category
		$wnd[appKey][objectsKey] = $wnd[appKey][objectsKey] ||
			// default categories
			{
				// category for tabs objects
				tabsDisplayIndex: {}	
			};
	}-*/;

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#getObject(java.lang.String)
	 */
	public JavaScriptObject getObject(String objKey) {
		return getObjectImpl(objKey);
	}

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#putObject(java.lang.String, com.google.gwt.core.client.JavaScriptObject)
	 */
	public void putObject(String objKey, JavaScriptObject obj) {
		putObjectImpl(objKey, obj);
	}
	
	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#removeObject(java.lang.String)
	 */
	public boolean removeObject(String objKey) {
		return removeObjectImpl(objKey);
	}
	
	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#isFlag(java.lang.String)
	 */
	public boolean isFlag(String flagKey) {
		return isFlagImpl(flagKey);
	}

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#setFlag(java.lang.String, boolean)
	 */
	public void setFlag(String flagKey, boolean flagValue) {
		setFlagImpl(flagKey, flagValue);
	}

	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.SharedContext#putObjectIfTesting(java.lang.String, com.google.gwt.core.client.JavaScriptObject)
	 */
	public void putObjectIfTesting(String objKey, JavaScriptObject obj) {
		// Objects are stored only while the shared isUnderTest flag is true; it defaults to false.
		boolean underTest = isFlagImpl("isUnderTest");
		if (underTest)
			putObjectImpl(objKey, obj);
	}
	
	private JavaScriptObject getObjectImpl(String objKey) {
		// These keys must stay in step with the ones passed to init, or the category looked up
		// will be undefined.
		return getObjectImpl("GsWebUi", "Objects", objKey);
	}
	
	private void putObjectImpl(String objKey, JavaScriptObject obj) {
		putObjectImpl("GsWebUi", "Objects", objKey, obj);
	}
	
	private boolean removeObjectImpl(String objKey) {
		return removeObjectImpl("GsWebUi", "Objects", objKey);
	}

	private boolean isFlagImpl(String flagKey) {
		return isFlagImpl("GsWebUi", "Flags", flagKey);
	}

	private void setFlagImpl(String flagKey, boolean flagValue) {
		setFlagImpl("GsWebUi", "Flags", flagKey, flagValue);
	}

	/**
	 * Reads the category with no guard. The app and category objects must already exist, which
	 * init guarantees for the keys used here. An unknown objKey yields undefined.
	 */
	private native JavaScriptObject getObjectImpl(
			String appKey, String categoryKey, String objKey)
	/*-{
		var wApp = $wnd[appKey];
		var category = wApp[categoryKey];
		return category[objKey];
	}-*/;
	
	private native void putObjectImpl(
			String appKey, String categoryKey, String objKey, JavaScriptObject obj)
	/*-{
		var wApp = $wnd[appKey];
		var category = wApp[categoryKey];
		category[objKey] = obj;
	}-*/;
	
	/**
	 * Reports true only for an own property of the category. Inherited or absent keys leave the
	 * category unchanged and return false.
	 */
	private native boolean removeObjectImpl(
			String appKey, String categoryKey, String objKey) 
	/*-{
		var removed = false;
		var wApp = $wnd[appKey];
		var category = wApp[categoryKey];
		if (category.hasOwnProperty(objKey)) {
			delete category[[[objKey]]];
			removed = true;
		}
		return removed;
	}-*/;
	
	private native boolean isFlagImpl(
			String appKey, String categoryKey, String flagKey) 
	/*-{
		var wApp = $wnd[appKey];
		var category = wApp[categoryKey];
		return category[flagKey];
	}-*/;
	
	private native void setFlagImpl(
			String appKey, String categoryKey, String flagKey, boolean flagValue) 
	/*-{
		var wApp = $wnd[appKey];
		var category = wApp[categoryKey];
		category[flagKey] = flagValue;
	}-*/;
}
