/*
 * Holds shared string constants: the names of environment variables for the keystore password, the
 * active Spring profiles and the cloud machine id, plus three Spring profile names.
 */
package com.mileren.admin.webui.server.adminfilter.ext;

public interface CloudifyConstants {

	public static final String KEYSTORE_PASSWORD_ENV_VAR = "KEYSTORE_KEY";
	public static final String SPRING_PROFILE_NON_SECURE = "nonsecure";
	public static final String SPRING_PROFILE_SECURE_NO_SSL = "secure_no_ssl";
	public static final String SPRING_PROFILE_SECURE = "secure";
	public static final String SPRING_ACTIVE_PROFILE_ENV_VAR = "SPRING_PROFILES_ACTIVE";
	public static final String MILEREN_CLOUD_MACHINE_ID = "MILEREN_CLOUD_MACHINE_ID";
	
}
