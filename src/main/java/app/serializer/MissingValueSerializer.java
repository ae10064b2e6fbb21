/*
 * A Jackson serializer that fails on every value it is assigned: serialize and serializeWithType
 * both throw a JsonGenerationException naming where in the output the value sat. That location is
 * built by walking the generator's output contexts from the current one up to the root.
 */
package app.serializer;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.xiaomi.ai.api.common.Utils;

import lombok.SneakyThrows;

public class MissingValueSerializer extends StdSerializer<Object>
{
    public MissingValueSerializer()
    {
        super(Object.class);
    }

    /**
     * SneakyThrows lets the checked JsonGenerationException leave the Jackson overrides, which
     * declare no throws clause here.
     */
    @SneakyThrows
    public final void throwMissingValue(JsonGenerator jsonGenerator)
    {
        StringBuilder path = new StringBuilder();

        JsonStreamContext context = jsonGenerator.getOutputContext();
        Object value = context.getCurrentValue();
        while (context != null)
        {
            // Segments are prepended, so the path reads root first, e.g.
            // [com.example.Order]/items/[2]/name; the root segment uses the class of the outermost
            // non-null value found below the root.
            if (context.inRoot())
            {
                path.insert(0, "[" + value.getClass().getName() + "]");
            }
            else
            {
                path.insert(0, context.inArray() ? "/[" + context.getCurrentIndex() + "]" : "/" + context.getCurrentName());
            }
            if (context.getCurrentValue() != null)
            {
                value = context.getCurrentValue();
            }
            context = context.getParent();
        }

        // Utils.dumpValue receives the outermost non-null current value seen during the walk,
        // together with the path, before the exception is thrown.
        Utils.dumpValue(value, path);
        throw new JsonGenerationException(String.format("Missing required value: %s", path.toString()));
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers)
    {
        throwMissingValue(gen);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator gen, SerializerProvider serializers, TypeSerializer typeSer)
    {
        throwMissingValue(gen);
    }
}
