package rendavik.cs.com.rendavik;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f060000;
        public static final int colorPrimary=0x7f060001;
        public static final int colorPrimaryDark=0x7f060002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int cs_splash=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int toaststyle=0x7f020002;
        public static final int white_back=0x7f020003;
    }
    public static final class id {
        public static final int activity_main=0x7f080000;
        public static final int cs_pay_close=0x7f080004;
        public static final int imageView=0x7f080006;
        public static final int iv_splash=0x7f080001;
        public static final int message=0x7f080007;
        public static final int pay_title=0x7f080003;
        public static final int rl_cancel=0x7f080008;
        public static final int tv_cancel=0x7f080009;
        public static final int tv_title=0x7f080005;
        public static final int webview=0x7f080002;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int com_cs_webview=0x7f040001;
        public static final int toast=0x7f040002;
        public static final int webview_layout=0x7f040003;
    }
    public static final class mipmap {
        public static final int icon=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int request_error=0x7f070001;
        public static final int service_error=0x7f070002;
    }
}
