/*
 * Declares the servlet filter bean that puts each request's id into the logging context,
 * registering it only when no other LogRequestIdFilter bean exists.
 */
package xyz.dorvovex.cloud.commons.logback.web.configuration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

import xyz.dorvovex.cloud.commons.logback.web.filter.LogRequestIdFilter;

public class LogRequestIdConfiguration {

    /**
     * The order places this filter just after the highest precedence, so the id is set before most
     * other filters run and log.
     */
    @Bean
    @ConditionalOnMissingBean
    @Order(Ordered.HIGHEST_PRECEDENCE + 1)
    public LogRequestIdFilter logRequestIdFilter() {
        return new LogRequestIdFilter();
    }
}
