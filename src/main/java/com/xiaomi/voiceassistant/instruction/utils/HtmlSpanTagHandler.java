/*
 * Adds font-size and strikethrough spans for font and del tags while an HTML parser builds the
 * text. An opening tag records the current output length as the span start. For font it also
 * records the size attribute. The matching closing tag pops that start and spans it to the current
 * end. Both tags share one positions stack, so correctly nested tags pair up last-in, first-out.
 */
package com.xiaomi.voiceassistant.instruction.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;

import java.util.Collection;
import java.util.Stack;

import org.xml.sax.Attributes;

import app.voice.assistant.AppRegistry;

public class HtmlSpanTagHandler implements HtmlTagUtils.TagHandler {

    /**
     * Start offsets for both tag kinds; it is created on first use and holds one entry for each
     * open font or del tag.
     */
    public Stack<Integer> positions;
    /**
     * Raw size attribute strings for open font tags, kept in step with their entries in positions.
     */
    public Stack<String> sizes;

    @Override
    public boolean handleTag(final boolean opening, final String tag,
                             Editable output, final Attributes attributes) {
        if (opening) {
            handleStartTag(tag, output, attributes); // opening tag
        } else {
            handleEndTag(tag, output, attributes); // closing tag
        }
        // Returns true for del on both opening and closing, and false for font and every other
        // tag.
        return isDelTag(tag);
    }

    public final boolean isDelTag(final String tag) {
        return tag.equalsIgnoreCase("del");
    }

    public final void handleStartTag(final String tag, Editable output, final Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            startFont(output, attributes);
        } else if (tag.equalsIgnoreCase("del")) {
            markDelStart(output);
        }
    }

    public final void handleEndTag(final String tag, Editable output, final Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            applyFontSize(output);
        } else if (tag.equalsIgnoreCase("del")) {
            applyStrikethrough(output);
        }
    }

    public final void startFont(Editable output, Attributes attributes) {
        if (positions == null) {
            positions = new Stack<>();
        }
        // For example, if "Hi " is already written, 3 is pushed, so the tag's content starts at
        // index 3.
        positions.push(output.length());
        if (sizes == null) {
            sizes = new Stack<>();
        }
        sizes.push(HtmlTagUtils.getAttributeValue(attributes, "size"));
    }

    public final void markDelStart(Editable output) {
        if (positions == null) {
            positions = new Stack<>();
        }
        positions.push(output.length());
    }

    public final void applyFontSize(Editable output) {
        // Only sizes is checked, so a closing font with no recorded size adds no span.
        if (!isNullOrEmpty(sizes)) {
            try {
                String mysize = sizes.pop();
                int fontStart = positions.pop();
                // The pattern is a character class, so it splits at any single d, p, i, x, s or |;
                // for "14px" or "14sp", split[0] is "14".
                String[] split = mysize.split("[dp|dip|px|sp]");
                float fontSizePx = Float.parseFloat(split[0]);
                // The number is converted as sp whatever unit followed it; 14 at a scale of 2
                // gives 28 px.
                int fontSizePxToSp = spToPx(AppRegistry.getAppContext(), fontSizePx);
                output.setSpan(new AbsoluteSizeSpan(fontSizePxToSp), fontStart,
                        output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // A parse failure or empty stack is swallowed, and entries popped before the
                // failure stay consumed.
                e.printStackTrace();
            }
        }
    }

    public final void applyStrikethrough(Editable output) {
        // The pop is unguarded: a closing del with no recorded start throws EmptyStackException,
        // or NullPointerException if positions was never created.
        output.setSpan(new StrikethroughSpan(), positions.pop(),
                output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int spToPx(Context context, float spVal) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 28.6
        // becomes 29.
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
