/*
 * Registers one request-id interceptor bean; applications pull this class into their Spring
 * context by putting the ReactiveFeignRequestId annotation on a type.
 */
package xyz.dorvovex.cloud.commons.feignreactive.configuration;

import org.springframework.context.annotation.Bean;

import xyz.dorvovex.cloud.commons.feignreactive.interceptor.RequestIdReactiveHttpRequestInterceptor;

public class ReactiveFeignRequestIdConfiguration {

    /**
     * Default singleton scope, so the context shares one interceptor instance.
     */
    @Bean
    public RequestIdReactiveHttpRequestInterceptor requestIdReactiveHttpRequestInterceptor() {
        return new RequestIdReactiveHttpRequestInterceptor();
    }

}
