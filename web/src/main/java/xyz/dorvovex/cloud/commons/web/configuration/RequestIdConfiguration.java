/*
 * Registers a RequestIdFilter with the servlet container through a FilterRegistrationBean named
 * requestIdFilter, skipped when a bean of that registration type already exists.
 */
package xyz.dorvovex.cloud.commons.web.configuration;

import jakarta.servlet.DispatcherType;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

import xyz.dorvovex.cloud.commons.web.servlet.filter.RequestIdFilter;

public class RequestIdConfiguration {
    @Bean("requestIdFilter")
    @ConditionalOnMissingBean
    public FilterRegistrationBean<RequestIdFilter> requestIdFilterRegistration() {
        FilterRegistrationBean<RequestIdFilter> registration = new FilterRegistrationBean<>(new RequestIdFilter());
        // Integer.MIN_VALUE is the lowest possible order, so this filter is placed ahead of other
        // registered filters.
        registration.setOrder(Integer.MIN_VALUE);
        // Listing every dispatcher type beyond REQUEST lets async, forward, include and error
        // dispatches reach the filter too.
        registration.setDispatcherTypes(DispatcherType.REQUEST, DispatcherType.ASYNC, DispatcherType.FORWARD, DispatcherType.INCLUDE, DispatcherType.ERROR);
        return registration;
    }
}
