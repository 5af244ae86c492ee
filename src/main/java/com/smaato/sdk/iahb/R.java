package com.smaato.sdk.iahb;

public final class R {
    private R() {
    }

    public static final class color {
        public static int smaato_sdk_core_countdown_bg = 0x7f060559;
        public static int smaato_sdk_core_progressbar_bg = 0x7f06055a;
        public static int smaato_sdk_core_ui_ctrl_almost_white = 0x7f06055b;
        public static int smaato_sdk_core_ui_ctrl_black = 0x7f06055c;
        public static int smaato_sdk_core_ui_ctrl_grey = 0x7f06055d;
        public static int smaato_sdk_core_ui_semitransparent = 0x7f06055e;

        private color() {
        }
    }

    public static final class dimen {
        public static int smaato_sdk_core_activity_countdown_text_size = 0x7f07037e;
        public static int smaato_sdk_core_activity_countdown_width_height = 0x7f07037f;
        public static int smaato_sdk_core_activity_margin = 0x7f070380;
        public static int smaato_sdk_core_activity_video_progress_bar_height = 0x7f070381;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int smaato_sdk_core_back = 0x7f080693;
        public static int smaato_sdk_core_back_disabled = 0x7f080694;
        public static int smaato_sdk_core_background = 0x7f080695;
        public static int smaato_sdk_core_browser_bottom_button_layout_bg = 0x7f080696;
        public static int smaato_sdk_core_browser_progress_bar = 0x7f080697;
        public static int smaato_sdk_core_browser_top_button_layout_bg = 0x7f080698;
        public static int smaato_sdk_core_circle_close = 0x7f080699;
        public static int smaato_sdk_core_close = 0x7f08069a;
        public static int smaato_sdk_core_count_down_bg = 0x7f08069b;
        public static int smaato_sdk_core_forward = 0x7f08069c;
        public static int smaato_sdk_core_forward_disabled = 0x7f08069d;
        public static int smaato_sdk_core_ic_browser_background_selector = 0x7f08069e;
        public static int smaato_sdk_core_ic_browser_backward_selector = 0x7f08069f;
        public static int smaato_sdk_core_ic_browser_forward_selector = 0x7f0806a0;
        public static int smaato_sdk_core_ic_browser_secure_connection = 0x7f0806a1;
        public static int smaato_sdk_core_lock = 0x7f0806a2;
        public static int smaato_sdk_core_open_in_browser = 0x7f0806a3;
        public static int smaato_sdk_core_progress_bar = 0x7f0806a4;
        public static int smaato_sdk_core_refresh = 0x7f0806a5;
        public static int smaato_sdk_core_video_progress_bar = 0x7f0806a6;
        public static int smaato_sdk_core_watermark = 0x7f0806a7;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnBackward = 0x7f090123;
        public static int btnClose = 0x7f090124;
        public static int btnForward = 0x7f090126;
        public static int btnLayoutBottom = 0x7f090127;
        public static int btnLayoutTop = 0x7f090128;
        public static int btnOpenExternal = 0x7f090129;
        public static int btnRefresh = 0x7f09012a;
        public static int progressBar = 0x7f090617;
        public static int smaato_sdk_core_progress_view_id = 0x7f0906d9;
        public static int tvHostname = 0x7f09079d;
        public static int webView = 0x7f090811;

        private id() {
        }
    }

    public static final class layout {
        public static int smaato_sdk_core_activity_internal_browser = 0x7f0c017c;

        private layout() {
        }
    }

    public static final class string {
        public static int smaato_sdk_core_browser_hostname_content_description = 0x7f120265;
        public static int smaato_sdk_core_btn_browser_backward_content_description = 0x7f120266;
        public static int smaato_sdk_core_btn_browser_close_content_description = 0x7f120267;
        public static int smaato_sdk_core_btn_browser_forward_content_description = 0x7f120268;
        public static int smaato_sdk_core_btn_browser_open_content_description = 0x7f120269;
        public static int smaato_sdk_core_btn_browser_refresh_content_description = 0x7f12026a;
        public static int smaato_sdk_core_fullscreen_dimension = 0x7f12026b;
        public static int smaato_sdk_core_no_external_browser_found = 0x7f12026c;

        private string() {
        }
    }

    public static final class style {
        public static int smaato_sdk_core_VideoProgressBar = 0x7f1304b5;
        public static int smaato_sdk_core_browserProgressBar = 0x7f1304b6;

        private style() {
        }
    }
}
