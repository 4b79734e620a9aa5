/*
 * Serves a request id and calls a callee's `/id` endpoint to show that the id travels with
 * outgoing calls. `/id` returns the `X-Request-Id` request attribute. `/call` goes through a
 * blocking Feign client, and `/rcall` goes through a reactive Feign client. Both return a map of
 * the caller's id and the id the callee answered, so matching values prove the header was
 * forwarded. The Feign request-id annotations add the header to each client's calls: from the
 * servlet request or thread for blocking calls, and from the Reactor context for reactive calls.
 */
package xyz.dorvovex.cloud.example;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestAttribute;
import org.springframework.web.bind.annotation.RestController;

import reactivefeign.spring.config.EnableReactiveFeignClients;
import reactivefeign.spring.config.ReactiveFeignClient;
import reactor.core.publisher.Mono;
import xyz.dorvovex.cloud.commons.feign.annotation.FeignRequestId;
import xyz.dorvovex.cloud.commons.feignreactive.annotation.ReactiveFeignRequestId;
import xyz.dorvovex.cloud.commons.logback.web.annotation.EnableLogRequestId;
import xyz.dorvovex.cloud.commons.web.annotation.EnableReactiveRequestId;

/**
 * Example app: servlet by default, WebFlux with --spring.main.web-application-type=reactive.
 */
@SpringBootApplication
@EnableLogRequestId
@FeignRequestId
@EnableReactiveRequestId
@ReactiveFeignRequestId
@EnableFeignClients
@EnableReactiveFeignClients
@RestController
public class ExampleApplication {
    /**
     * Writes the log line that the test expects to show as `INFO [given]`.
     */
    private static final Logger log = LoggerFactory.getLogger(ExampleApplication.class);

    /**
     * The URL is resolved from `example.callee-url` when the proxy is built, so that property must
     * be set for the context to start.
     */
    @FeignClient(name = "id", url = "${example.callee-url}")
    interface IdClient {
        @GetMapping("/id")
        String id();
    }

    /**
     * The header comes from the Reactor context at subscription, so a call made outside a filtered
     * request carries no id.
     */
    @ReactiveFeignClient(name = "reactive-id", url = "${example.callee-url}")
    interface ReactiveIdClient {
        @GetMapping("/id")
        Mono<String> id();
    }

    private final IdClient idClient;
    private final ReactiveIdClient reactiveIdClient;

    ExampleApplication(IdClient idClient, ReactiveIdClient reactiveIdClient) {
        this.idClient = idClient;
        this.reactiveIdClient = reactiveIdClient;
    }

    /**
     * The attribute is required, so a request that reached no request-id filter fails to bind
     * instead of getting null.
     */
    @GetMapping("/id")
    String id(@RequestAttribute("X-Request-Id") String requestId) {
        log.info("/id serves request {}", requestId);
        return requestId;
    }

    /**
     * The blocking call runs on the thread that serves this request; the test asserts the callee
     * sees the caller's id in both servlet and reactive modes.
     */
    @GetMapping("/call")
    Map<String, String> call(@RequestAttribute("X-Request-Id") String requestId) {
        return Map.of("caller", requestId, "callee", idClient.id());
    }

    @GetMapping("/rcall")
    Mono<Map<String, String>> rcall(@RequestAttribute("X-Request-Id") String requestId) {
        // Subscribing inside the request's chain lets the reactive interceptor see the id that the
        // filter wrote into the Reactor context.
        return reactiveIdClient.id().map(callee -> Map.of("caller", requestId, "callee", callee));
    }

    /** OpenFeign's decoder needs this bean, which Boot makes for servlet apps only. */
    @Bean
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.REACTIVE)
    HttpMessageConverters httpMessageConverters() {
        return new HttpMessageConverters();
    }

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
