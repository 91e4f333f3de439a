/*
 * Mutable implementation of the four feature switches, each with a getter and a setter. The
 * recipes repository and new login page flags start false, and the admin statistics and alerts
 * monitor flags start true, so a freshly built instance enables only the two monitors.
 */
package com.mileren.admin.webui.shared.beans;

public class ActiveFeaturesImpl implements ActiveFeatures {
	private boolean recipesRepository = false; 
	/**
	 * This field is public, unlike the other three, so it can also be assigned directly without
	 * going through setNewLoginPage.
	 */
	public boolean newLoginPage = false;
	private boolean startAdminStatisticsMonitor = true;
	private boolean startAlertsMonitor = true;

	@Override
	public boolean isRecipesRepository() {
		return recipesRepository;
	}

	@Override
	public boolean isNewLoginPage() {
		return newLoginPage;
	}

	public void setRecipesRepository(boolean recipesRepository) {
		this.recipesRepository = recipesRepository;
	}

	public void setNewLoginPage(boolean newLoginPage) {
		this.newLoginPage = newLoginPage;
	}

	public void setStartAdminStatisticsMonitor(boolean startAdminStatisticsMonitor) {
		this.startAdminStatisticsMonitor = startAdminStatisticsMonitor;
	}

	@Override
	public boolean isStartAdminStatisticsMonitor() {
		return startAdminStatisticsMonitor;
	}

	@Override
	public boolean isStartAlertsMonitor() {
		return startAlertsMonitor;
	}

	public void setStartAlertsMonitor(boolean startAlertsMonitor) {
		this.startAlertsMonitor = startAlertsMonitor;
	}

	@Override
	public String toString() {
		return "ActiveFeaturesImpl [recipesRepository=" + recipesRepository
				+ ", newLoginPage=" + newLoginPage + ", startAdminStatisticsMonitor=" 
				+ startAdminStatisticsMonitor + "]";
	}

	
	

}
