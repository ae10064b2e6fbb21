/*
 * Decides whether a tagged query belongs to a domain by matching two regular expressions, a
 * positive one and a negative one, each built from a string list read from a HOCON resource under
 * a configured key. The four-argument constructor stores both keys before calling init, which
 * needs them to compile the patterns. Each lattice check first walks the Lattice into an encoded
 * string, where tokens with a non-eps slot are replaced by that slot in angle brackets. It then
 * runs find on the encoded string, the raw query or both; the positive pattern must hit and the
 * negative one must not.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lattice.Lattice;
import lattice.LatticeNode;


import entity.Entity2;

public class DomainRecognizer implements Serializable {
    private static final long serialVersionUID = 2243331232603376288L;

    /**
     * Compiled alternation of the positive-key entries; it stays null until init or the setter
     * assigns it.
     */
    private Pattern postivePattern;
    private Pattern negativePattern;

    private String recongnizerName;
    /**
     * Config key naming the list of positive regex fragments; it must be set before init runs.
     */
    private String positiveKey;
    private String negativeKey;

    /**
     * Leaves keys and patterns null, so the setters must supply them before any check is called.
     */
    public DomainRecognizer() {
    }

    public DomainRecognizer(String oName, String resource, String positiveKey, String negativeKey) {
        this.recongnizerName = oName;
        this.positiveKey = positiveKey;
        this.negativeKey = negativeKey;
        init(resource);
    }

    /**
     * Joins every list entry with | into one alternation, so a match of any entry counts as a hit,
     * and substring strips the trailing | left by the loop. Entries are not quoted, so regex
     * metacharacters in them keep their meaning. For ["a", "b"] the loop builds "a|b|" and returns
     * "a|b"; an empty list leaves "", where substring(0, -1) throws.
     */
    private String getPattern(Config config, String key) {
        String pattern = "";
        for (String item : config.getStringList(key)) {
            pattern += item + "|";
        }
        pattern = pattern.substring(0, pattern.length() - 1);

        return pattern;
    }

    /**
     * Concatenates, with no separator, the tokens whose slot equals name ignoring case. The walk
     * starts at the node after BOS and stops at the node whose next is null, so that final node is
     * never read.
     */
    private String queryWithNameSlot(Lattice tagger) {
        LatticeNode node = tagger.getBos().getNext();
        StringBuilder encodeQuery = new StringBuilder();
        while (node.getNext() != null) {
            Entity2 tag = node.getEntity();
            if (tag.getSlot().toLowerCase().equals("name")) {
                encodeQuery.append(tag.getToken());
            }
            node = node.getNext();
        }

        return encodeQuery.toString();
    }

    /**
     * Uses the same walk, but tokens with slot eps stay as text and every other token becomes its
     * slot in angle brackets. For example, tokens call/eps and mom/name give call<name>, so
     * positive patterns can match slot placeholders instead of specific words.
     */
    private String queryWithSlots(Lattice tagger) {
        LatticeNode node = tagger.getBos().getNext();
        StringBuilder encodeQuery = new StringBuilder();
        while (node.getNext() != null) {
            Entity2 tag = node.getEntity();
            if (tag.getSlot().equals("eps")) {
                encodeQuery.append(tag.getToken());
            } else {
                encodeQuery.append("<").append(tag.getSlot()).append(">");
            }
            node = node.getNext();
        }

        return encodeQuery.toString();
    }

    public String getNegativeKey() {
        return this.negativeKey;
    }

    public Pattern getNegativePattern() {
        return this.negativePattern;
    }

    public String getPositiveKey() {
        return this.positiveKey;
    }

    public Pattern getPostivePattern() {
        return this.postivePattern;
    }

    public String getRecongnizerName() {
        return this.recongnizerName;
    }

    /**
     * True when the negative pattern hits either the raw query or its slot-encoded form.
     */
    public boolean hitNegative(Lattice tagger, String query) {
        String encodedQuery = queryWithSlots(tagger);

        Matcher matNegativeQuery = this.negativePattern.matcher(query);
        Matcher matNegativeEncodeQuery = this.negativePattern.matcher(encodedQuery);

        return matNegativeQuery.find() || matNegativeEncodeQuery.find();
    }

    /**
     * Reads the resource as UTF-8, parses it with Typesafe Config, and compiles both patterns from
     * the lists under positiveKey and negativeKey. An IOException is only printed, which leaves
     * the patterns unchanged, and they are null on a fresh instance. Other exceptions from parsing
     * or from a missing key propagate.
     */
    public void init(String resource) {
        try (InputStreamReader reader = new InputStreamReader(
                EdgeUpdatedResourceLoader.getResourceStream(resource), StandardCharsets.UTF_8)) {
            Config config = ConfigFactory.parseReader(reader);
            this.postivePattern = Pattern.compile(getPattern(config, this.positiveKey));
            this.negativePattern = Pattern.compile(getPattern(config, this.negativeKey));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The positive pattern is tried only on the encoded form, so it is written against slot
     * placeholders. The negative pattern is tried on both the raw and the encoded text, and either
     * hit rejects the query.
     */
    public boolean isDomain(Lattice tagger, String query) {
        String encodedQuery = queryWithSlots(tagger);

        Matcher matPostivePattern = this.postivePattern.matcher(encodedQuery);
        Matcher matNegativeQuery = this.negativePattern.matcher(query);
        Matcher matNegativeEncodeQuery = this.negativePattern.matcher(encodedQuery);

        boolean hitPositive = matPostivePattern.find();
        boolean hitNegativeQuery = matNegativeQuery.find();
        boolean hitNegativeEncodeQuery = matNegativeEncodeQuery.find();
        return hitPositive && !hitNegativeQuery && !hitNegativeEncodeQuery;
    }

    /**
     * Also encodes just the name-slot tokens. When the negative pattern hits there, the raw-query
     * negative hit is ignored, because it may come from the name itself. Only the encoded query,
     * where the name appears as <name>, can then reject.
     */
    public boolean isDomainWithName(Lattice tagger, String query) {
        String encodedName = queryWithNameSlot(tagger);
        Matcher matNegativeSubQuery = this.negativePattern.matcher(encodedName);

        String encodedQuery = queryWithSlots(tagger);
        Matcher matPostivePattern = this.postivePattern.matcher(encodedQuery);
        Matcher matNegativeQuery = this.negativePattern.matcher(query);
        Matcher matNegativeEncodeQuery = this.negativePattern.matcher(encodedQuery);
        boolean hitPositive = matPostivePattern.find();
        boolean hitNegativeQuery = matNegativeQuery.find();
        boolean hitNegativeEncodeQuery = matNegativeEncodeQuery.find();
        boolean hitNegativeSubQuery = matNegativeSubQuery.find();
        // a negative hit inside the name slot alone does not reject the query
        if (hitNegativeSubQuery) {
            return hitPositive && !hitNegativeEncodeQuery;
        } else {
            return hitPositive && !hitNegativeQuery && !hitNegativeEncodeQuery;
        }
    }

    /**
     * Works on a plain string without a lattice, so no slot encoding happens; the positive pattern
     * must hit and the negative must not.
     */
    public boolean isValid(String query) {
        Matcher matPostivePattern = this.postivePattern.matcher(query);
        Matcher matNegativePattern = this.negativePattern.matcher(query);

        return matPostivePattern.find() && !matNegativePattern.find();
    }

    public void setNegativeKey(String negativeKey) {
        this.negativeKey = negativeKey;
    }

    public void setNegativePattern(Pattern negativePatternternPattern) {
        this.negativePattern = negativePatternternPattern;
    }

    public void setPositiveKey(String positiveKey) {
        this.positiveKey = positiveKey;
    }

    public void setPostivePattern(Pattern postivePattern) {
        this.postivePattern = postivePattern;
    }

    public void setRecongnizerName(String name) {
        this.recongnizerName = name;
    }
}
