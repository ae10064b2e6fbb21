/*
 * Wraps a public hash set of words next to a count field that nothing here updates. getWords
 * returns the live set, not a copy.
 */
package tokenizer.dict;

import java.util.HashSet;
import java.util.Set;

public class WordSet {
	public Set<String> words ;
	public int count;
	public WordSet(){
		words = new HashSet<String>();
		count =0;
	}
	
	public Set<String> getWords() {
		return words;
	}
	

}
