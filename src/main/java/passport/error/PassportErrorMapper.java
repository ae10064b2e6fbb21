/*
 * Turns a numeric passport error code into the string resource id of its user-facing message. Code
 * 0 means no error and maps to resource id 0; hasError uses the same convention.
 */
package passport.error;

import com.xiaomi.account.passportsdk.account_sso.R;

/**
 * 错误码映射
 */
public class PassportErrorMapper {
    public int errorCode;
    public PassportErrorMapper(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Callers should check hasError, or test for a zero result, before loading the id, because 0
     * is not a valid Android resource id.
     */
    public int getMessageResId() {
        int messageResId;
        switch (errorCode) {
            case 0:
                messageResId = 0;
                break;
            case 1:
                messageResId = R.string.passport_bad_authentication;
                break;
            case 2:
                messageResId = R.string.passport_error_network;
                break;
            case 3:
                messageResId = R.string.passport_error_server;
                break;
            case 4:
                messageResId = R.string.passport_access_denied;
                break;
            case 6:
                messageResId = R.string.passport_sns_access_token_expired_warning;
                break;
            case 7:
                messageResId = R.string.passport_wrong_vcode;
                break;
            case 8:
                messageResId = R.string.passport_error_dup_binded_email;
                break;
            case 9:
                messageResId = R.string.passport_error_invalid_bind_address;
                break;
            case 10:
                messageResId = R.string.passport_get_phone_verifycode_exceed_limit;
                break;
            case 11:
                messageResId = R.string.passport_exceed_binded_phone_times_notice;
                break;
            case 12:
                messageResId = R.string.passport_wrong_captcha;
                break;
            case 13:
                messageResId = R.string.passport_resend_email_reach_limit_message;
                break;
            case 14:
                messageResId = R.string.passport_error_device_id;
                break;
            case 17:
                messageResId = R.string.passport_wrong_phone_number_format;
                break;
            // Any code without its own case lands here. Examples are 5, 15, 16, anything above 17
            // and negative codes: for errorCode 5 the result is passport_error_unknown.
            default:
                messageResId = R.string.passport_error_unknown;

        }

        return messageResId;
    }

    /**
     * Only 0 counts as success, so unknown codes still report an error even though they map to a
     * generic message.
     */
    public boolean hasError() {
        return this.errorCode != 0;
    }

}
