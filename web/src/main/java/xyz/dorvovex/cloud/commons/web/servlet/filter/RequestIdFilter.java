/*
 * Gives each servlet request reaching this filter an ID, reusing the escaped X-Request-Id header
 * or generating one when blank. A generated ID is passed on by wrapping the request in
 * IdRequestWrapper, and either ID is stored as a request attribute before the chain continues.
 */
package xyz.dorvovex.cloud.commons.web.servlet.filter;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

import xyz.dorvovex.cloud.commons.web.servlet.http.IdRequestWrapper;
import xyz.dorvovex.cloud.commons.web.utils.HttpServletRequestUtils;

public class RequestIdFilter extends OncePerRequestFilter {
    /**
     * Generates a request ID when the request has no `X-Request-Id` header,
     * and stores the request ID as the `X-Request-Id` request attribute.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // The header value is Java-escaped; an absent header yields null, which isBlank treats as
        // blank.
        String requestId = HttpServletRequestUtils.getRequestId(request);
        ServletRequest chainRequest = request;
        if (StringUtils.isBlank(requestId)) {
            // A random UUID with its four dashes removed gives a 32-character hex ID.
            requestId = UUID.randomUUID().toString().replace("-", StringUtils.EMPTY);
            // 设置到请求中
            chainRequest = new IdRequestWrapper(requestId, request);
        }
        // Set in both branches, so the attribute holds the ID actually used.
        request.setAttribute("X-Request-Id", requestId);
        filterChain.doFilter(chainRequest, response);
    }
}
