/*
 * A mutable holder for the six feature flags behind ActiveFeatures. Each flag has a plain getter
 * and setter, and instances are filled through the setters before they are handed out as the
 * interface. If no setter is called, only the admin statistics monitor and the alerts monitor are
 * on, and every other flag is off.
 */
package com.mileren.admin.webui.shared.beans;

/**
 * flags enabling and disabling features
 */

public class ActiveFeaturesImpl implements ActiveFeatures {
    /**
     * These initial values are what readers see for any flag nobody sets, so changing one changes
     * every instance built without an explicit setter call.
     */
    private boolean recipesRepository = false;
    public boolean newLoginPage = false;
    /**
     * This flag and startAlertsMonitor start true, so turning either monitor off needs an explicit
     * setter call with false.
     */
    private boolean startAdminStatisticsMonitor = true;
    private boolean startAlertsMonitor = true ;
    private boolean uninstallApplications = false;
    private boolean userNameMandatory=false;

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

    public void setUninstallApplications(boolean uninstallApplications) {
        this.uninstallApplications = uninstallApplications;
    }

    @Override
    public boolean isStartAdminStatisticsMonitor() {
        return startAdminStatisticsMonitor;
    }

    @Override
    public boolean isStartAlertsMonitor() {
        return startAlertsMonitor;
    }

    @Override
    public boolean isUninstallApplications() {
        return uninstallApplications;
    }

    public void setStartAlertsMonitor(boolean startAlertsMonitor) {
        this.startAlertsMonitor = startAlertsMonitor;
    }

    @Override
    public boolean isUserNameMandatory() {
        return userNameMandatory;
    }

    public void setUserNameMandatory(boolean userNameMandatory) {
        this.userNameMandatory = userNameMandatory;
    }

    @Override
    public String toString() {
        return "ActiveFeaturesImpl [recipesRepository=" + recipesRepository + ", newLoginPage=" + newLoginPage + ", startAdminStatisticsMonitor=" + startAdminStatisticsMonitor + ", userNameMandatory=" + userNameMandatory + "]";
    }
}
