/*
 * Holds per-thread request values in a map that `ThreadLocal.withInitial` creates empty on each
 * thread's first access. `clear` drops the whole map, so the next access starts fresh; pooled
 * threads keep stale values until it is called.
 */
package xyz.dorvovex.cloud.commons.web.context;

import java.util.HashMap;
import java.util.Map;

import lombok.experimental.UtilityClass;

/**
 * Values of the request that the current thread serves.
 */
@UtilityClass
public class RequestThreadContext {
    private final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

    public Object get(String key) {
        return CONTEXT.get().get(key);
    }

    public void put(String key, Object value) {
        CONTEXT.get().put(key, value);
    }

    public void clear() {
        CONTEXT.remove();
    }
}
