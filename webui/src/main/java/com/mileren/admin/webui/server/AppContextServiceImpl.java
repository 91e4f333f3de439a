/*
 * Serves the web UI's active feature set and configuration, read once from GsWebUiContext when the
 * servlet is constructed. Each call returns those same objects; the fields are never reassigned
 * after construction.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.AppContextService;
import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.logger.GSLogConfigLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppContextServiceImpl extends GsRemoteServiceServlet
        implements AppContextService {

    private final Logger _loggerCommon;
    /**
     * Captured once at construction; a later change of the objects held by GsWebUiContext is not
     * seen here.
     */
    private ActiveFeatures _activeFeatures;
    private Conf _conf;

    public AppContextServiceImpl() {
        GSLogConfigLoader.getLoader("webui");
        _loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
        _loggerCommon.debug("AppContextServiceImpl initialized");

        // GsWebUiContext.get() must already hold its values when the servlet container
        // instantiates this class, since both fields are read here.
        _activeFeatures = GsWebUiContext.get().getActiveFeatures();
        _loggerCommon.debug(String.format("got active features from app context [%s]", _activeFeatures));

        _conf = GsWebUiContext.get().getConf();
        _loggerCommon.debug(String.format("got conf from app context [%s]", _conf));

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
