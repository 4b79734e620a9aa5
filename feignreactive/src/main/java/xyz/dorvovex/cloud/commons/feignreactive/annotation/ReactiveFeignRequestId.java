package xyz.dorvovex.cloud.commons.feignreactive.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import xyz.dorvovex.cloud.commons.feignreactive.configuration.ReactiveFeignRequestIdConfiguration;

/**
 * Enable ReactiveFeignRequestId feature.
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import(ReactiveFeignRequestIdConfiguration.class)
public @interface ReactiveFeignRequestId {
}
