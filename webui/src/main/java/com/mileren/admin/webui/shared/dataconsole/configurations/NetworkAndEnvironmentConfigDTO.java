/*
 * Carries network and environment settings as plain strings: home directory, host name, RMI
 * registry port and JMX service URL. The port is also a string, so no number checks happen here.
 * Values come only from the four-argument constructor and are read through getters.
 */
package com.mileren.admin.webui.shared.dataconsole.configurations;

import java.io.Serializable;

public class NetworkAndEnvironmentConfigDTO implements Serializable {


	private static final long serialVersionUID = 1L;

	private String homeDirectory;
	private String hostName;
	private String rmiRegistryPort;
	private String jmxServiceUrl;

	/**
	 * Leaves all four fields null.
	 */
	public NetworkAndEnvironmentConfigDTO() {
	}

	public NetworkAndEnvironmentConfigDTO(String homeDirectory,
			String hostName, String rmiRegistryPort, String jmxServiceUrl) {
		this.homeDirectory = homeDirectory;
		this.hostName = hostName;
		this.rmiRegistryPort = rmiRegistryPort;
		this.jmxServiceUrl = jmxServiceUrl;
	}

	/**
	 * @return the homeDirectory
	 */
	public String getHomeDirectory() {
		return homeDirectory;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @return the rmiRegistryPort
	 */
	public String getRmiRegistryPort() {
		return rmiRegistryPort;
	}

	/**
	 * @return the jmxServiceUrl
	 */
	public String getJmxServiceUrl() {
		return jmxServiceUrl;
	}
}
