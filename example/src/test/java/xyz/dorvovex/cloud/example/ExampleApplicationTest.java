/*
 * Starts the example app on a free port, first as a servlet app and then as a reactive app. In
 * each mode it calls the endpoints with a given id and then with none. The callee must echo the
 * caller's id, and a missing id must become a 32-character lowercase hex value. After the calls it
 * checks that the Feign interceptor adds no header when no request is active. The captured console
 * output is checked once, after both runs.
 */
package xyz.dorvovex.cloud.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.RequestTemplate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.TestSocketUtils;

import xyz.dorvovex.cloud.commons.feign.interceptor.RequestIdInterceptor;

@ExtendWith(OutputCaptureExtension.class)
class ExampleApplicationTest {

    @Test
    void outgoingCallsCarryTheRequestId(CapturedOutput output) throws Exception {
        for (String type : List.of("servlet", "reactive")) {
            int port = TestSocketUtils.findAvailableTcpPort();
            // Try-with-resources stops each app before the next mode starts.
            try (ConfigurableApplicationContext app = SpringApplication.run(ExampleApplication.class,
                    "--server.port=" + port, "--spring.main.web-application-type=" + type)) {
                for (String path : type.equals("servlet") ? List.of("/call") : List.of("/call", "/rcall")) {
                    assertThat(get(port + path, "given")).containsEntry("caller", "given").containsEntry("callee", "given");
                    // With no header, a UUID without its four hyphens is generated: 36 − 4 = 32
                    // hex characters.
                    Map<String, String> generated = get(port + path, null);
                    assertThat(generated.get("callee")).isEqualTo(generated.get("caller"));
                    assertThat(generated.get("caller")).matches("[0-9a-f]{32}");
                }
                RequestTemplate outsideRequests = new RequestTemplate();
                // This runs on the test thread, outside any request, so no handler finds an id.
                app.getBean(RequestIdInterceptor.class).apply(outsideRequests);
                assertThat(outsideRequests.headers()).doesNotContainKey("X-Request-Id");
            }
        }
        assertThat(output).contains("INFO [given]");
    }

    /**
     * A null `requestId` sends no header, which makes the server generate one; the JSON body is
     * read into a raw `Map`.
     */
    private static Map<String, String> get(String portAndPath, String requestId) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + portAndPath));
        if (requestId != null) {
            request.header("X-Request-Id", requestId);
        }
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return new ObjectMapper().readValue(body, Map.class);
    }
}
