package tokenizer.dict;

import static org.junit.Assert.assertArrayEquals;

import java.io.InputStream;
import java.util.zip.DeflaterInputStream;
import java.util.zip.InflaterInputStream;

import org.junit.Test;

public class TokenizerTest {
    private static InputStream resource(String name) {
        return TokenizerTest.class.getResourceAsStream("/lite/" + name);
    }

    @Test
    public void weightsFromACompressedStreamAreReadWhole() throws Exception {
        Tokenizer plain = new Tokenizer();
        plain.load(resource("word-dict.dic"), resource("word-prop.dic"));
        Tokenizer compressed = new Tokenizer();
        compressed.load(resource("word-dict.dic"),
                new InflaterInputStream(new DeflaterInputStream(resource("word-prop.dic"))));

        assertArrayEquals(plain.weights, compressed.weights);
    }
}
