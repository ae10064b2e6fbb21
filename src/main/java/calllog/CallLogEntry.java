package calllog;

/**
 * The newest call-log row as the dialpad reads it: its number and phone account id.
 */
public class CallLogEntry {
    private String number;
    private String phoneAccountId;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoneAccountId() {
        return phoneAccountId;
    }

    public void setPhoneAccountId(String phoneAccountId) {
        this.phoneAccountId = phoneAccountId;
    }
}
