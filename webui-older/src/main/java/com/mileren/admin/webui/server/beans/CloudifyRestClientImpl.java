/*
 * Implements CloudifyRestClient with fixed answers: every method ignores its arguments and returns
 * either an empty string or null without contacting anything.
 */
package com.mileren.admin.webui.server.beans;

import com.mileren.webuicommons.CloudifyRestClient;

public class CloudifyRestClientImpl implements CloudifyRestClient {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String TIMEOUT = "/timeout/";
    private static final String SERVICE_TESTREST = "service/testrest";
    private static final String SERVICE_APPLICATIONS = "service/applications/";
	
	/**
	 * browseRepository, readRepositoryFile and install return an empty string, while the other
	 * three methods return null, so callers must handle both forms.
	 */
	@Override
    public String browseRepository(String userId, String repositoryUrl) {
        return "";
    }

    @Override
	public String readRepositoryFile(String repositoryUrl, String repositoryFilePath) {
        return "";
    }

    @Override
	public String updateRepositoryFile(String repositoryUrl,
			String repositoryFilePath, String content, String overrideVersion) {
		return null;
	}

    @Override
	public String listRepositories(String userId) {
		return null;
	}

    @Override
	public String getInstallOutput(String uniqueInstallId) {
		return null;
	}
    
    @Override
	public String install(String repositoryUrl, String repositoryFilePath) {
        return "";
    }
}
