/*
 * Checked exception for failed REST calls; the two-argument form also keeps the non-success status
 * string read from the response body.
 */
package com.mileren.admin.webui.client.rest.err;

public class RestClientException extends Exception
{

    private String  _responseStatus;


    public RestClientException( String message )
    {
        super( message );
    }


    public RestClientException( String message, String responseStatus )
    {
        this( message );
        this._responseStatus = responseStatus;
    }


    /**
     * Null when the exception was built from the message alone.
     */
    public String getResponseStatus()
    {
        return _responseStatus;
    }

}
