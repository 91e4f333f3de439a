/*
 * Static JSNI wrappers that pass a string, a DOM node or a JavaScript object straight to the
 * matching method of the host page's window console through $wnd. No argument is checked first.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Node;

public class ConsoleJS {
	public static native void debug(String s) /*-{
		$wnd.console.debug(s);
	}-*/;

	public static native void error(String s) /*-{
		$wnd.console.error(s);
	}-*/;

	public static native void info(String s) /*-{
		$wnd.console.info(s);
	}-*/;

	public static native void log(String s) /*-{
		$wnd.console.log(s);
	}-*/;

	public static native void warn(String s) /*-{
		$wnd.console.warn(s);
	}-*/;

	/**
	 * This wrapper calls the lower-case console.dirxml function.
	 */
	public static native void dirXML(Node n) /*-{
		$wnd.console.dirxml(n);
	}-*/;

	public static native void dir(JavaScriptObject o) /*-{
		$wnd.console.dir(o);
	}-*/;

	public static native void profile(JavaScriptObject o) /*-{
		$wnd.console.profile(o);
	}-*/;

	public static native void trace(JavaScriptObject o) /*-{
		$wnd.console.trace(o);
	}-*/;
}
