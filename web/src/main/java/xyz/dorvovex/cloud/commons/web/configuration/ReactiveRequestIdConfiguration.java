/*
 * Supplies a ReactiveRequestIdFilter bean at highest precedence when EnableReactiveRequestId
 * imports this class, unless the context already holds a bean of that type.
 */
package xyz.dorvovex.cloud.commons.web.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

import xyz.dorvovex.cloud.commons.web.reactive.filter.ReactiveRequestIdFilter;

public class ReactiveRequestIdConfiguration {
    @Bean
    @Order(Ordered.HIGHEST_PRECEDENCE)
    @ConditionalOnMissingBean
    public ReactiveRequestIdFilter reactiveRequestIdFilter() {
        return new ReactiveRequestIdFilter();
    }
}
