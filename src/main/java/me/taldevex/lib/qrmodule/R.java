package me.taldevex.lib.qrmodule;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int possible_result_points = 2131034724;
        public static final int result_view = 2131034736;
        public static final int viewfinder_frame = 2131034763;
        public static final int viewfinder_laser = 2131034764;
        public static final int viewfinder_mask = 2131034765;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_arrow_back_white_36dp = 2131165336;
        public static final int ic_flash_off_white_36dp = 2131165338;
        public static final int ic_flash_on_white_36dp = 2131165339;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_btn = 2131230804;
        public static final int capture_flash = 2131230842;
        public static final int flash_btn = 2131230979;
        public static final int preview_view = 2131231155;
        public static final int viewfinder_view = 2131231348;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_qr_scanner = 2131427357;

        private layout() {
        }
    }

    public static final class menu {
        public static final int capture_menu = 2131492864;

        private menu() {
        }
    }

    public static final class raw {
        public static final int beep = 2131623936;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689515;
        public static final int flash_light = 2131689599;
        public static final int scan_hint = 2131689767;

        private string() {
        }
    }
}
