/*
 * Plain data holder for a tone request, with a request id, a vendor id and a list of speak
 * strings. Each field is stored and returned directly by its own setter and getter.
 */
package com.xiaomi.voiceassistant.definevendor.bean;

import java.util.List;

public class CustToneRequest {
    String request_id;
    List<String> speak;
    String vendor_id;

    public String getRequest_id() {
        return this.request_id;
    }

    public List<String> getSpeak() {
        return this.speak;
    }

    public String getVendor_id() {
        return this.vendor_id;
    }

    public void setRequest_id(String str) {
        this.request_id = str;
    }

    public void setSpeak(List<String> list) {
        this.speak = list;
    }

    public void setVendor_id(String str) {
        this.vendor_id = str;
    }
}
