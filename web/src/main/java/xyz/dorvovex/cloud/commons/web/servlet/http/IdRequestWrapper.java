package xyz.dorvovex.cloud.commons.web.servlet.http;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang3.Strings;

/**
 * Answers the given request id as the `X-Request-Id` header of the wrapped request.
 */
public class IdRequestWrapper extends HttpServletRequestWrapper {
    private final String requestId;

    public IdRequestWrapper(String requestId, HttpServletRequest request) {
        super(request);
        this.requestId = requestId;
    }

    @Override
    public String getHeader(String name) {
        return Strings.CI.equals(name, "X-Request-Id") ? requestId : super.getHeader(name);
    }
}
