/*
 * Once per request, stores the request id in the MDC so log lines written during the chain can
 * include it, then clears the MDC.
 */
package xyz.dorvovex.cloud.commons.logback.web.filter;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.slf4j.MDC;
import org.springframework.web.filter.OncePerRequestFilter;

import xyz.dorvovex.cloud.commons.web.utils.HttpServletRequestUtils;

public class LogRequestIdFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // Log patterns must reference this exact key, mdcThreadId, to print the id.
        MDC.put("mdcThreadId", HttpServletRequestUtils.getRequestId(request));
        try {
            filterChain.doFilter(request, response);
        }finally {
            // Runs even when the chain throws, so a pooled thread does not carry the id into its
            // next request; clear removes every MDC entry on the thread, not only this key.
            MDC.clear();
        }
    }
}
