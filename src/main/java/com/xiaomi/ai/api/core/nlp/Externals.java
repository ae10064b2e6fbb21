/*
 * Defines an enum of acceptance outcomes, each tied to a fixed integer id, with UNKNOWN marked as
 * Jackson's default for unrecognized values.
 */
package com.xiaomi.ai.api.core.nlp;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public class Externals {

  public enum PPRejectionType {
    @JsonEnumDefaultValue UNKNOWN(0),
    Accept(1),
    Reject(2),
    Unclear(3);

    private int id;

    PPRejectionType(int i) {
      id = i;
    }

    public int getId() {
      return id;
    }
  }
}
