/*
 * Checks that SmartFilter.Sass, with a delegate in impl, lets a ServletException from the servlet
 * chain reach the caller unchanged and runs the chain only once.
 */
package mvc.jetty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;

/** The filter that hands requests to an optional delegate, as the scss compiler's. */
public class SmartFilterTest {

    @Test
    public void aFailureDownTheChainReachesTheCallerAndTheChainRunsOnce() throws Exception {
        SmartFilter sass = new SmartFilter.Sass();
        // The delegate only forwards, so any failure comes from the chain itself.
        sass.impl = new Filter() {
            public void init(FilterConfig filterConfig) {
            }

            public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
                    throws IOException, ServletException {
                chain.doFilter(request, response);
            }

            public void destroy() {
            }
        };
        AtomicInteger runs = new AtomicInteger();
        try {
            // Null request and response are enough, since neither the delegate nor this chain
            // reads them.
            sass.doFilter(null, null, (request, response) -> {
                runs.incrementAndGet();
                throw new ServletException("servlet failed");
            });
            fail();
        } catch (ServletException e) {
            assertEquals("servlet failed", e.getMessage());
        }
        // One run shows that the chain is not called again after it fails.
        assertEquals(1, runs.get());
    }
}
