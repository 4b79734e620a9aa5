package xyz.dorvovex.cloud.commons.feign.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import xyz.dorvovex.cloud.commons.feign.configuration.FeignRequestIdConfiguration;

/**
 * Enable request id propagation for feign.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import({FeignRequestIdConfiguration.class})
public @interface FeignRequestId {
}
