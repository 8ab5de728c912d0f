package com.draralio.sdk.baidu;

public final class R {
    public static final class xml {
        public static final int baidu_file_paths = 2131951617;
    }

    public static final class style {
        public static final int AlertDialogTransparent = 2131820551;
        public static final int BottomSheet = 2131820724;
        public static final int WhiteTheme = 2131820899;
    }

    public static final class string {
        public static final int app_name = 2131755116;
    }

    public static final class layout {
        public static final int layout_loading = 2131427988;
        public static final int refresh_head_layout = 2131428156;
    }

    public static final class id {
        public static final int loading = 2131297939;
        public static final int loading_text = 2131297942;
    }

    public static final class drawable {
        public static final int background_black_transparent_round9 = 2131230844;
    }

    public static final class color {
        public static final int black_transparent = 2131099719;
        public static final int transparent = 2131099963;
        public static final int white = 2131100027;
    }

    public static final class anim {
        public static final int bottom_in = 2130771992;
        public static final int bottom_out = 2130771993;
    }
}
