package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968632;
        public static final int font = 2130969169;
        public static final int fontProviderAuthority = 2130969171;
        public static final int fontProviderCerts = 2130969172;
        public static final int fontProviderFetchStrategy = 2130969174;
        public static final int fontProviderFetchTimeout = 2130969175;
        public static final int fontProviderPackage = 2130969176;
        public static final int fontProviderQuery = 2130969177;
        public static final int fontStyle = 2130969179;
        public static final int fontVariationSettings = 2130969180;
        public static final int fontWeight = 2130969181;
        public static final int ttcIndex = 2130970140;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100588;
        public static final int notification_icon_bg_color = 2131100589;
        public static final int ripple_material_light = 2131100618;
        public static final int secondary_text_default_material_light = 2131100626;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165460;
        public static final int compat_button_inset_vertical_material = 2131165461;
        public static final int compat_button_padding_horizontal_material = 2131165462;
        public static final int compat_button_padding_vertical_material = 2131165463;
        public static final int compat_control_corner_material = 2131165464;
        public static final int compat_notification_large_icon_max_height = 2131165465;
        public static final int compat_notification_large_icon_max_width = 2131165466;
        public static final int notification_action_icon_size = 2131166658;
        public static final int notification_action_text_size = 2131166659;
        public static final int notification_big_circle_margin = 2131166660;
        public static final int notification_content_margin_start = 2131166661;
        public static final int notification_large_icon_height = 2131166662;
        public static final int notification_large_icon_width = 2131166663;
        public static final int notification_main_column_padding_top = 2131166664;
        public static final int notification_media_narrow_margin = 2131166665;
        public static final int notification_right_icon_size = 2131166666;
        public static final int notification_right_side_padding_top = 2131166667;
        public static final int notification_small_icon_background_padding = 2131166668;
        public static final int notification_small_icon_size_as_large = 2131166669;
        public static final int notification_subtext_size = 2131166670;
        public static final int notification_top_pad = 2131166671;
        public static final int notification_top_pad_large_text = 2131166672;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231840;
        public static final int notification_bg = 2131231841;
        public static final int notification_bg_low = 2131231842;
        public static final int notification_bg_low_normal = 2131231843;
        public static final int notification_bg_low_pressed = 2131231844;
        public static final int notification_bg_normal = 2131231845;
        public static final int notification_bg_normal_pressed = 2131231846;
        public static final int notification_icon_background = 2131231847;
        public static final int notification_template_icon_bg = 2131231849;
        public static final int notification_template_icon_low_bg = 2131231850;
        public static final int notification_tile_bg = 2131231851;
        public static final int notify_panel_notification_icon_bg = 2131231852;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361883;
        public static final int action_divider = 2131361886;
        public static final int action_image = 2131361893;
        public static final int action_text = 2131361915;
        public static final int actions = 2131361921;
        public static final int async = 2131361968;
        public static final int blocking = 2131362008;
        public static final int chronometer = 2131362186;
        public static final int forever = 2131362464;
        public static final int icon = 2131362507;
        public static final int icon_group = 2131362510;
        public static final int info = 2131362532;
        public static final int italic = 2131362548;
        public static final int line1 = 2131362628;
        public static final int line3 = 2131362629;
        public static final int normal = 2131362891;
        public static final int notification_background = 2131362894;
        public static final int notification_main_column = 2131362897;
        public static final int notification_main_column_container = 2131362898;
        public static final int right_icon = 2131363069;
        public static final int right_side = 2131363071;
        public static final int tag_transition_group = 2131363291;
        public static final int tag_unhandled_key_event_manager = 2131363292;
        public static final int tag_unhandled_key_listeners = 2131363293;
        public static final int text = 2131363300;
        public static final int text2 = 2131363302;
        public static final int time = 2131363328;
        public static final int title = 2131363334;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427415;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558729;
        public static final int notification_action_tombstone = 2131558731;
        public static final int notification_template_custom_big = 2131558738;
        public static final int notification_template_icon_group = 2131558739;
        public static final int notification_template_part_chronometer = 2131558743;
        public static final int notification_template_part_time = 2131558744;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131952664;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017777;
        public static final int TextAppearance_Compat_Notification_Info = 2132017778;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017780;
        public static final int TextAppearance_Compat_Notification_Time = 2132017783;
        public static final int TextAppearance_Compat_Notification_Title = 2132017785;
        public static final int Widget_Compat_NotificationActionContainer = 2132018175;
        public static final int Widget_Compat_NotificationActionText = 2132018176;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0x00000003;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_lStar = 0x00000002;
        public static final int ColorStateListItem_lStar = 0x00000004;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static final int FontFamily_fontProviderPackage = 0x00000005;
        public static final int FontFamily_fontProviderQuery = 0x00000006;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000a;
        public static final int GradientColor_android_endY = 0x0000000b;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968632, 2130969325};
        public static final int[] FontFamily = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
                2130969177, 2130969178};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969169,
                2130969179, 2130969180, 2130969181, 2130970140};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
