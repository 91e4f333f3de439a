/*
 * Four space type constants, from embedded to remote, with no extra data.
 */
package com.mileren.admin.webui.client.admin.space;

public enum WebSpaceType {
    EMBEDDED,
    LOCAL_CACHE,
    LOCAL_VIEW,
    REMOTE
}
