/*
 * Abstraction for testing input against a phone-number description's pattern.
 */
package app.phone;

import com.google.i18n.phonenumbers.Phonemetadata;

public interface NumberPatternMatcher {
    boolean matchesNumberPattern(CharSequence input, Phonemetadata.PhoneNumberDesc description, boolean allowPartialMatch);
}
