package schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.lang.reflect.Type;

/**
 * Interface that can be implemented by providers of JSON Schema representation.
 */
public interface SchemaProvider
{
    /**
     * Method to use for creating JSON Schema for a given
     * Java type.
     * 
     * @param provider Serializer provider to use
     * @param type Java type to produce schema for.
     * 
     * @return Constructed schema
     */
    public JsonNode getSchema(SerializerProvider provider, Type type);

    /**
     * Method to use for creating JSON Schema for a given Java type.
     */
    public JsonNode getSchema(SerializerProvider provider, Type type,
            boolean isOptional);
}
