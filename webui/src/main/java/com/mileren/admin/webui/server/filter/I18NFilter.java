/*
 * On every request, copies the locale name from the shared configuration bean into the request
 * attribute "locale" and then passes the request down the chain. init() must run first, since it
 * resolves the "conf" bean from the Spring web context that doFilter reads, and destroy() drops
 * that reference.
 */
package com.mileren.admin.webui.server.filter;

import com.mileren.admin.webui.server.security.SpringUtils;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.admin.webui.shared.beans.LocaleConf;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter used in order to set the locale (language) from the configuration on each request
 */
public class I18NFilter implements Filter {

    private static Logger logger = LoggerFactory.getLogger(I18NFilter.class);

    private Conf conf;

    /**
     * Looks up the "conf" bean once at start-up. A failed lookup is logged and fails the filter
     * initialization.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            // Any failure here, such as a missing bean or a wrong type, is rethrown as
            // ServletException, so the container does not put the filter into service.
            conf = (Conf) SpringUtils.getDao("conf", filterConfig.getServletContext());
        } catch (Exception e) {
            logger.error("could not load conf bean from context", e);
            throw new ServletException("could not load conf bean from context", e);
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        // The cast assumes an HTTP request. The full request URL is logged at info level on each
        // request.
        logger.info("request url is [{}]", ((HttpServletRequest) request).getRequestURL());

        LocaleConf localeConf = conf.getLocaleConf();
        // With no locale in the configuration, no attribute is set and downstream code reads null
        // for "locale". The request still goes on.
        if (localeConf != null) {
            request.setAttribute("locale", localeConf.getName());
            logger.info("loading locale on request. locale from conf is [{}]", localeConf.getName());
        }

        // Runs on every path, so this filter never stops a request.
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
        conf = null;
    }
}
