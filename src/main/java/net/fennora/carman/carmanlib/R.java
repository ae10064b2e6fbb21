package net.fennora.carman.carmanlib;

public final class R {

    public static final class string {
        private string() { }
        public static final int app_name = 2131820648;
        public static final int foreground_notification_ec_running;
        public static final int foreground_notification_projection_running;
        public static final int foreground_notification_location_running = 2131821257;
        public static final int fennora_mirror_fail_for_single_app;
        public static final int true_mirror_service_running;

        public static final int wifi_p2p_error_100001;
        public static final int wifi_p2p_error_100002;
        public static final int wifi_p2p_error_100003;
        public static final int wifi_p2p_error_100004;
        public static final int wifi_p2p_error_100005;
        public static final int wifi_p2p_error_100006;
        public static final int wifi_p2p_error_100007;
        public static final int wifi_p2p_error_100008;
        public static final int wifi_p2p_error_100009;
        public static final int wifi_p2p_error_100010;
        public static final int wifi_p2p_error_100011;
        public static final int wifi_p2p_error_100012;
        public static final int wifi_p2p_error_100013;

        public static final int locked_tips;
        public static final int locked_tips_1;
        public static final int locked_tips_2;
        public static final int locked_tips_n = 2131821358;

        public static final int please_operation_phone;
        public static final int please_unlock_phone_first;
        public static final int phone_app_vm;
        public static final int phone_app_vm_gwm05;
        public static final int reversing_control;
        public static final int cannot_reverse_control = 2131820757;

        static {
            foreground_notification_ec_running = 2131821256;
            foreground_notification_projection_running = 2131821258;

            fennora_mirror_fail_for_single_app = 2131821131;
            true_mirror_service_running = 2131822478;
            wifi_p2p_error_100001 = 2131822769;
            wifi_p2p_error_100002 = 2131822770;
            wifi_p2p_error_100003 = 2131822771;
            wifi_p2p_error_100004 = 2131822772;
            wifi_p2p_error_100005 = 2131822773;
            wifi_p2p_error_100006 = 2131822774;
            wifi_p2p_error_100007 = 2131822775;
            wifi_p2p_error_100008 = 2131822776;
            wifi_p2p_error_100009 = 2131822777;
            wifi_p2p_error_100010 = 2131822778;
            wifi_p2p_error_100011 = 2131822779;
            wifi_p2p_error_100012 = 2131822780;
            wifi_p2p_error_100013 = 2131822781;
            locked_tips = 2131821355;
            locked_tips_1 = 2131821356;
            locked_tips_2 = 2131821357;

            please_operation_phone = 2131821977;
            please_unlock_phone_first = 2131821980;
            phone_app_vm = 2131821929;
            phone_app_vm_gwm05 = 2131821930;
            reversing_control = 2131822127;
        }
    }

    public static final class style {
        private style() { }
        public static final int BackgroundNoTitleBar = 2131886127;
    }

}
