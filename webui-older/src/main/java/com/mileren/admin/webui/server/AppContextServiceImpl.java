/*
 * Serves the web UI's active features and configuration to the client over remote calls. The
 * constructor loads the webui logging configuration before taking its logger, then fetches both
 * values once from GsWebUiContext. The getters return those references without consulting the
 * context again.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.AppContextService;
import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.logger.GSLogConfigLoader;

import java.util.logging.Logger;

public class AppContextServiceImpl extends GsRemoteServiceServlet implements AppContextService {

    private final Logger _loggerCommon;
    
    private ActiveFeatures _activeFeatures;
    private Conf _conf;

    public AppContextServiceImpl() {
        
        GSLogConfigLoader.getLoader("webui");
        _loggerCommon = Logger.getLogger("com.mileren.webui.common");
        
        _loggerCommon.config("AppContextServiceImpl initialized");
        
        // GsWebUiContext.get() is dereferenced here, so the context must be set up before this
        // servlet is constructed.
        _activeFeatures = GsWebUiContext.get().getActiveFeatures();
        _loggerCommon.fine(String.format("got active features from app context [%s]", _activeFeatures));
        
        _conf = GsWebUiContext.get().getConf();
        _loggerCommon.fine(String.format("got conf from app context [%s]", _conf));
    }

    @Override
    public ActiveFeatures getActiveFeatures() {
        
        return _activeFeatures;
    }

    @Override
    public Conf getConf() {
        
        return _conf;
    }
}
