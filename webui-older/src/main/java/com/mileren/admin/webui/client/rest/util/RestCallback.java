package com.mileren.admin.webui.client.rest.util;

import com.mileren.admin.webui.client.rest.dto.BaseRestResponse;
import com.mileren.admin.webui.client.rest.err.RestClientException;

/**
 * RestCallbackComposite calls exactly one of these methods for each response or error it receives.
 */
public interface RestCallback<//
R extends BaseRestResponse>
{
    /**
     * implement this method to perform operation upon successful REST call execution factors into the REST call
     * response body.
     * 
     * @param responseBlock REST call response body block
     */
    void onSuccess( R responseBlock );


    /**
     * implement this method to perform operation upon failed REST call execution.
     * 
     * @param e the failure describing why the REST call did not succeed
     */
    void onFailure( RestClientException e );
}
