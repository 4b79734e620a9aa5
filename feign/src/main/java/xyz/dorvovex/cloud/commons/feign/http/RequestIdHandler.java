package xyz.dorvovex.cloud.commons.feign.http;

/**
 * Interface for RequestId source which could be supported multi scenarios such as servlet 
 * and webflux.
 */
public interface RequestIdHandler {
    
    /**
     * Get request id for the current request.
     * @return request id.
     */
    String getRequestId();
}
