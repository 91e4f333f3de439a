/*
 * Mutable holder pairing an install identifier with a recipe path; each setter returns the same
 * instance, so setter calls can be chained in one expression.
 */
package com.mileren.admin.webui.client.ui.utils.registry.dto;

public class InstallationDetails {

	private String uniqueInstallId;
	
	private String recipePath;
	
	public String getUniqueInstallId() {
		return this.uniqueInstallId;
	}
	
	public InstallationDetails setUniqueInstallId(String uniqueInstallId) {
		this.uniqueInstallId = uniqueInstallId;
		
		return this;
	}
	
	public String getRecipePath() {
		return this.recipePath;
	}
	
	public InstallationDetails setRecipePath(String recipePath) {
		this.recipePath = recipePath;
		
		return this;
	}
	
}
