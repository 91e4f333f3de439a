package com.mileren.admin.webui.server;

import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.admin.webui.server.rest.CloudifyRestConnector;
import com.mileren.webuicommons.CloudifyRestClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Servlet used as controller for communicating with the front end of the Cloudify REST service
 */
public class CloudifyRestClientController extends HttpServlet {

    private  final  static Logger _loggerCommon = Logger.getLogger("com.mileren.webui.common");
    private CloudifyRestClient _cloudifyRestClient;

    @Override
    public void init() throws ServletException {
        super.init();
        _loggerCommon.config(getClass().getName() + " initialized");
        _cloudifyRestClient = GsWebUiContext.get().getCloudifyRestClient();

    }

    protected void  service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
       String result;
        if (CloudifyRestConnector.getConnectionDetails() == null) {
            // before any webui command we want to make sure we have the connection details
            CloudifyRestConnector.initConnectionDetails(req);
        }
        String command = req.getParameter("cmd");
        // Sends the request to the appropriate handler function if it exists
        result = routeCommand(req, command);

            PrintWriter writer = null;
            try {
                writer = res.getWriter();
                writer.print(result);
                writer.flush();
            } finally {
                if (writer != null) {
                    writer.close();
                }

            }


    }
    // Sends the request to the appropriate handler function if it exists
    private String routeCommand(HttpServletRequest req, String command) {
        String result = null;

        if("read_repo_file".equals(command)) {  //Retrieve file's content
            result = handleReadRepositoryFile(req);
        } else if("update_repo_file".equals(command)) {  //Set file to be updated
            result = handleUpdateRepositoryFile(req);
        } else if("list_repositories".equals(command)) {  // set the list of repositories
            result = handleListRepositories(req);
        } else if("browse_repo".equals(command)) {
            result = handleBrowseRepository(req);
        }else if ("install_recipe".equals(command)){
           result = handleInstallRecipe(req);
        }else if ("get_install_output".equals(command)){
           result = handleGetInstallOutput(req);
        }
        return result;
    }

    private String handleReadRepositoryFile(HttpServletRequest req) {
        // get params from request
        String repositoryUrl = req.getParameter("repo_url");
        String filePath = req.getParameter("file_path");

        // send request to the cloudify rest client
        return _cloudifyRestClient.readRepositoryFile(repositoryUrl, filePath);

    }

    private String handleUpdateRepositoryFile(HttpServletRequest req) {
        // get params from request
        String repositoryUrl = req.getParameter("repo_url");
        String filePath = req.getParameter("file_path");
        String overrideVersion = req.getParameter("override_version");
        String fileContent = ServerHelper.readRequestBody(req);

        // send request to the cloudify rest client
        return _cloudifyRestClient.updateRepositoryFile(repositoryUrl, filePath, fileContent, overrideVersion);
    }

    private String handleListRepositories(HttpServletRequest req) {
        String userId = req.getParameter("user_id");
        return _cloudifyRestClient.listRepositories(userId);
    }

    private String handleBrowseRepository(HttpServletRequest req) {

        String userId = req.getParameter("user_id");
        String repositoryUrl = req.getParameter("repo_url");
        return _cloudifyRestClient.browseRepository(userId, repositoryUrl);
    }

    private String handleInstallRecipe(HttpServletRequest req) {
        String repositoryUrl = req.getParameter("repo_url");
        String path = req.getParameter("file_path");

        return _cloudifyRestClient.install(repositoryUrl, path);
    }

    private String handleGetInstallOutput(HttpServletRequest req) {
        String uniqueInstallId = req.getParameter("unique_install_id");
        return _cloudifyRestClient.getInstallOutput(uniqueInstallId);
    }
}
