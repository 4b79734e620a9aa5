package xyz.dorvovex.cloud.commons.web.utils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.constraints.NotNull;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringEscapeUtils;

@UtilityClass
public class HttpServletRequestUtils {
    /**
     * Reads a header value and escapes it with Java string escaping.
     */
    public String cleanHeaderTaint(@NotNull HttpServletRequest request, String headerName) {
        return StringEscapeUtils.escapeJava(request.getHeader(headerName));
    }

    /**
     * Gets request id.
     *
     * @param request the request
     * @return the request id
     */
    public String getRequestId(@NotNull HttpServletRequest request) {
        return cleanHeaderTaint(request, "X-Request-Id");
    }

    /**
     * Use {@code request} to get the IP address of the client
     *
     * @param request the request
     * @return the ip
     */
    public String getIp(@NotNull HttpServletRequest request) {
        String workerClientIp = cleanHeaderTaint(request, "worker-connecting-ip");
        String ip = StringUtils.isNotBlank(workerClientIp) ? workerClientIp : cleanHeaderTaint(request, "CF-Connecting-IP");
        if (StringUtils.isBlank(ip)) {
            ip = cleanHeaderTaint(request, "x-real-ip");
        }
        if (StringUtils.isBlank(ip) || Strings.CS.equals(ip, "127.0.0.1")) {
            ip = request.getRemoteAddr();
        }
        return ip;
    }
}
