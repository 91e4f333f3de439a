package com.mileren.admin.webui.client.rest.util;

/**
 * Three repository lifecycle states; any code comparing ordinals depends on this declaration
 * order.
 */
public enum RepositoryStatus
{
    NONE /* initial */, INITIALIZING /* during initialization */, INITIALIZED /* ready for use */
}
