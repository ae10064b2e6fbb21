/*
 * Holds a single Jackson ObjectMapper taken from APIUtils at construction, exposed as a public
 * field.
 */
package app.offline2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.common.APIUtils;

public class ObjectMapperHolder {
    public ObjectMapper objectMapper = APIUtils.getObjectMapper();
}
