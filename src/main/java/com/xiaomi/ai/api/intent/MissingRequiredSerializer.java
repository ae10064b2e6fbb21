/*
 * Fails Jackson serialization on purpose and writes no output. Both serialize entry points hand
 * the generator to throwMissingRequired. That method walks the output contexts from innermost to
 * root, builds a path of where the value sits, passes the outermost non-null current value and the
 * path to Utils.dumpValue, and throws a JsonGenerationException.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import lombok.SneakyThrows;

public class MissingRequiredSerializer extends StdSerializer<Object> {
    public MissingRequiredSerializer() {
        super(Object.class);
    }
    
    // Builds the path of the missing value from the output context chain and fails serialization
    @SneakyThrows
    public final void throwMissingRequired(JsonGenerator gen) throws JsonGenerationException {
    	StringBuilder builder = new StringBuilder();   	
    	
    	JsonStreamContext outputContext = gen.getOutputContext();

    	Object currentValue = outputContext.getCurrentValue();
    	
    	// Segments are inserted at position 0 because the walk goes upward. So for a field name
    	// inside element 2 of an array under field tasks, the message reads
    	// [SomeClass]/tasks/[2]/name. SomeClass is the class of the latest non-null value seen
    	// below the root.
    	while(outputContext != null) {
    		if(outputContext.inRoot()) {
    			builder.insert(0, "[" + currentValue.getClass().getName() + "]");    			
    		}
    		else if(outputContext.inArray()) {
    			builder.insert(0, "/[" + outputContext.getCurrentIndex() + "]");
    		}
    		else {
        		builder.insert(0,"/" + outputContext.getCurrentName());    			
    		}
    		
    		// Keeps the last non-null value found, so contexts without a current value do not
    		// erase an outer one.
    		if(outputContext.getCurrentValue() != null) {
    			currentValue = outputContext.getCurrentValue();
    		}
    		
    		outputContext = outputContext.getParent();
    	}
    	
    	Utils.dumpValue(currentValue, builder);
    	
    	throw new JsonGenerationException(String.format("Missing required value: %s", builder.toString()));
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws JsonGenerationException {
    	throwMissingRequired(gen);
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator gen, SerializerProvider serializers, TypeSerializer typeSer) throws JsonGenerationException {
    	throwMissingRequired(gen);
    }
}
