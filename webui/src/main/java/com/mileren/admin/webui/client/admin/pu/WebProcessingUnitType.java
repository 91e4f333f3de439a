/*
 * Fixed set of kinds a processing unit can be classified as.
 */
package com.mileren.admin.webui.client.admin.pu;

public enum WebProcessingUnitType {
    STATEFUL, STATELESS, WEB_APP, MIRROR, UNIVERSAL, GATEWAY;
}
