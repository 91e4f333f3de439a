package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Represents server-client shared context of objects and flags.
 */
public interface SharedContext {

	/**
	 * Names of the top-level context entry and its flags and objects sections.
	 */
	String KEY_GS_WEB_UI = "GsWebUi";
	String KEY_FLAGS = "Flags";
	String KEY_OBJECTS = "Objects";

	/**
	 * The flag that putObjectIfTesting checks before it stores anything.
	 */
	String KEY_FLAG_IS_UNDER_TEST = "isUnderTest";
	/**
	 * Keys for js-objects passed to getObject, putObject and putObjectIfTesting.
	 */
	String KEY_OBJECT_CODE_MIRROR_QUERIES = "codeMirrorQueries";
	String KEY_OBJECT_CODE_MIRROR_RECIPES = "codeMirrorRecipes";
	String KEY_OBJECT_GRAPH_APPLICATION_MAP = "graphApplicationMap";
	String KEY_OBJECT_GRAPH_GATEWAYS_TOPOLOGY = "graphGatewaysTopology";

	/**
	 * Gets a js-object from the context.<br/>
	 * Should be treated as read-only object.
	 *
	 * @param key - associated key in the context.
	 * @return js-object | null (if key does not exists in the context).
	 *
	 * @see #putObject(String, JavaScriptObject)
	 * @see #removeObject(String)
	 */
	JavaScriptObject getObject(String key);

	/**
	 * Puts a js-object into the context.<br/>
	 * If the key already exists in the context, this will override its value.
	 *
	 * @param key - associated key in the context.
	 * @param value - object to put.
	 */
	void putObject(String key, JavaScriptObject value);

	/**
	 * Removes an object associated by key from the context.
	 *
	 * @param key - associated key in the context.
	 * @return true - if an object has been found and deleted. otherwise, false.
	 */
	boolean removeObject(String key);


	/**
	 * Queries the state of a flag in the context.
	 *
	 * @param flag - associated key in the context.
	 * @return true - if the flag exists and equals to 'true'. false otherwise.
	 */
	boolean isFlag(String flag);

	/**
	 * Sets the state of a flag in the context.
	 *
	 * @param flag - associated key in the context.
	 * @param isOn - flag value.
	 */
	void setFlag(String flag, boolean isOn);

	/**
	 * Puts a js-object into the context if 'isUnderTest' flag is true.
	 *
	 * @param key - associated key in the context.
	 * @param value - object to put.
	 */
	void putObjectIfTesting(String key, JavaScriptObject value);

}
