/*
 * Checks that the `requestIdFilter` bean appears only when `dorvovex.cloud.web.servlet.request-id`
 * is exactly `true`. It runs the check twice: once with a Boot auto-configured app and once with a
 * `@EnableDorvovexCloud` app, so both ways of enabling the library must give the same result. The
 * value `yes` and an absent property both leave the bean out.
 */
package xyz.dorvovex.cloud.commons.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import xyz.dorvovex.cloud.commons.autoconfigure.annotation.EnableDorvovexCloud;

class AutoConfigurationTest {

    @EnableAutoConfiguration
    static class BootApp {
    }

    @EnableDorvovexCloud
    static class ScanningApp {
    }

    @Test
    void requestIdFilterOnlyWhenThePropertyIsTrue() {
        for (Class<?> app : List.of(BootApp.class, ScanningApp.class)) {
            // The runner is immutable: each `withPropertyValues` returns a new runner, so the last
            // `run` starts with no property set.
            ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(app);
            runner.withPropertyValues("dorvovex.cloud.web.servlet.request-id=true")
                    .run(context -> assertThat(context).hasBean("requestIdFilter"));
            runner.withPropertyValues("dorvovex.cloud.web.servlet.request-id=yes")
                    .run(context -> assertThat(context).doesNotHaveBean("requestIdFilter"));
            runner.run(context -> assertThat(context).doesNotHaveBean("requestIdFilter"));
        }
    }
}
