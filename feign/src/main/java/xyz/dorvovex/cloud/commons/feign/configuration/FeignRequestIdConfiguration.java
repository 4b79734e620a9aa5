/*
 * Registers the beans that supply request ids to Feign: a servlet handler unconditionally, a
 * thread-context handler only when a ReactiveRequestIdFilter bean exists, and an interceptor that
 * receives every RequestIdHandler bean as one list.
 */
package xyz.dorvovex.cloud.commons.feign.configuration;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.context.annotation.Bean;

import xyz.dorvovex.cloud.commons.feign.http.RequestIdHandler;
import xyz.dorvovex.cloud.commons.feign.http.RequestThreadContextIdHandler;
import xyz.dorvovex.cloud.commons.feign.http.ServletRequestIdHandler;
import xyz.dorvovex.cloud.commons.feign.interceptor.RequestIdInterceptor;
import xyz.dorvovex.cloud.commons.web.reactive.filter.ReactiveRequestIdFilter;

/**
 * Request id propagation for feign which supports servlet and reactive.
 * Turn this on with {@link xyz.dorvovex.cloud.commons.feign.annotation.FeignRequestId}.
 */
public class FeignRequestIdConfiguration {

    @Bean
    public ServletRequestIdHandler servletRequestIdHandler(){
        return new ServletRequestIdHandler();
    }
    
    /**
     * Without a ReactiveRequestIdFilter bean this handler is not created, so the interceptor's
     * list then holds only the servlet handler and any handlers defined elsewhere.
     */
    @Bean
    @ConditionalOnBean(value = ReactiveRequestIdFilter.class)
    public RequestThreadContextIdHandler requestThreadContextIdHandler() {
        return new RequestThreadContextIdHandler();
    }
    
    @Bean
    public RequestIdInterceptor requestIdInterceptor(List<RequestIdHandler> requestIdHandlers){
        return new RequestIdInterceptor(requestIdHandlers);
    }
    
}
