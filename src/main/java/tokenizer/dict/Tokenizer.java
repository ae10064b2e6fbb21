/*
 * Loads a trie and a matching array of word weights from two streams, then turns trie matches at a
 * position into index-weight pairs. load must run before tokenize, because weights stays null
 * until then and every match index is looked up in it.
 */
package tokenizer.dict;

import com.xiaomi.ai.nlp.tokenizer.dict.SpecialWord;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import trie.TrieMatcher;

public class Tokenizer {

	public TrieMatcher trie;
	public int[] weights;

	public Tokenizer() {
		trie = new TrieMatcher();
		weights = null;
	}

	/**
	 * @param inputStream
	 *            trie buffer data
	 * @param inputStream2
	 *            word weights, stored as big-endian ints
	 */
	public boolean load(InputStream inputStream, InputStream inputStream2)
			throws IOException {
		// Both streams are closed inside this method, so callers must not use them afterwards.
		trie.load(inputStream);
		inputStream.close();

		DataInputStream in = new DataInputStream(new BufferedInputStream(
				inputStream2, 16 * 1024));
		// Counts whole ints from all bytes in the stream, so 10 bytes give 2 weights and trailing
		// bytes are dropped.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[16 * 1024];
		for (int r; (r = in.read(chunk)) != -1;) {
			buf.write(chunk, 0, r);
		}
		ByteBuffer data = ByteBuffer.wrap(buf.toByteArray());
		int n = data.capacity() / 4;
		weights = new int[n];
		for (int i = 0; i < n; ++i) {
			// The absolute getInt reads big-endian by default, which fits the stored format; the
			// bytes 00 00 01 00 give 256.
			weights[i] = data.getInt(i * 4);
		}
		in.close();
		inputStream2.close();

		return true;

	}

	public List<Match> tokenize(String input, final int offset) {

		List<Integer> matchs = trie.match(input, offset, 0,
				0);

		List<Match> result = new ArrayList<Match>();
		for (Integer index : matchs) {
			// A match index must be below weights.length, so the trie and the weight data have to
			// come from the same dictionary.
			result.add(new Match(index, weights[index]));
		}
		// When nothing matches, one unknown-word entry with weight 1 is returned, so callers
		// always get at least one match.
		if (result.isEmpty()) {
			result.add(new Match(SpecialWord.UNK_WORD.getIndex(), 1));
		}
		return result;
	}

	public static class Match {

		public int index;
		public int weight;

		public Match(int index, int weight) {
			this.index = index;
			this.weight = weight;
		}

	}

}
