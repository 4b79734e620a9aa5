/*
 * Reads `X-Request-Id` from the Reactor context when the returned `Mono` is subscribed. If the key
 * is there, it replaces the header's values with that single id. Without the key, the request
 * passes on unchanged.
 */
package xyz.dorvovex.cloud.commons.feignreactive.interceptor;

import java.util.List;

import reactivefeign.client.ReactiveHttpRequest;
import reactivefeign.client.ReactiveHttpRequestInterceptor;
import reactor.core.publisher.Mono;

/**
 * Adds the `X-Request-Id` header from the Reactor context key `X-Request-Id`.
 */
public class RequestIdReactiveHttpRequestInterceptor implements ReactiveHttpRequestInterceptor {

    @Override
    public Mono<ReactiveHttpRequest> apply(ReactiveHttpRequest request) {
        return Mono.deferContextual(context -> {
            context.<String>getOrEmpty("X-Request-Id")
                    .ifPresent(requestId -> request.headers().put("X-Request-Id", List.of(requestId)));
            return Mono.just(request);
        });
    }
}
