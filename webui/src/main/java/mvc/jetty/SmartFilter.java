/*
 * Servlet filter that hands each request to an optional delegate filter, named by the subclass's
 * ImplClassName annotation and created by reflection at init if that class is on the context class
 * loader. With no delegate, requests go straight down the chain. Sass tolerates a missing or
 * failing delegate and just passes through. SpringSecurity creates its delegate only when security
 * is active, and then fails init if the delegate cannot be set up. Delegate init, doFilter and
 * destroy follow the container's calls.
 */
package mvc.jetty;

import com.mileren.admin.webui.server.security.SpringUtils;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

public abstract class SmartFilter
        implements Filter {

    /**
     * Null means pass-through; set by initDelegationByClass and reset to null when init fails, so
     * a half-initialized delegate is never used.
     */
    Filter impl = null;
    private static Logger logger = LoggerFactory.getLogger(SmartFilter.class);

    protected void initDelegationByClass() throws Exception {
        // Looked up on the concrete runtime class and not inherited, so each subclass needs its
        // own annotation, else annotation is null and the next line throws.
        ImplClassName annotation = this.getClass().getAnnotation(ImplClassName.class);

        String implClassname = annotation.value();
        logger.info("initializing [{}]. checking to see if implementation [{}] is available in classpath", this.getClass().getName(), implClassname);
        boolean present = ClassUtils.isPresent(implClassname, Thread.currentThread().getContextClassLoader());
        if (present) {
            logger.info("implementation is available in classpath, I will compile scss on the fly");
            // The cast is unchecked; newInstance needs an accessible no-arg constructor.
            Class<Filter> implClass = (Class<Filter>) ClassUtils.resolveClassName(implClassname, Thread.currentThread().getContextClassLoader());
            impl = implClass.newInstance();
        } else {
            // Hook runs before the log line; a subclass that throws here aborts initialization.
            handleImplNotFound();
            logger.info("implementation not available. running in silent mode.");
        }
    }

    /**
     * Default does nothing, so a missing delegate means silent pass-through.
     */
    public void handleImplNotFound() {
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        try {
            initDelegationByClass();
            if (impl != null) {
                impl.init(filterConfig);
            }
        } catch (Exception e) {
            logger.error("error while instantiating delegation, will not compile scss on the fly. ", e);
            impl = null;
        }
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
            throws IOException,
            ServletException {
        if (impl != null) {
            // One-element array because the lambda may only capture effectively final variables;
            // it records whether the delegate reached the chain.
            boolean[] passed = {false};
            try {
                // If the delegate throws before it passes the request down, the request is still
                // passed on down the chain; a failure after that reaches the caller.
                impl.doFilter(servletRequest, servletResponse, (request, response) -> {
                    passed[0] = true;
                    filterChain.doFilter(request, response);
                });
            } catch (Exception e) {
                if (passed[0]) {
                    throw e;
                }
                filterChain.doFilter(servletRequest, servletResponse);
            }
        } else {
            filterChain.doFilter(servletRequest, servletResponse);
        }
    }

    @Override
    public void destroy() {
        // Only forwarded if the delegate survived init.
        if (impl != null) {
            impl.destroy();
        }
    }

    @SmartFilter.ImplClassName("com.sass_lang.SassCompilingFilter")
    public static class Sass extends SmartFilter {
    }

    @SmartFilter.ImplClassName("org.springframework.web.filter.DelegatingFilterProxy")
    public static class SpringSecurity extends SmartFilter {

        @Override
        public void init(FilterConfig filterConfig) throws ServletException {
            // When security is inactive, impl stays null and doFilter passes every request
            // through.
            if (SpringUtils.isSecurityActive(filterConfig.getServletContext())) {
                try {
                    initDelegationByClass();
                    if (impl == null) {
                        throw new ServletException("spring security filter could not be instantiated");
                    }
                    impl.init(filterConfig);
                } catch (ServletException e) {
                    impl = null;
                    throw e;
                } catch (Exception e) {
                    impl = null;
                    throw new ServletException("error while initializing spring security filter", e);
                }
            }
        }

        @Override
        public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
                throws IOException,
                ServletException {
            if (impl != null) {
                // Unlike the base class, delegate exceptions propagate without a fallback down the
                // chain.
                impl.doFilter(servletRequest, servletResponse, filterChain);
            } else {
                if (servletResponse instanceof HttpServletResponse && servletRequest instanceof HttpServletRequest) {

                    String reqUrl = ((HttpServletRequest) servletRequest).getRequestURL().toString();

                    HttpServletResponse resp = (HttpServletResponse) servletResponse;
                }
                filterChain.doFilter(servletRequest, servletResponse);
            }

        }

        @Override
        public void handleImplNotFound() {
            // Called from initDelegationByClass when the class is absent on the context class
            // loader.
            throw new RuntimeException("must have spring security in classpath");
        }
    }

    /**
     * Runtime retention is required for getAnnotation to find it; it applies only to types.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ImplClassName {
        public String value();
    }
}
