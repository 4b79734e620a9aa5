package xyz.dorvovex.cloud.commons.web.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.Optional;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringEscapeUtils;
import org.jspecify.annotations.NonNull;
import org.springframework.http.server.reactive.ServerHttpRequest;

@UtilityClass
public class ServerHttpRequestUtils {
    /**
     * Reads the first header value and escapes it with Java string escaping.
     */
    public String cleanHeaderTaint(@NonNull ServerHttpRequest request, String headerName) {
        return StringEscapeUtils.escapeJava(request.getHeaders().getFirst(headerName));
    }

    public String getRequestId(@NonNull ServerHttpRequest request) {
        return cleanHeaderTaint(request, "X-Request-Id");
    }

    /**
     * Use {@code request} to get the IP address of the client
     *
     * @param request the request
     * @return the ip
     */
    public String getIp(@NonNull ServerHttpRequest request) {
        String workerClientIp = cleanHeaderTaint(request, "worker-connecting-ip");
        String ip = StringUtils.isNotBlank(workerClientIp) ? workerClientIp : cleanHeaderTaint(request, "CF-Connecting-IP");
        if (StringUtils.isBlank(ip)) {
            ip = cleanHeaderTaint(request, "x-real-ip");
        }
        if (StringUtils.isBlank(ip) || Strings.CS.equals(ip, "127.0.0.1")) {
            ip = remoteIp(request.getRemoteAddress());
        }
        return ip;
    }

    /**
     * Use {@code InetSocketAddress} to get the IP address of the client
     *
     * @param inetSocketAddress the inet socket address
     * @return the client ip
     */
    private static String remoteIp(InetSocketAddress inetSocketAddress) {
        return Optional.ofNullable(inetSocketAddress).stream()
                .filter(Objects::nonNull)
                .map(InetSocketAddress::getAddress)
                .filter(Objects::nonNull)
                .map(InetAddress::getHostAddress)
                .findFirst()
                .orElse("127.0.0.1");
    }
}
