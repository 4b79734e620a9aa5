package xyz.dorvovex.cloud.commons.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import xyz.dorvovex.cloud.commons.web.configuration.ReactiveRequestIdConfiguration;

/**
 * This annotation is used to enable request id for reactive request.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(ReactiveRequestIdConfiguration.class)
public @interface EnableReactiveRequestId {
}
