/*
 * Enumerates two scale strategy choices: manual capacity and eager.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum ScaleStrategy {
    MANUAL_CAPACITY,
    EAGER
}
