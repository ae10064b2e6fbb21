/*
 * Builds a token filter that walks a Jackson JsonPointer one segment at a time as parsing descends
 * into objects and arrays. Objects and arrays themselves pass through unchanged, and only
 * `includeElement` and `includeProperty` step the pointer forward. Each step yields one of three
 * results: null to drop the value, `INCLUDE_ALL` to keep it whole, or a new filter holding the
 * remaining pointer.
 */
package app.jsonfilter;

public class JsonPointerFilter extends TokenFilter {

    public final com.fasterxml.jackson.core.JsonPointer pointer;

    public JsonPointerFilter(String pathExpr) {
        this(com.fasterxml.jackson.core.JsonPointer.e(pathExpr));
    }

    public JsonPointerFilter(com.fasterxml.jackson.core.JsonPointer pointerToInclude)
    {
        pointer = pointerToInclude;
    }

    @Override
    public boolean isIncluded() {
        return pointer.h();
    }


    @Override
    public TokenFilter filterStartObject() {
        return this;
    }

    @Override
    public TokenFilter filterStartArray() {
        return this;
    }

    @Override
    public TokenFilter includeElement(int index) {
        // `f(index)` gives the pointer for this element. When it is null, this element and
        // everything under it are dropped.
        com.fasterxml.jackson.core.JsonPointer next = pointer.f(index);
        if (next == null) {
            return null;
        }
        // When `next.h()` is true, the subtree is kept whole. Otherwise filtering carries on below
        // with a new filter that holds `next`.
        return next.h() ? INCLUDE_ALL : new JsonPointerFilter(next);
    }

    @Override
    public TokenFilter includeProperty(String name) {
        // Same three-way result as `includeElement`, but `g(name)` is keyed by property name
        // instead of index.
        com.fasterxml.jackson.core.JsonPointer next = pointer.g(name);
        if (next == null) {
            return null;
        }
        return next.h() ? INCLUDE_ALL : new JsonPointerFilter(next);
    }

    @Override
    public String toString() {
        return "[JsonPointerFilter at: "+pointer+"]";
    }

}
