/*
 * Holds one yellow-page DomainRecognizer, built eagerly in a singleton from fixed configuration
 * node names in the "phonecall" namespace, and uses it to judge whether a lattice is a yellow-page
 * call. If construction throws, the error is logged and the process exits.
 */
package com.xiaomi.ai.domain.phonecall.parser;

import com.xiaomi.ai.domain.phonecall.util.DomainRecognizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lattice.Lattice;

public class IntentRuleMatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(IntentRuleMatcher.class);
    private static final IntentRuleMatcher instance = new IntentRuleMatcher();
    private volatile DomainRecognizer yellowPageRecognizer;

    private IntentRuleMatcher() {
        try {
            String remoteZKNode = "phonecall-rules.conf";
            String positiveZKNode = "phonecall.intention.yellowpage.positive";
            String negativeZKNode = "phonecall.intention.yellowpage.negative";
            String ncNamespace = "phonecall";

            yellowPageRecognizer = new DomainRecognizer(ncNamespace, remoteZKNode, positiveZKNode, negativeZKNode);
        } catch (Exception e) {
            LOGGER.error("phonecall recognizer construct failed [{}]", e.getMessage());
            System.exit(-1);
        }
    }

    public static IntentRuleMatcher getInstance() {
        return instance;
    }

    /**
     * True only when the positive rules match and the negative rules do not.
     */
    public boolean isYellowPageCall(Lattice lattice, String domainName) {
        return yellowPageRecognizer.isDomain(lattice, domainName) && !yellowPageRecognizer.hitNegative(lattice, domainName);
    }
}
