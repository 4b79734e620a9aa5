package xyz.dorvovex.cloud.commons.web;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;
import org.springframework.mock.http.server.reactive.MockServerHttpRequest;
import org.springframework.mock.web.MockHttpServletRequest;

import xyz.dorvovex.cloud.commons.web.utils.HttpServletRequestUtils;
import xyz.dorvovex.cloud.commons.web.utils.ServerHttpRequestUtils;

class RequestUtilsTest {

    @Test
    void ipFallsBackHeaderByHeaderThenToTheRemoteAddress() {
        assertIp("1.1.1.1", "worker-connecting-ip", "1.1.1.1", "CF-Connecting-IP", "2.2.2.2", "x-real-ip", "3.3.3.3");
        assertIp("2.2.2.2", "worker-connecting-ip", " ", "CF-Connecting-IP", "2.2.2.2", "x-real-ip", "3.3.3.3");
        assertIp("3.3.3.3", "x-real-ip", "3.3.3.3");
        assertIp("10.1.1.1", "x-real-ip", "127.0.0.1");
        assertIp("10.1.1.1");
        assertThat(ServerHttpRequestUtils.getIp(MockServerHttpRequest.get("/").build())).isEqualTo("127.0.0.1");
    }

    /**
     * `headers` holds name/value pairs, and every pair goes to both requests so that both helpers
     * see the same input.
     */
    private static void assertIp(String expected, String... headers) {
        MockHttpServletRequest servlet = new MockHttpServletRequest();
        servlet.setRemoteAddr("10.1.1.1");
        MockServerHttpRequest.BaseBuilder<?> reactive = MockServerHttpRequest.get("/")
                .remoteAddress(new InetSocketAddress("10.1.1.1", 80));
        // Steps by two over the pairs; an odd number of arguments would read past the end.
        for (int i = 0; i < headers.length; i += 2) {
            servlet.addHeader(headers[i], headers[i + 1]);
            reactive.header(headers[i], headers[i + 1]);
        }
        assertThat(HttpServletRequestUtils.getIp(servlet)).isEqualTo(expected);
        assertThat(ServerHttpRequestUtils.getIp(reactive.build())).isEqualTo(expected);
    }
}
