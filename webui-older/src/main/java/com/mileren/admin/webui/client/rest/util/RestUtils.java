/*
 * Static helpers around one REST endpoint. sendGet and sendPost put the request parameters into a
 * relative URL for xhr/cloudifyRestClientController and wrap the caller's RestCallback in a
 * RestCallbackComposite. RequestUtils then dispatches the request. When the response arrives, the
 * composite uses toRestResult and isSuccessful here to choose between onSuccess and onFailure. The
 * remaining methods read a RestResult that has already been parsed.
 */
package com.mileren.admin.webui.client.rest.util;

import com.mileren.admin.webui.client.rest.dto.BaseRestRequestBody;
import com.mileren.admin.webui.client.rest.dto.BaseRestResponse;
import com.mileren.admin.webui.client.rest.dto.ReadFileRestResponse;
import com.mileren.admin.webui.client.rest.dto.RepositoryTree;
import com.mileren.admin.webui.client.rest.dto.RestResult;
import com.mileren.admin.webui.client.utils.RequestUtils;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;

import java.util.Map;

public class RestUtils
{

    private RestUtils()
    {
    }


    public static RestResult toRestResult( String json )
    {
        RestResult restResult = null;

        // Null, empty and the literal text null all yield a null result, which
        // RestCallbackComposite reports as an unreadable body.
        if( ( json != null ) && !json.isEmpty() && !json.equals( "null" ) )
        {
            JSONValue jsonVal = null;
            try
            {
                // parseStrict throws JSONException on text that is not valid JSON; the exception
                // is printed and jsonVal stays null, so the method returns null instead of
                // throwing.
                jsonVal = JSONParser.parseStrict( json );
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }

            if( jsonVal != null )
            {
                JavaScriptObject jso = jsonVal.isObject().getJavaScriptObject();
                // The cast only reinterprets the JavaScript object as the RestResult overlay;
                // status() and response() then read its properties directly.
                restResult = (RestResult) jso;
            }
        }

        return restResult;
    }


    /**
     * @param restResult
     * @return true if the uponResult.status() returned "success"
     */
    public static boolean isSuccessful( RestResult restResult )
    {
        // Because the constant is the receiver of equals, a null status gives false rather than an
        // exception; restResult itself must not be null.
        return RestConstants.REST_RESPONSE_SUCCESS.equals( restResult.status() );
    }


    /**
     * Yields null for any status other than success; otherwise the response block is reinterpreted
     * as file contents without a type check.
     */
    public static ReadFileRestResponse asFileContents( RestResult restResult )
    {
        ReadFileRestResponse responseBlock = null;

        if( isSuccessful( restResult ) )
        {
            responseBlock = (ReadFileRestResponse) restResult.response();
        }

        return responseBlock;
    }


    /**
     * Same rule as asFileContents, with the block reinterpreted as a repository tree.
     */
    public static RepositoryTree asRepositoryTree( RestResult restResult )
    {
        RepositoryTree response = null;

        if( isSuccessful( restResult ) )
        {
            response = (RepositoryTree) restResult.response();
        }

        return response;
    }


    /**
     * Returns the first direct child whose name equals name, or null when none matches; only one
     * level is searched, so a deeper path needs one call per level.
     */
    public static RepositoryTree getNextLevelByName( RepositoryTree reopsitoryTree, String name )
    {
        RepositoryTree response = null;

        JsArray<RepositoryTree> children = reopsitoryTree.children();
        for( int i = 0; i < children.length(); i++ )
        {
            RepositoryTree childRepositoryTree = children.get( i );
            if( childRepositoryTree.name().equals( name ) )
            {
                response = childRepositoryTree;
                break;
            }
        }

        return response;
    }


    /**
     * A GET sends its parameters only in the URL and passes a null body.
     */
    public static <T extends BaseRestResponse> void sendGet( RestCallback<T> callback, Map<String, String> reqParams )
    {
        String relativeUrl = RequestUtils.buildRelativeUrl( "xhr/cloudifyRestClientController", reqParams );

        wrapRestCallbackAndSend( callback, relativeUrl, RequestBuilder.GET, null );
    }


    public static <T extends BaseRestResponse> void sendPost( RestCallback<T> callback,
                                                              Map<String, String> reqParams,
                                                              BaseRestRequestBody requestBody )
    {
        /* build the relative URL */
        String relativeUrl = RequestUtils.buildRelativeUrl( "xhr/cloudifyRestClientController", reqParams );

        // requestBody must not be null, since its stringify output becomes the POST body.
        wrapRestCallbackAndSend( callback, relativeUrl, RequestBuilder.POST, requestBody.stringify() );
    }


    private static <T extends BaseRestResponse> void
            wrapRestCallbackAndSend( RestCallback<T> callback,
                                     String relativeUrl,
                                     RequestBuilder.Method method,
                                     String data )
    {
        try
        {
            // Only GET and POST are dispatched; any other method sends nothing, and the callback
            // is never invoked.
            if( RequestBuilder.GET.equals( method ) )
            {
                /* wrap and dispatch the callback */
                RequestUtils.get( relativeUrl, new RestCallbackComposite( callback ) );
            }
            else if( RequestBuilder.POST.equals( method ) )
            {
                RequestUtils.post( relativeUrl, null, data, new RestCallbackComposite<T>( callback ) );
            }
        }
        catch( RequestException e )
        {
            // A RequestException raised while sending is only printed, so the callback gets no
            // onFailure for it.
            e.printStackTrace();
        }
    }

}
