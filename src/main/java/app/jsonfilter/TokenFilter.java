/*
 * Base token filter whose hooks each return `this`, or `true` from `isIncluded`, so every token is
 * kept unless a subclass overrides a hook. The hooks for starting an object or array and for
 * choosing an element, property or value each return the filter to use for that content.
 * `INCLUDE_ALL` is one shared instance of this base class.
 */
package app.jsonfilter;

import com.fasterxml.jackson.core.JsonParser;

public class TokenFilter {

    // // // Methods for filter implementations to override

    public void reset() {
    }

    public boolean isIncluded() { return true; }

    public TokenFilter filterStartObject() {
        return this;
    }

    public TokenFilter filterStartArray() {
        return this;
    }

    public TokenFilter includeElement(int index) {
        return this;
    }

    public TokenFilter includeProperty(String name) {
        return this;
    }

    /**
     * `elementsWritten` is ignored here. Returning `this` keeps the value.
     */
    public TokenFilter includeValue(int elementsWritten) {
        return this;
    }

    /**
     * Delegates to `isIncluded()`, so a subclass that only overrides `isIncluded` also controls
     * this check.
     */
    public boolean includeParser(JsonParser p) {
        return isIncluded();
    }

    // // // Overridden standard methods
    @Override
    public String toString() {
        // Identity check: only the shared constant prints this name, while other plain instances
        // use Object's default text.
        if (this == INCLUDE_ALL) {
            return "TokenFilter.INCLUDE_ALL";
        }
        return super.toString();
    }

    // // // Additional public constants

    /**
     * Filter instance that will simply include all tokens.
     */
    public final static TokenFilter INCLUDE_ALL = new TokenFilter();
}
