package xyz.dorvovex.cloud.commons.web.reactive.filter;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;
import reactor.util.context.Context;
import xyz.dorvovex.cloud.commons.web.context.RequestThreadContext;
import xyz.dorvovex.cloud.commons.web.utils.ServerHttpRequestUtils;

public class ReactiveRequestIdFilter implements WebFilter {
    /**
     * Generates a request ID when the request has no `X-Request-Id` header, and stores the
     * request ID as the `X-Request-Id` exchange attribute, in {@link RequestThreadContext} of
     * the thread that runs the chain and in the Reactor context.
     */
    @Override
    public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
        String incoming = ServerHttpRequestUtils.getRequestId(exchange.getRequest());
        boolean generate = StringUtils.isBlank(incoming);
        String requestId = generate ? UUID.randomUUID().toString().replace("-", StringUtils.EMPTY) : incoming;
        ServerWebExchange chainExchange = generate
                ? exchange.mutate().request(request -> request.header("X-Request-Id", requestId)).build()
                : exchange;
        chainExchange.getAttributes().put("X-Request-Id", requestId);
        return Mono.defer(() -> {
                    RequestThreadContext.put("X-Request-Id", requestId);
                    return chain.filter(chainExchange);
                })
                .doFinally(signal -> RequestThreadContext.clear())
                .contextWrite(Context.of("X-Request-Id", requestId));
    }
}
