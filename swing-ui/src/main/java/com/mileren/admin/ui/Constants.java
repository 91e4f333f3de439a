package com.mileren.admin.ui;

import java.awt.Font;

/**
 * Provides application default constants.
 */
public class Constants {

	/** Start Component name. **/
	public static final String START_COMPONENT = "com.mileren.start";
	
	/** Admin Component name. **/
	public static final String ADMIN_COMPONENT = "com.mileren.admin";
	
	/** Admin UI Component name. **/
	public static final String COMPONENT = "com.mileren.admin.ui";
	
	/** Default Application Info text. */
	static final String INFO = "MileRen Management Center";
	
	/** Default grid infrastructure name. */
	public static final String SERVICE_GRID = "Service Grid Infrastructure";
	
	/** Default Application Common Font. */
	public static final Font  COMMON_FONT = new Font("Lucida Grande", Font.PLAIN, 10);
	
	/** Utilization Type. */
	public static final String UT_CPU = "CPU";
	
	/** Utilization Type. */
	public static final String UT_MEMORY = "Memory";
	
	/** Utilization Type. */
	public static final String UT_DISC_SPACE = "DiskSpace";
	
	/** Default application properties file name. */
	public static final String UI_PROPS = "adminui.properties";
	
	/**
	 * Keys compared as plain strings; renaming one changes every place that matches on its text.
	 */
	public static final String ZOOM_IN = "zoom-in";
	public static final String ZOOM_OUT ="zoom-out";
	public static final String REDEPLOY ="redeploy";
	public static final String UNDEPLOY = "undeploy";
	public static final String LOG_DIR_PROPERTY="com.mileren.admin.logDir";
	
	/**
	 * Classpath-relative with no leading slash, the same form LogoWindow passes to
	 * UIHelper.getImageIcon.
	 */
	public static final String GS_IMAGE_NAME = "com/mileren/admin/ui/images/jspacesIcon.gif";
}
