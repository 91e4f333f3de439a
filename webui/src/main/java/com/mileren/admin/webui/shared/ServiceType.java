/*
 * Enumerates seven service kinds, five abbreviated ones plus space and processing-unit instances;
 * GWT RPC serializable.
 */
package com.mileren.admin.webui.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Represents different service types.
 *
 */
public enum ServiceType implements IsSerializable {
	GSA,
	GSM,
	GSC,
	LUS,
	ESM,
	SPACE_INSTANCE,
	PROCESSING_UNIT_INSTANCE;
}
