/*
 * Holds a single WebSuspendType, fixed at construction and returned by its getter.
 */
package com.mileren.admin.webui.client.admin.space;

public class WebSuspendInfo {
	private final WebSuspendType _suspendType;

	public WebSuspendInfo(WebSuspendType suspendType) {
		this._suspendType = suspendType;
	}
	
	public WebSuspendType getSuspendType() {
		return _suspendType;
	}
}
