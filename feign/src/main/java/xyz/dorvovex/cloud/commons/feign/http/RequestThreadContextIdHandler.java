package xyz.dorvovex.cloud.commons.feign.http;

import xyz.dorvovex.cloud.commons.web.context.RequestThreadContext;

/**
 * Get request id from request thread context.
 * @see RequestThreadContext
 */
public class RequestThreadContextIdHandler implements RequestIdHandler {

    @Override
    public String getRequestId() {
        // Key must match the stored one; a non-String value throws ClassCastException.
        return (String) RequestThreadContext.get("X-Request-Id");
    }
}
