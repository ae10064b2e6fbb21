/*
 * Returns true only for a SpeechRecognizer.RecognizeResult instruction whose payload is not final;
 * every other instruction counts as not interim.
 */
package com.xiaomi.ai.utils;

import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.Instruction;

public class RecognizeResultUtils {
  public static boolean isInterimResult(Instruction<?> recognizeResult) {
    if ("SpeechRecognizer.RecognizeResult".equals(recognizeResult.getFullName())) {
      return !((SpeechRecognizer.RecognizeResult) recognizeResult.getPayload()).isFinal();
    }

    return false;
  }
}
