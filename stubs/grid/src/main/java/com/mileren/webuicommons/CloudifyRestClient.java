// Stand-in for the web console commons' client of the recipes REST service (called members only).
package com.mileren.webuicommons;

/**
 * Client of the recipes REST service: each call returns the service's JSON answer as text.
 */
public interface CloudifyRestClient {

    String browseRepository(String userId, String repositoryUrl);

    String readRepositoryFile(String repositoryUrl, String repositoryFilePath);

    String updateRepositoryFile(String repositoryUrl, String repositoryFilePath, String content, String overrideVersion);

    String listRepositories(String userId);

    String getInstallOutput(String uniqueInstallId);

    String install(String repositoryUrl, String repositoryFilePath);
}
