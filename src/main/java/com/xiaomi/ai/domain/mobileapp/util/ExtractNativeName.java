/*
 * Copies an intention's name back into raw-text form: it locates the name in the terminated text
 * and maps the start and end positions through indexList, which holds one raw-text index per
 * terminated-text character. The result becomes the hint name.
 */
package com.xiaomi.ai.domain.mobileapp.util;

import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;

import java.util.List;

public class ExtractNativeName {

  public static void setAppName(
      MobileAppIntention mobileAppIntention,
      String testRawText, String testTerminateText,
      List<Integer> indexList) {
    if (mobileAppIntention.getName() == null || mobileAppIntention.getName().isEmpty()) {
      return;
    }

    final String name = mobileAppIntention.getName();
    final int location = testTerminateText.indexOf(name);
    if (location < 0) {
      return;
    }
    // Example: raw "打开 微信", terminated "打开微信", indexList [0,1,3,4], name "微信". Location 2 maps to
    // start 3; 2+2 is not below size 4, so the end is the raw length 5, giving "微信".
    final int startIdx = indexList.get(location);
    final int endIdx =
        location + name.length() < indexList.size()
            ? indexList.get(location + name.length()) : testRawText.length();
    mobileAppIntention.setHintName(testRawText.substring(startIdx, endIdx));
  }

}
