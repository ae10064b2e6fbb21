/*
 * A value holder for one chosen TTS voice. TtsVendorSettings builds it from preferences, saves it,
 * and hands it to the trigger downloader, which uses its vendor id for file paths.
 */
package com.xiaomi.voiceassistant.utils.model;

public class TtsVendorConfig {
    public String speaker;
    public String vendor;
    public String vendorId;
    public String accountId;
    public String emotion;


    public TtsVendorConfig(String vendor, String speaker, String vendorId, String accountId) {
        this.vendor = vendor;
        this.speaker = speaker;
        this.vendorId = vendorId;
        // A null account id becomes "", so stored and compared account ids are never null. The
        // other arguments are kept as given.
        if (accountId == null) {
            accountId = "";
        }
        this.accountId = accountId;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmotion() {
        return emotion;
    }



    public String getVendor() {
        return vendor;
    }

    public String getVendorId() {
        return vendorId;
    }

    /**
     * Only this constructor sets emotion; the four-argument form leaves it null. All fields are
     * public and can change after construction.
     */
    public TtsVendorConfig(String vendor, String speaker, String vendorId, String accountId, String emotion) {
        this.vendor = vendor;
        this.speaker = speaker;
        this.vendorId = vendorId;
        if (accountId == null) {
            accountId = "";
        }
        this.accountId = accountId;
        this.emotion = emotion;
    }
}
