/*
 * Stands in for a REST client by answering from text files under mock-data, read through
 * ServerHelper.readFile. JSON answers are wrapped by wrapResponseBlock in an envelope with a
 * status and a response field. The status is success when the file was read and failure otherwise.
 * getInstallOutput replays a captured install log one line per call and keeps its progress in
 * instance fields shared across all install ids.
 */
package com.mileren.admin.webui.server.beans;

import com.mileren.admin.webui.server.ServerHelper;
import com.mileren.webuicommons.CloudifyRestClient;

import java.util.Scanner;

public class CloudifyRestClientMock implements CloudifyRestClient {

	
	@Override
	public String browseRepository(String userId, String repositoryUrl) {
		return readMockJsonFromFile("mock-data/rest-browse-repo.json");
	}

	@Override
	public String readRepositoryFile(String repositoryUrl,
			String repositoryFilePath) {
		
		String contents = "";
		// The sample is chosen by suffix only: "deploy.groovy" gives the groovy sample,
		// "README.md" the markdown one, and any other path such as "a.txt" gives an empty string.
		if (repositoryFilePath.endsWith("groovy")) {
			contents = readMockJsonFromFile("mock-data/rest-file-contents-groovy.json");
		} else if (repositoryFilePath.endsWith("markdown") || repositoryFilePath.endsWith("md")) {
			contents = readMockJsonFromFile("mock-data/rest-file-contents-markdown.json");
		}
		
		return contents;
		
	}

	@Override
	public String updateRepositoryFile(String repositoryUrl,
			String repositoryFilePath, String content, String overrideVersion) {
		return asSuccess(null);
	}

	@Override
	public String listRepositories(String userId) {
		return asSuccess(null);
	}
	
	/**
	 * This field is declared before the scanner fields, so it is already loaded when the
	 * initializer below wraps it in a Scanner.
	 */
	private final String cliInstallOutput = readMockTextFromFile("mock-data/cli-install-output.txt");
	
	private StringBuilder cliInstallOutputBuffer = new StringBuilder();
	private Scanner cliInstallOutputScanner = new Scanner(cliInstallOutput);
	
	@Override
	public String getInstallOutput(String uniqueInstallId) {
		
		// Once every line has been returned, the buffer is emptied and the scanner restarted, so
		// the replay loops: for a three-line log, successive calls return 1, 2 and 3 lines, then 1
		// again.
		if (!cliInstallOutputScanner.hasNextLine()) {
			cliInstallOutputBuffer.delete(0, cliInstallOutputBuffer.length());
			cliInstallOutputScanner = new Scanner(cliInstallOutput);
		}
		
		cliInstallOutputBuffer.append(cliInstallOutputScanner.nextLine());
		cliInstallOutputBuffer.append('\n');
		
		return cliInstallOutputBuffer.toString();
	}

	private String readMockJsonFromFile(String relativePath) {
		
		String response = null;
		
		String content = ServerHelper.readFile(relativePath);
		if (content != null) {
			response = asSuccess(content);
		} else {
			// content is null here, so the failure envelope carries an empty {} response.
			response = asFailure(content);
		}
		
		return response;		
	}
	
	private String readMockTextFromFile(String relativePath) {
        
        String text = "";
        
        String content = ServerHelper.readFile(relativePath);
        if (content != null) {
            text = content;
        }
        
        return text;        
    }
	
	private String asSuccess(String responseBlock) {
		return wrapResponseBlock(responseBlock, "success");
	}
	
	private String asFailure(String responseBlock) {
		return wrapResponseBlock(responseBlock, "failure");
	}
	
	/**
	 * asSuccess(null) yields {"status" : "success", "response" : {}} spread over several lines; a
	 * null block and an empty block both become {}.
	 */
	private String wrapResponseBlock(String responseBlock, String status) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\n");
		sb.append("\t\"status\" : \"");
		sb.append(status);
		sb.append("\",\n\t\"response\" :\n");
		sb.append(responseBlock != null && !responseBlock.isEmpty() ? responseBlock : "{}");
		sb.append("\n}");
		return sb.toString();
	}


	@Override
	public String install(String repositoryUrl, String repositoryFilePath) {
		return readMockJsonFromFile("mock-data/rest-install-app.json");
	}

}
