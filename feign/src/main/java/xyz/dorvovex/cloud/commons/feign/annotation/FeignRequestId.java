package xyz.dorvovex.cloud.commons.feign.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.DeferredImportSelector;
import org.springframework.context.annotation.Import;
import org.springframework.core.type.AnnotationMetadata;

import xyz.dorvovex.cloud.commons.feign.configuration.FeignRequestIdConfiguration;

/**
 * Enable request id propagation for feign.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import({FeignRequestId.Selector.class})
public @interface FeignRequestId {

    /**
     * Imports {@link FeignRequestIdConfiguration} after the application's own configurations,
     * so its bean conditions see their beans whatever the order of the annotations.
     */
    class Selector implements DeferredImportSelector {
        @Override
        public String[] selectImports(AnnotationMetadata importingClassMetadata) {
            return new String[] {FeignRequestIdConfiguration.class.getName()};
        }
    }
}
