/*
 * Top-level reply for the phone-call domain, bundling the domain, action name, text, content and
 * intention.
 */
package com.xiaomi.ai.domain.phonecall.common;

public class PhoneCallAnswer {

    /**
     * Defaults are domain "phonecall", the QUERY action's string and empty text. Content and
     * intention stay null until set, so readers must check them.
     */
    private String domain = "phonecall";
    private String action = ActionType.QUERY.toString();
    private String text = "";
    private PhoneCallContent content = null;
    private PhoneCallIntention intention = null;

    public String getAction() {
        return action;
    }

    public PhoneCallContent getContent() {
        return content;
    }

    public String getDomain() {
        return domain;
    }

    public PhoneCallIntention getIntention() {
        return intention;
    }

    public String getText() {
        return text;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(PhoneCallContent content) {
        this.content = content;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIntention(PhoneCallIntention intention) {
        this.intention = intention;
    }

    public void setText(String text) {
        this.text = text;
    }
}
