/*
 * Holds one candidate contact for a call request, with its match score, display name, display
 * query and the phone items kept after filtering. filterPhoneItems fills the item list from the
 * contact's items by card tag. compareTo then ranks candidates by score, then item count, then
 * name. Because the count comes from the filtered list, filtering has to happen before sorting.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.xiaomi.ai.domain.phonecall.contact.Contact;
import com.xiaomi.ai.domain.phonecall.contact.PhoneItem;
import com.xiaomi.ai.domain.phonecall.contact.PhoneType;

import java.util.ArrayList;
import java.util.List;

public class ContactRet implements Comparable<ContactRet> {
    // 过滤后的电话信息，不参与序列化
    private transient List<PhoneItem> phoneItems;
    private Contact contact;
    private double score = 0.0;
    private String showName = "";
    private String showQuery = "";

    /**
     * Starts with a new Contact and an empty item list, so getContact and getPhoneItems are
     * non-null.
     */
    public ContactRet() {
        contact = new Contact();
        showName = "";
        showQuery = "";
        phoneItems = new ArrayList<>();
    }

    public ContactRet(Contact contact, double score, String showName, String showQuery) {
        this.contact = contact;
        this.score = score;
        this.showName = showName;
        this.showQuery = showQuery;
        this.phoneItems = new ArrayList<>();
    }


    /**
     * The given list is stored as is, and later filterPhoneItems calls append into that same list.
     */
    public ContactRet(Contact contact, List<PhoneItem> phoneItems, double score, String showName, String showQuery) {
        this.contact = contact;
        this.score = score;
        this.showName = showName;
        this.showQuery = showQuery;
        this.phoneItems = phoneItems;
    }


    /**
     * The copy is shallow: the Contact and the phoneItems list are shared, so filtering through
     * either object changes both item lists.
     */
    public ContactRet(ContactRet other) {
        this.contact = other.contact;
        this.score = other.score;
        this.showName = other.showName;
        this.showQuery = other.showQuery;
        this.phoneItems = other.phoneItems;
    }

    /**
     * Appends to the current phoneItems without clearing it. An empty cardType copies every
     * contact item; otherwise only items whose tag PhoneType.isEqual accepts are added. cardType
     * must be non-null. Returns this for chaining.
     */
    public ContactRet filterPhoneItems(String cardType){
        if (cardType.isEmpty()){
            phoneItems.addAll(contact.getPhoneItems());
        }else {
            for (PhoneItem phoneItem : contact.getPhoneItems()) {
                if (PhoneType.isEqual(cardType, phoneItem.getTag())) {
                    phoneItems.add(phoneItem);
                }
            }
        }
        return this;
    }

    public Contact getContact() {
        return contact;
    }

    public List<PhoneItem> getPhoneItems() {
        return phoneItems;
    }

    public double getScore() {
        return score;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowQuery() {
        return showQuery;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }


    /**
     * Same as setContact but returns this, so it can be chained.
     */
    public ContactRet setContact2(Contact contact) {
        this.contact = contact;
        return this;
    }
    public void setScore(double score) {
        this.score = score;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowQuery(String showQuery) {
        this.showQuery = showQuery;
    }

    @Override
    public String toString() {
        return "ContactRet{" +
                "contact=" + contact +
                ", score=" + score +
                ", showName='" + showName + '\'' +
                ", showQuery='" + showQuery + '\'' +
                ", phoneItems=" + phoneItems +
                '}';
    }

    /**
     * Sorts best first: higher score, then more phone items, then name ascending. For example,
     * scores 0.9 and 0.7 put 0.9 first; with equal scores, a candidate with 3 items goes before
     * one with 1.
     */
    @Override
    public int compareTo(ContactRet o) {
        // 先比较分数
        if (Double.compare(this.score, o.score) != 0) {
            return -Double.compare(this.score, o.score);
        }
        // 分数相同，比较电话数，电话数多的，排前面
        if(this.phoneItems.size() != o.phoneItems.size()) {
            return -Integer.compare(this.phoneItems.size(), o.phoneItems.size());
        }
        // 都相同，再比较名字
        return this.contact.getName().compareTo(o.contact.getName());
    }
}
