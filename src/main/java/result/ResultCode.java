/*
 * Bundles a numeric result code with a label and an optional detail string; detail stays null when
 * the two-argument constructor is used.
 */
package result;

public class ResultCode {
    public int code;
    public String label;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return this.detail;
    }

    public String detail;
    public ResultCode(int code,String label) {
        this.code = code;
        this.label = label;
    }
    public ResultCode(int code, String label, String detail) {
        this.code = code;
        this.label = label;
        this.detail = detail;
    }

}
