package com.mileren.admin.webui.client.admin.dump;

/**
 * Provides dump generation support for different implementations. This is the base interface. Different types of dump providers will enhance this interface.
 */
public interface WebDumpProvider {

}
