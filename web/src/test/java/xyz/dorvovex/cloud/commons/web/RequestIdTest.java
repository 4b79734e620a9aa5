/*
 * Tests both request-id filters. The servlet filter must be registered first in order and must
 * pass downstream a header that is either the given id or a generated one. A given id is stored as
 * the request attribute with its quote escaped by a backslash, while the forwarded header keeps it
 * raw. The reactive app's route echoes four places the id can be read from: the exchange
 * attribute, the request header, `RequestThreadContext` and the Reactor context. A given id shows
 * up escaped in all but the header. A blank or missing id is replaced by one generated id that
 * shows up the same in all four.
 */
package xyz.dorvovex.cloud.commons.web;

import static org.assertj.core.api.Assertions.assertThat;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.context.runner.ReactiveWebApplicationContextRunner;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.config.EnableWebFlux;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;
import xyz.dorvovex.cloud.commons.web.annotation.EnableReactiveRequestId;
import xyz.dorvovex.cloud.commons.web.annotation.EnableRequestId;
import xyz.dorvovex.cloud.commons.web.context.RequestThreadContext;

class RequestIdTest {
    private static final String ID = "X-Request-Id";

    @EnableRequestId
    static class ServletApp {
    }

    @EnableWebFlux
    @EnableReactiveRequestId
    static class ReactiveApp {
        @Bean
        RouterFunction<ServerResponse> route() {
            // The four values are joined by commas in the order attribute, header, thread context,
            // Reactor context, which is the order `seen` returns them.
            return RouterFunctions.route(RequestPredicates.all(), request -> Mono.deferContextual(
                    context -> ServerResponse.ok().bodyValue(request.attribute(ID).get() + ","
                            + request.headers().firstHeader(ID) + "," + RequestThreadContext.get(ID) + ","
                            + context.get(ID))));
        }
    }

    @Test
    void servletFilterKeepsTheHeaderOrGeneratesAnId() {
        new ApplicationContextRunner().withUserConfiguration(ServletApp.class).run(context -> {
            FilterRegistrationBean<?> registration = context.getBean("requestIdFilter", FilterRegistrationBean.class);
            // `Integer.MIN_VALUE` is the highest precedence, so the id is set before any other
            // filter runs.
            assertThat(registration.getOrder()).isEqualTo(Integer.MIN_VALUE);
            MockHttpServletRequest absent = new MockHttpServletRequest();
            // The generated id reaches the chain as the header and equals the stored attribute.
            assertThat(downstreamHeader(registration, absent)).isEqualTo(absent.getAttribute(ID)).matches("[0-9a-f]{32}");
            MockHttpServletRequest given = new MockHttpServletRequest();
            given.addHeader(ID, "a\"b");
            assertThat(downstreamHeader(registration, given)).isEqualTo("a\"b");
            // Attribute `a\"b` versus header `a"b`: only the stored value is escaped.
            assertThat(given.getAttribute(ID)).isEqualTo("a\\\"b");
        });
    }

    @Test
    void reactiveFilterKeepsTheHeaderOrGeneratesAnId() {
        new ReactiveWebApplicationContextRunner().withUserConfiguration(ReactiveApp.class).run(context -> {
            WebTestClient client = WebTestClient.bindToApplicationContext(context).build();
            // Only the header keeps the raw quote; the other three hold `a\"b`.
            assertThat(seen(client.get().header(ID, "a\"b"))).containsExactly("a\\\"b", "a\"b", "a\\\"b", "a\\\"b");
            // A single space counts as blank, so it is replaced like a missing header; the filter
            // also rewrites the header, so all four values match.
            for (WebTestClient.RequestHeadersSpec<?> spec : List.of(client.get().header(ID, " "), client.get())) {
                String[] ids = seen(spec);
                assertThat(ids).hasSize(4).containsOnly(ids[0]);
                assertThat(ids[0]).matches("[0-9a-f]{32}");
            }
            // The test thread keeps no leftover value once the exchanges complete.
            assertThat(RequestThreadContext.get(ID)).isNull();
        });
    }

    private static String downstreamHeader(FilterRegistrationBean<?> registration, MockHttpServletRequest request)
            throws Exception {
        // With no servlet, the chain just records the request it was given, which may be the
        // filter's wrapper.
        MockFilterChain chain = new MockFilterChain();
        registration.getFilter().doFilter(request, new MockHttpServletResponse(), chain);
        return ((HttpServletRequest) chain.getRequest()).getHeader(ID);
    }

    private static String[] seen(WebTestClient.RequestHeadersSpec<?> spec) {
        return spec.exchange().expectStatus().isOk().expectBody(String.class).returnResult().getResponseBody().split(",");
    }
}
