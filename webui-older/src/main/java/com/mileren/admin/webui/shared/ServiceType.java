/*
 * Five service kinds, made serializable for GWT RPC through IsSerializable; ordinal values follow
 * the declaration order, GSA first and ESM last.
 */
package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum ServiceType implements IsSerializable
{
	GSA,
	GSM,
	GSC,
	LUS,
	ESM
}
