/*
 * Implements NumberPatternMatcher with java.util.regex. It takes the description's national-number
 * pattern and compiles it through a 100-entry PatternCache keyed by the pattern text.
 */
package app.phone;

import com.google.i18n.phonenumbers.Phonemetadata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexNumberMatcher implements NumberPatternMatcher {
    public final PatternCache patternCache = new PatternCache(100);

    public static NumberPatternMatcher create() {
        return new RegexNumberMatcher();
    }

    /**
     * lookingAt requires a match starting at the first character. Example: pattern "\d{3}" on
     * "1234" passes lookingAt but fails matches, so the result is allowPartialMatch.
     */
    public static boolean matchesPattern(CharSequence input, Pattern pattern, boolean allowPartialMatch) {
        Matcher matcher = pattern.matcher(input);
        if (!matcher.lookingAt()) {
            return false;
        }
        if (matcher.matches()) {
            return true;
        }
        return allowPartialMatch;
    }

    @Override
    public boolean matchesNumberPattern(CharSequence input, Phonemetadata.PhoneNumberDesc description, boolean allowPartialMatch) {
        String pattern = description.getNationalNumberPattern();
        // An empty national-number pattern gives no match, before any regex is compiled.
        if (pattern.length() == 0) {
            return false;
        }
        return matchesPattern(input, patternCache.getPattern(pattern), allowPartialMatch);
    }
}
