/*
 * Holds the REST layer's string constants; RestUtils.isSuccessful compares result status against
 * REST_RESPONSE_SUCCESS, and the private constructor blocks instantiation.
 */
package com.mileren.admin.webui.client.rest.util;

public class RestConstants
{

    public static final String REST_RESPONSE_SUCCESS     = "success";


    public static final String REPO_TREE_TYPE_D          = "d";


    public static final String REPO_BROWSE_APPS_DIR      = "apps";


    public static final String REPO_BROWSE_SERVICES_DIR  = "services";


    private RestConstants()
    {
        // nothing I need to do here...
    }

}
