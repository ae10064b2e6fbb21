/*
 * Holds a public, mutable string-to-string hash map that callers fill and read directly.
 */
package tokenizer.dict;

import java.util.HashMap;
import java.util.Map;

public class StringMap {
	public Map<String, String> entries;

	public StringMap() {
		entries = new HashMap<String, String>();
	}

}
