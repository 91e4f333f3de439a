/*
 * Static facade over native JavaScript helpers that attach and detach DOM event listeners calling
 * back into Java and test strings for http or https URLs. One implementation instance comes from
 * GWT.create, and each static method delegates to it.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.Element;

public class JSUtils {
	
	public static class JsUtilsImpl {
		
		/**
		 * The Java listener is wrapped in a new JavaScript function registered with useCapture
		 * false. The returned function is the handle that removeNativeEventListener must get back,
		 * because removeEventListener matches by function identity.
		 */
		public native NativeEventListenerRef addNativeEventListener(Element el, String eventType, NativeEventListener listener) /*-{
			var elRef = el;
			var listenerRef = function() {
				listener.@com.mileren.admin.webui.client.ui.utils.JSUtils.JsUtilsImpl.NativeEventListener::handleEvent()();
			}
			elRef.addEventListener(eventType, listenerRef, false);
			return listenerRef;
		}-*/;

		public native void removeNativeEventListener(Element el, String eventType, NativeEventListenerRef listenerRef) /*-{
			var elRef = el;
			elRef.removeEventListener(eventType, listenerRef, false);
		}-*/;

		public native boolean isUrl(String string) /*-{
			var tester=/^https?:\/\/\S+$/i;
			return tester.test(string);
		}-*/;

		
		/**
		 * An opaque type for the JavaScript listener function, with a protected constructor as
		 * JavaScriptObject subclasses require.
		 */
		public static class NativeEventListenerRef extends JavaScriptObject {
			
			protected NativeEventListenerRef() {
			}
		}
		
		public static interface NativeEventListener {
			
			void handleEvent();
		}
		
	}

	private static JsUtilsImpl utilsImpl = GWT.create(JsUtilsImpl.class);
	
	public static JsUtilsImpl.NativeEventListenerRef addNativeEventListener(Element el, String eventType, JsUtilsImpl.NativeEventListener listener) {
		return utilsImpl.addNativeEventListener(el, eventType, listener);
	}
	
	public static void removeNativeEventListener(Element el, String eventType, JsUtilsImpl.NativeEventListenerRef listenerRef) {
		utilsImpl.removeNativeEventListener(el, eventType, listenerRef);
	}
	
	public static boolean isUrl(String string) {
		return utilsImpl.isUrl(string);
	}

	private JSUtils() {
	}

}
