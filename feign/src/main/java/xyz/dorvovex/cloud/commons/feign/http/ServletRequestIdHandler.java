package xyz.dorvovex.cloud.commons.feign.http;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Get request id from the servlet request bound to the current thread.
 * @see xyz.dorvovex.cloud.commons.web.servlet.filter.RequestIdFilter
 */
public class ServletRequestIdHandler implements RequestIdHandler {

    @Override
    public String getRequestId() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : (String) attributes.getAttribute("X-Request-Id", RequestAttributes.SCOPE_REQUEST);
    }
}
