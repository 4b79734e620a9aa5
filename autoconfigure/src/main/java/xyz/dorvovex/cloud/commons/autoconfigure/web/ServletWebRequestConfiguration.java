package xyz.dorvovex.cloud.commons.autoconfigure.web;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

import xyz.dorvovex.cloud.commons.web.configuration.RequestIdConfiguration;

@AutoConfiguration
public class ServletWebRequestConfiguration {

    /**
     * RequestIdConfiguration is imported only when dorvovex.cloud.web.servlet.request-id equals
     * "true"; if the property is absent or has any other value, it is left out.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnProperty(value = "dorvovex.cloud.web.servlet.request-id", havingValue = "true")
    @Import({RequestIdConfiguration.class})
    static class AutoRequestIdConfiguration {

    }
}
