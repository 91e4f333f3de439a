/*
 * Exposes a blocking demote of a single space instance to the web client. A call first requires
 * the destructive-operation permission from SecurityHelper, then takes the Admin from ServerHelper
 * using the servlet context and current request, finds the space by UID and the instance through
 * AdminHelper, starts the demote and waits for it. The outcome is returned as a DemoteResultDTO
 * carrying success or failure messages, or null when no Admin or instance is found.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.AdminSpaceDemoteService;
import com.mileren.admin.webui.server.security.SecurityHelper;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.demote.DemoteResultDTO;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.mileren.logger.GSLogConfigLoader;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.ServletException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminSpaceDemoteServiceImpl extends GsRemoteServiceServlet implements AdminSpaceDemoteService, Constants 
{                    
    /**
     * Assigned in the constructor, which runs before init, so init can log through it.
     */
    private final Logger _loggerAdminService;
    
   
    @Override
    public void init() throws ServletException
    {
        // super.init runs first so the base servlet is set up before this class logs.
        super.init();
        if( _loggerAdminService.isDebugEnabled() )
            _loggerAdminService.debug("--- init AdminSpaceDemoteServiceImpl---");
    }

    public AdminSpaceDemoteServiceImpl()
    {
        GSLogConfigLoader.getLoader( "webui" );
        _loggerAdminService = LoggerFactory.getLogger("com.mileren.webui.admin");
    }

    /**
     * Demotes the given space instance.  
     * This call is blocking
     * 
     * @param spaceUid space uid
     * @param spaceInstanceUid  space instance UID 
     * @param timeoutInSeconds demote timeout
     */
    @Override
    public DemoteResultDTO demoteSpaceInstance( long clientId, String spaceUid, String spaceInstanceUid, int timeoutInSeconds )
                    throws WebUnsupportedOperationException
    {
        // Permission is checked before any lookup, so a denied caller gets the exception without
        // touching the grid.
        if ( !SecurityHelper.isDestructiveOperationAllowed() )
        {
            throw SecurityHelper.logAndCreateUnsupportedOperationException();
        }
        Admin admin = ServerHelper.getAdmin( getServletContext(),
                                             getThreadLocalRequest() );
        if ( admin != null )
        {
            Space space = admin.getSpaces().getSpaceByUID( spaceUid );
            SpaceInstance spaceInstance = AdminHelper.getSpaceInstance( space, spaceInstanceUid );
            if( _loggerAdminService.isDebugEnabled() )
                _loggerAdminService.debug( "Demote, space instance: "+( spaceInstance != null ? spaceInstance.getSpaceInstanceName() : null ) + ", timeout:"+timeoutInSeconds);
            if ( spaceInstance != null )
            {
                // The same timeout bounds both the demote request and the wait below; with 30
                // seconds, get gives up after 30 seconds and a TimeoutException is reported.
                Future<?> demoteFuture = spaceInstance.demote( timeoutInSeconds, TimeUnit.SECONDS );
                try
                {
                    demoteFuture.get( timeoutInSeconds, TimeUnit.SECONDS );
                }
                catch ( Throwable t )
                {
                    if( _loggerAdminService.isErrorEnabled() )
                        _loggerAdminService.error( t.toString(), t );
                    // Failures are turned into messages by kind: a timeout gives its own message,
                    // an ExecutionException with a cause gives the cause's message, and anything
                    // else gives its message plus, when present, its cause's message in a second
                    // slot.
                    String[] failedMessages;
                    if ( t instanceof TimeoutException )
                    {
                        failedMessages = new String[1];
                        failedMessages[0] = t.getMessage();
                    }
                    else if ( t instanceof ExecutionException && t.getCause() != null )
                    {
                        failedMessages = new String[1];
                        failedMessages[0] = t.getCause().getMessage();
                    }
                    else
                    {
                        if ( t.getCause() != null )
                        {
                            failedMessages = new String[2];
                        }
                        else
                        {
                            failedMessages = new String[1];
                        }
                        failedMessages[0] = t.getMessage();
                        if ( t.getCause() != null )
                        {
                            failedMessages[1] = t.getCause().getMessage();
                        }
                    }
                    // Any exception from the wait ends in an unsuccessful result instead of
                    // propagating to the client.
                    return new DemoteResultDTO( false, failedMessages );
                }
                // Success carries no messages, so the messages field is null rather than an empty
                // array.
                return new DemoteResultDTO( true, null );
            }
        }
        // Reached when no Admin is available or the space instance was not found, so the client
        // must handle a null result.
        return null;
    }

}
