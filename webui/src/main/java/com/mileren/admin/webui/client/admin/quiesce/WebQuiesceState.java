/*
 * The two quiesce states a WebQuiesceDetails can report.
 */
package com.mileren.admin.webui.client.admin.quiesce;

public enum WebQuiesceState {
    QUIESCED,
    UNQUIESCED
}
