package com.mileren.admin.webui.client.rest.util;

import com.mileren.admin.webui.client.rest.dto.BaseRestResponse;
import com.mileren.admin.webui.client.rest.dto.RestResult;
import com.mileren.admin.webui.client.rest.err.RestClientException;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;

/**
 * A class that wraps the RestCallback and implements RequestCallback. This class converts the String to relevant
 * RESTResponse Object.
 */
public class RestCallbackComposite<//
R extends BaseRestResponse> implements RequestCallback
{

    private RestCallback<R>  _restCallback;


    /**
     * @param callback implement RestCallback and pass it to this constuctor
     */
    public RestCallbackComposite( RestCallback<R> callback )
    {
        this._restCallback = callback;
    }


    @Override
    public void onResponseReceived( Request request, Response response )
    {
        // Only HTTP 200 reaches body parsing; any other code, including other 2xx codes such as
        // 204, is reported as a connection failure carrying the status code and text.
        int statusCode = response.getStatusCode();
        if( Response.SC_OK == statusCode )
        {

            /* parse the response */
            String text = response.getText();
            RestResult restResult = RestUtils.toRestResult( text );
            if( restResult == null )
            {
                /* delegate an unreadable response body to the callback instance */
                _restCallback.onFailure( new RestClientException( "REST call response body could not be read as a "
                                                                  + "REST result." ) );
                return;
            }
            boolean successful = RestUtils.isSuccessful( restResult );

            // The cast to R is unchecked, so the caller's type parameter must match the JSON the
            // server returns, or the mismatch only shows when fields are read.
            if( successful )
            {
                /* get the raw, undefined result */
                R restResponseBlock = (R) restResult.response();

                /* delegate the result block to the callback instance */
                _restCallback.onSuccess( restResponseBlock );
            }
            else
            {
                /* delegate the failed status to the callback instance */
                String status = restResult.status();
                // The status goes both into the message and into responseStatus, so callers can
                // branch on it without parsing text.
                _restCallback.onFailure( new RestClientException( "REST call response body returned status: \""
                                                                 + status + "\"", status ) );
            }
        }
        else
        {
            /* delegate a failure to the callback instance */
            _restCallback.onFailure( new RestClientException( "[" + statusCode + " " + response.getStatusText() + "]"
                                                              + ": REST call request did not complete successfully, there was "
                                                              + "a problem connecting to the REST server." ) );
        }
    }


    @Override
    public void onError( Request request, Throwable exception )
    {
        // The Throwable is not forwarded; callers see only this fixed message and a null
        // responseStatus.
        _restCallback.onFailure( new RestClientException( "REST call request did not complete successfully, there "
                                                          + "was a problem connecting to the Web UI server." ) );
    }
}
