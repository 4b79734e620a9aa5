/*
 * Sets `X-Request-Id` on each outgoing Feign request from the first handler whose id is not blank.
 * The list order is the priority. The stream is lazy, so later handlers are never asked once one
 * answers. Null, empty and whitespace-only ids are skipped, and with no answer the template is
 * left untouched.
 */
package xyz.dorvovex.cloud.commons.feign.interceptor;

import java.util.List;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.apache.commons.lang3.StringUtils;

import xyz.dorvovex.cloud.commons.feign.http.RequestIdHandler;

/**
 * Sets the `X-Request-Id` header from the first handler that gives a non-blank id.
 */
public class RequestIdInterceptor implements RequestInterceptor {
    private final List<RequestIdHandler> requestIdHandlers;

    public RequestIdInterceptor(List<RequestIdHandler> requestIdHandlers) {
        this.requestIdHandlers = requestIdHandlers;
    }

    @Override
    public void apply(RequestTemplate template) {
        requestIdHandlers.stream()
                .map(RequestIdHandler::getRequestId)
                .filter(StringUtils::isNotBlank)
                .findFirst()
                .ifPresent(requestId -> template.header("X-Request-Id", requestId));
    }
}
