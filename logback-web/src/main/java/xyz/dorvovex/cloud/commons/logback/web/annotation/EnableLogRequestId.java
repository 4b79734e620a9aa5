/*
 * Marker annotation for a configuration class that turns on request-id support by carrying
 * EnableRequestId as a meta-annotation and also imports LogRequestIdConfiguration, so request ids
 * reach the logging context.
 */
package xyz.dorvovex.cloud.commons.logback.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import xyz.dorvovex.cloud.commons.logback.web.configuration.LogRequestIdConfiguration;
import xyz.dorvovex.cloud.commons.web.annotation.EnableRequestId;

/**
 * Runtime retention lets Spring read the meta-annotations at startup.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@EnableRequestId
@Import(LogRequestIdConfiguration.class)
public @interface EnableLogRequestId {

}
