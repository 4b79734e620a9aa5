/*
 * Starts a context with `@EnableLogRequestId` and runs its servlet filters in Boot's order around
 * a servlet that records the MDC key `mdcThreadId`. That recorded value must equal the request's
 * `X-Request-Id` attribute. It must be the given header when one is sent, and a 32-character hex
 * id when none is. After the chain returns, the MDC must no longer hold the key on this thread.
 */
package xyz.dorvovex.cloud.commons.logback.web;

import static org.assertj.core.api.Assertions.assertThat;

import jakarta.servlet.Filter;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializerBeans;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import xyz.dorvovex.cloud.commons.logback.web.annotation.EnableLogRequestId;

class LogRequestIdTest {

    @EnableLogRequestId
    static class App {
    }

    @Test
    void mdcHoldsTheRequestIdWhileTheRequestRuns() {
        new ApplicationContextRunner().withUserConfiguration(App.class).run(context -> {
            // the filters in the order that Boot registers them with the servlet container
            Filter[] filters = new ServletContextInitializerBeans(context.getBeanFactory()).stream()
                    .map(initializer -> ((FilterRegistrationBean<?>) initializer).getFilter())
                    .toArray(Filter[]::new);
            // `null` means the request carries no header, so the filters must generate an id.
            for (String header : new String[] {"given", null}) {
                MockHttpServletRequest request = new MockHttpServletRequest();
                if (header != null) {
                    request.addHeader("X-Request-Id", header);
                }
                // A one-element array lets the anonymous servlet hand its value back to the test.
                String[] logged = new String[1];
                HttpServlet servlet = new HttpServlet() {
                    @Override
                    protected void service(HttpServletRequest req, HttpServletResponse resp) {
                        logged[0] = MDC.get("mdcThreadId");
                    }
                };
                // `MockFilterChain` calls the filters in array order and then the servlet, so the
                // MDC is read while every filter is still active.
                new MockFilterChain(servlet, filters).doFilter(request, new MockHttpServletResponse());
                assertThat(logged[0]).isEqualTo(request.getAttribute("X-Request-Id"))
                        .matches(header != null ? header : "[0-9a-f]{32}");
                // Checked after the chain has returned, so it proves a filter removed the key
                // rather than just never setting it.
                assertThat(MDC.get("mdcThreadId")).isNull();
            }
        });
    }
}
