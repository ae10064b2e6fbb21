/*
 * Mutable holder for the outputs of one phone request: an intention, a toast, speech to synthesize
 * and an expect-speech directive. Each is set independently through its setter.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;

public class ParsedInstructions {

    /**
     * The instruction to execute.
     */
    private Phone.PhoneIntention intention = null;

    /**
     * Every field starts as null and stays null unless its setter is called, so callers must check
     * before using any of them.
     */
    private Template.Toast toast = null;

    private SpeechSynthesizer.Speak speak = null;

    private SpeechRecognizer.ExpectSpeech expectSpeech = null;

    public SpeechRecognizer.ExpectSpeech getExpectSpeech() {
        return expectSpeech;
    }

    public Phone.PhoneIntention getIntention() {
        return intention;
    }

    public SpeechSynthesizer.Speak getSpeak() {
        return speak;
    }

    public Template.Toast getToast() {
        return toast;
    }

    public void setExpectSpeech(SpeechRecognizer.ExpectSpeech expectSpeech) {
        this.expectSpeech = expectSpeech;
    }

    public void setIntention(Phone.PhoneIntention intention) {
        this.intention = intention;
    }

    public void setSpeak(SpeechSynthesizer.Speak speak) {
        this.speak = speak;
    }

    public void setToast(Template.Toast toast) {
        this.toast = toast;
    }
}
