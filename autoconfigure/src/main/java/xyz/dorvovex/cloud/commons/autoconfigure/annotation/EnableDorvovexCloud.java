package xyz.dorvovex.cloud.commons.autoconfigure.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.ComponentScan;

/**
 * Put this on a configuration class to scan every component under xyz.dorvovex.cloud.commons.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@ComponentScan(value = {"xyz.dorvovex.cloud.commons"})
public @interface EnableDorvovexCloud {
}
