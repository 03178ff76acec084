package com.jalvomex.app;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f0c0003;
        public static int playback_action_play = 0x7f0c008a;
        public static int playback_action_stop = 0x7f0c008b;
        public static int playback_error_code = 0x7f0c008c;
        public static int playback_error_invalid_url = 0x7f0c008d;
        public static int playback_error_signal = 0x7f0c008e;
        public static int playback_status_error = 0x7f0c008f;
        public static int playback_status_format = 0x7f0c0090;
        public static int playback_status_loading = 0x7f0c0091;
        public static int playback_status_paused = 0x7f0c0092;
        public static int playback_status_playing = 0x7f0c0093;
        public static int playback_status_ready = 0x7f0c0094;
        public static int playback_status_stopped = 0x7f0c0095;
        public static int playback_stream_url_label = 0x7f0c0096;
        public static int playback_stream_url_placeholder = 0x7f0c0097;
        public static int playback_test_instruction = 0x7f0c0098;
        public static int playback_test_title = 0x7f0c0099;
        public static int visible_product_name = 0x7f0c00a7;
        private string() {
        }
    }

    public static final class drawable {
        public static int ic_latingo_brand = 0x7f05005a;
        public static int ic_latingo_launcher_background = 0x7f05005b;
        public static int ic_latingo_launcher_foreground = 0x7f05005c;
        public static int ic_latingo_splash_logo = 0x7f05005d;
        public static int sonrisas_brand_logo = 0x7f05006c;
        public static int splash_background = 0x7f05006d;
        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;
        private mipmap() {
        }
    }

    public static final class style {
        public static int Theme_LatinGo = 0x7f0d0030;
        public static int Theme_LatinGo_Starting = 0x7f0d0031;
        private style() {
        }
    }

    public static final class color {
        public static int banner_fallback_end = 0x7f030002;
        public static int banner_fallback_start = 0x7f030003;
        private color() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0f0000;
        public static int data_extraction_rules = 0x7f0f0001;
        private xml() {
        }
    }

}
