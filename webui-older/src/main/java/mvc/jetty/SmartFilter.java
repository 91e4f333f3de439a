/*
 * Servlet filter base that hands each call to a filter class named by the subclass's ImplClassName
 * annotation, but only if that class can be loaded. init loads and initialises the delegate
 * through the thread context class loader; after that, doFilter and destroy go to it, or, with no
 * delegate, doFilter just continues the chain. Any failure during init is logged and leaves impl
 * null, so the filter falls back to pass-through instead of stopping the web application. Sass and
 * SpringSecurity are the two concrete variants.
 */
package mvc.jetty;

import com.mileren.admin.webui.server.security.SpringHelper;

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

public abstract class SmartFilter implements Filter {
	
	/**
	 * Set only by init; stays null when the class is absent, when init fails, or when a subclass
	 * skips super.init.
	 */
	Filter impl = null;

    private static Logger logger = LoggerFactory.getLogger(SmartFilter.class);

	protected void initDelegationByClass() throws Exception {
		// The annotation is read from the concrete subclass; a subclass without it yields null
		// here, and the exception that follows is caught in init.
		ImplClassName annotation = getClass().getAnnotation(ImplClassName.class);
		String implClassname = annotation.value();

        logger.info("initializing [{}]. checking to see if implementation is available in classpath",getClass().getName());

        boolean present = ClassUtils.isPresent(implClassname,Thread.currentThread().getContextClassLoader());
		if (present){

            logger.info("implementation is available in classpath, I will compile scss on the fly");
			Class<Filter> aClass = ClassUtils.resolveClassName(implClassname, Thread.currentThread().getContextClassLoader());
			// newInstance needs a public no-argument constructor; its exceptions also end up in
			// the catch in init.
			impl = aClass.newInstance();
		}else{

            handleImplNotFound();

            logger.info("implementation not available. running in silent mode.");
		}
	}

    /**
     * Hook for subclasses; the base does nothing, so the filter runs as pass-through.
     */
    public void handleImplNotFound()
    {
        // do nothing
    }

    @Override
	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			initDelegationByClass();
			if (impl != null){
				impl.init(filterConfig);
			}
		} catch (Exception e) {
			logger.error("error while instantiating delegation, will not compile scss on the fly. ", e);
			// Resets impl so that a delegate which was created but failed its own init is never
			// called.
			impl = null;
		}
	}


	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
		if (impl != null)
			impl.doFilter(servletRequest, servletResponse, filterChain);
		else
			filterChain.doFilter(servletRequest, servletResponse);
	}

	@Override
	public void destroy() {
		if (impl != null)
			impl.destroy();
	}


	@ImplClassName(value = "com.sass_lang.SassCompilingFilter")
	public static class Sass extends SmartFilter{

	}

	@ImplClassName(value = "org.springframework.web.filter.DelegatingFilterProxy")
	public static class SpringSecurity extends SmartFilter{

        @Override
        public void init(FilterConfig filterConfig) throws ServletException
        {
            // With security off, super.init never runs and impl stays null, so doFilter takes the
            // fallback path.
            if (SpringHelper.isSecurityActivated(filterConfig.getServletContext()))
                super.init(filterConfig);
        }

        @Override
        public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException
        {
            if (impl != null)
                impl.doFilter(servletRequest, servletResponse, filterChain);
            else{
                if (servletResponse instanceof HttpServletResponse && servletRequest instanceof HttpServletRequest){
                    String url = ((HttpServletRequest) servletRequest).getRequestURL().toString();
                    HttpServletResponse response = (HttpServletResponse) servletResponse;
                    // Without a delegate, login-check and logout requests get an empty 200
                    // response and the chain is not called, so clients sending them still see
                    // success.
                    if (url.endsWith("j_spring_security_check") || url.endsWith("j_spring_security_logout")){
                        logger.info("returning ok from smart j_spring_security_check");
                        response.setStatus(HttpServletResponse.SC_OK);
                        return;
                    }
                }
                filterChain.doFilter(servletRequest, servletResponse);
            }

        }

        @Override
        public void handleImplNotFound()
        {
            // Thrown inside initDelegationByClass, so init catches it, logs it and leaves the
            // filter in fallback mode.
            throw new RuntimeException("must have spring security in classpath");
        }
    }

	/**
	 * Runtime retention is required so that getAnnotation in initDelegationByClass can see the
	 * value.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE})
	public static @interface ImplClassName{
		String value();
	}
}
