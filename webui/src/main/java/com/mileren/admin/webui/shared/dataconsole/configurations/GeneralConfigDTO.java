/*
 * Holds general configuration values for display: schema name, cluster schema, and whether
 * security, clustering and persistence are on. Values are set once through the constructor and
 * only read afterwards.
 */
package com.mileren.admin.webui.shared.dataconsole.configurations;

import java.io.Serializable;

public class GeneralConfigDTO implements Serializable {


	private static final long serialVersionUID = 1L;
	private String schemaName;
	private String clusterSchema;
	private boolean isSecured;
	private boolean isClustered;
	private boolean isPersistent;

	/**
	 * Leaves both strings null and all three flags false.
	 */
	public GeneralConfigDTO() {
	}

	public GeneralConfigDTO(String schemaName, String clusterSchema,
			boolean isSecured, boolean isClustered, boolean isPersistent) {
		this.schemaName = schemaName;
		this.clusterSchema = clusterSchema;
		this.isSecured = isSecured;
		this.isClustered = isClustered;
		this.isPersistent = isPersistent;
	}

	/**
	 * @return the schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @return the clusterSchema
	 */
	public String getClusterName() {
		// Returns the clusterSchema constructor argument, as no separate cluster name field
		// exists.
		return clusterSchema;
	}

	/**
	 * @return the isSecured
	 */
	public boolean isSecured() {
		return isSecured;
	}

	/**
	 * @return the isClustered
	 */
	public boolean isClustered() {
		return isClustered;
	}

	/**
	 * @return the isPersistent
	 */
	public boolean isPersistent() {
		return isPersistent;
	}

}
