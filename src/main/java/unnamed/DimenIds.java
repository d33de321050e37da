/*
 * Maps fixed names to int constants so other code can refer to each value by name instead of
 * writing the number. The fields fall into prefix groups such as abc_, design_, mtrl_,
 * notification_ and tooltip_, listed in strictly ascending order of value, and that order also
 * matches the character order of the names. No field holds state and no code runs here. Every
 * value is fixed when the class is compiled, and no two fields share a value.
 */
package unnamed;

/**
 * Only static constants are declared, so callers read DimenIds.name directly and never need an
 * instance; being final, the class cannot be subclassed to add or hide fields.
 */
public final class DimenIds {
    /**
     * Each field is a compile-time constant: javac copies its value into every class that reads
     * it. Editing a number here reaches callers only after they are recompiled too. The same
     * property lets these names serve as case labels in a switch on an int.
     */
    public final static int abc_action_bar_content_inset_material = 2131165185;
    public final static int abc_action_bar_content_inset_with_nav = 2131165186;
    public final static int abc_action_bar_default_height_material = 2131165187;
    public final static int abc_action_bar_default_padding_end_material = 2131165188;
    public final static int abc_action_bar_default_padding_start_material = 2131165189;
    public final static int abc_action_bar_elevation_material = 2131165190;
    public final static int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public final static int abc_action_bar_overflow_padding_end_material = 2131165192;
    public final static int abc_action_bar_overflow_padding_start_material = 2131165193;
    public final static int abc_action_bar_stacked_max_height = 2131165194;
    public final static int abc_action_bar_stacked_tab_max_width = 2131165195;
    public final static int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public final static int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public final static int abc_action_button_min_height_material = 2131165198;
    public final static int abc_action_button_min_width_material = 2131165199;
    public final static int abc_action_button_min_width_overflow_material = 2131165200;
    /**
     * Because values follow name order, a field whose name sorts between two neighbours must take
     * a value between theirs. Here alert_dialog_button_bar_height (…201) sorts before
     * alert_dialog_button_dimen (…202) because 'b' comes before 'd'.
     */
    public final static int abc_alert_dialog_button_bar_height = 2131165201;
    public final static int abc_alert_dialog_button_dimen = 2131165202;
    public final static int abc_button_inset_horizontal_material = 2131165203;
    public final static int abc_button_inset_vertical_material = 2131165204;
    public final static int abc_button_padding_horizontal_material = 2131165205;
    public final static int abc_button_padding_vertical_material = 2131165206;
    public final static int abc_cascading_menus_min_smallest_width = 2131165207;
    /**
     * Mixed-case names sort by character code, so prefDialogWidth keeps its place after
     * abc_config_ and before abc_control_ because "config" sorts before "control".
     */
    public final static int abc_config_prefDialogWidth = 2131165208;
    public final static int abc_control_corner_material = 2131165209;
    public final static int abc_control_inset_material = 2131165210;
    public final static int abc_control_padding_material = 2131165211;
    public final static int abc_dialog_corner_radius_material = 2131165212;
    public final static int abc_dialog_fixed_height_major = 2131165213;
    public final static int abc_dialog_fixed_height_minor = 2131165214;
    public final static int abc_dialog_fixed_width_major = 2131165215;
    public final static int abc_dialog_fixed_width_minor = 2131165216;
    public final static int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public final static int abc_dialog_list_padding_top_no_title = 2131165218;
    public final static int abc_dialog_min_width_major = 2131165219;
    public final static int abc_dialog_min_width_minor = 2131165220;
    public final static int abc_dialog_padding_material = 2131165221;
    public final static int abc_dialog_padding_top_material = 2131165222;
    public final static int abc_dialog_title_divider_material = 2131165223;
    /**
     * Dark and light variants sit on consecutive values with dark first, since "dark" sorts before
     * "light": 2131165224 and 2131165225.
     */
    public final static int abc_disabled_alpha_material_dark = 2131165224;
    public final static int abc_disabled_alpha_material_light = 2131165225;
    public final static int abc_dropdownitem_icon_width = 2131165226;
    public final static int abc_dropdownitem_text_padding_left = 2131165227;
    public final static int abc_dropdownitem_text_padding_right = 2131165228;
    public final static int abc_edit_text_inset_bottom_material = 2131165229;
    public final static int abc_edit_text_inset_horizontal_material = 2131165230;
    public final static int abc_edit_text_inset_top_material = 2131165231;
    public final static int abc_floating_window_z = 2131165232;
    /**
     * The value jumps from 2131165232 to 2131165236, so the three numbers in between map to no
     * name in this class, and a reverse lookup for them finds nothing.
     */
    public final static int abc_list_item_padding_horizontal_material = 2131165236;
    public final static int abc_panel_menu_list_width = 2131165237;
    public final static int abc_progress_bar_height_material = 2131165238;
    public final static int abc_search_view_preferred_height = 2131165239;
    public final static int abc_search_view_preferred_width = 2131165240;
    public final static int abc_seekbar_track_background_height_material = 2131165241;
    public final static int abc_seekbar_track_progress_height_material = 2131165242;
    public final static int abc_select_dialog_padding_start_material = 2131165243;
    /**
     * Another gap: after 2131165243 the next value is 2131165247, leaving 2131165244 to 2131165246
     * without a field here.
     */
    public final static int abc_switch_padding = 2131165247;
    public final static int abc_text_size_body_1_material = 2131165248;
    public final static int abc_text_size_body_2_material = 2131165249;
    public final static int abc_text_size_button_material = 2131165250;
    public final static int abc_text_size_caption_material = 2131165251;
    public final static int abc_text_size_display_1_material = 2131165252;
    public final static int abc_text_size_display_2_material = 2131165253;
    public final static int abc_text_size_display_3_material = 2131165254;
    public final static int abc_text_size_display_4_material = 2131165255;
    public final static int abc_text_size_headline_material = 2131165256;
    public final static int abc_text_size_large_material = 2131165257;
    public final static int abc_text_size_medium_material = 2131165258;
    public final static int abc_text_size_menu_header_material = 2131165259;
    public final static int abc_text_size_menu_material = 2131165260;
    public final static int abc_text_size_small_material = 2131165261;
    public final static int abc_text_size_subhead_material = 2131165262;
    public final static int abc_text_size_subtitle_material_toolbar = 2131165263;
    /**
     * A name and the same name with an added suffix sort shorter first, so title_material
     * (2131165264) directly precedes title_material_toolbar (2131165265).
     */
    public final static int abc_text_size_title_material = 2131165264;
    public final static int abc_text_size_title_material_toolbar = 2131165265;
    /**
     * The values restart 18 above the last abc_ entry (2131165265 to 2131165283), and the margins
     * for the two axes are adjacent.
     */
    public final static int activity_horizontal_margin = 2131165283;
    public final static int activity_vertical_margin = 2131165284;
    /**
     * Three cardview_ fields take consecutive values 2131165383 to 2131165385.
     */
    public final static int cardview_compat_inset_shadow = 2131165383;
    public final static int cardview_default_elevation = 2131165384;
    public final static int cardview_default_radius = 2131165385;
    /**
     * The compat_ group follows the same layout as the abc_button_ fields, with horizontal before
     * vertical and inset before padding by character order.
     */
    public final static int compat_button_inset_horizontal_material = 2131165460;
    public final static int compat_button_inset_vertical_material = 2131165461;
    public final static int compat_button_padding_horizontal_material = 2131165462;
    public final static int compat_button_padding_vertical_material = 2131165463;
    public final static int compat_control_corner_material = 2131165464;
    public final static int compat_notification_large_icon_max_height = 2131165465;
    public final static int compat_notification_large_icon_max_width = 2131165466;
    /**
     * The default_ fields are consecutive from 2131165470 to 2131165482 with no gaps, grouped
     * circle, then line, then title by name.
     */
    public final static int default_circle_indicator_radius = 2131165470;
    public final static int default_circle_indicator_stroke_width = 2131165471;
    public final static int default_line_indicator_gap_width = 2131165472;
    public final static int default_line_indicator_line_width = 2131165473;
    public final static int default_line_indicator_stroke_width = 2131165474;
    public final static int default_title_indicator_clip_padding = 2131165475;
    public final static int default_title_indicator_footer_indicator_height = 2131165476;
    public final static int default_title_indicator_footer_indicator_underline_padding = 2131165477;
    public final static int default_title_indicator_footer_line_height = 2131165478;
    public final static int default_title_indicator_footer_padding = 2131165479;
    public final static int default_title_indicator_text_size = 2131165480;
    public final static int default_title_indicator_title_padding = 2131165481;
    public final static int default_title_indicator_top_padding = 2131165482;
    public final static int design_appbar_elevation = 2131165486;
    /**
     * "max" sorts before "min", so each max_width field takes the value just below its min_width
     * partner, for example 2131165487 and 2131165488.
     */
    public final static int design_bottom_navigation_active_item_max_width = 2131165487;
    public final static int design_bottom_navigation_active_item_min_width = 2131165488;
    public final static int design_bottom_navigation_active_text_size = 2131165489;
    public final static int design_bottom_navigation_elevation = 2131165490;
    public final static int design_bottom_navigation_height = 2131165491;
    public final static int design_bottom_navigation_icon_size = 2131165492;
    public final static int design_bottom_navigation_item_max_width = 2131165493;
    public final static int design_bottom_navigation_item_min_width = 2131165494;
    /**
     * The value skips 2131165495, so no field here takes that number between item_min_width and
     * margin.
     */
    public final static int design_bottom_navigation_margin = 2131165496;
    public final static int design_bottom_navigation_shadow_height = 2131165497;
    public final static int design_bottom_navigation_text_size = 2131165498;
    public final static int design_bottom_sheet_modal_elevation = 2131165500;
    public final static int design_bottom_sheet_peek_height_min = 2131165501;
    public final static int design_fab_border_width = 2131165502;
    public final static int design_fab_elevation = 2131165503;
    public final static int design_fab_image_size = 2131165504;
    public final static int design_fab_size_mini = 2131165505;
    public final static int design_fab_size_normal = 2131165506;
    public final static int design_fab_translation_z_hovered_focused = 2131165507;
    public final static int design_fab_translation_z_pressed = 2131165508;
    public final static int design_navigation_elevation = 2131165509;
    public final static int design_navigation_icon_padding = 2131165510;
    public final static int design_navigation_icon_size = 2131165511;
    public final static int design_navigation_item_horizontal_padding = 2131165512;
    public final static int design_navigation_item_icon_padding = 2131165513;
    public final static int design_navigation_max_width = 2131165515;
    public final static int design_navigation_padding_bottom = 2131165516;
    public final static int design_navigation_separator_vertical_padding = 2131165517;
    public final static int design_snackbar_action_inline_max_width = 2131165518;
    /**
     * The value skips 2131165519 between inline_max_width and background_corner_radius.
     */
    public final static int design_snackbar_background_corner_radius = 2131165520;
    public final static int design_snackbar_elevation = 2131165521;
    public final static int design_snackbar_extra_spacing_horizontal = 2131165522;
    public final static int design_snackbar_max_width = 2131165523;
    public final static int design_snackbar_min_width = 2131165524;
    public final static int design_snackbar_padding_horizontal = 2131165525;
    public final static int design_snackbar_padding_vertical = 2131165526;
    /**
     * The 2lines variant follows the plain padding_vertical field at the next value, 2131165527
     * after 2131165526.
     */
    public final static int design_snackbar_padding_vertical_2lines = 2131165527;
    public final static int design_snackbar_text_size = 2131165528;
    public final static int design_tab_max_width = 2131165529;
    public final static int design_tab_scrollable_min_width = 2131165530;
    public final static int design_tab_text_size = 2131165531;
    public final static int design_tab_text_size_2line = 2131165532;
    public final static int design_textinput_caption_translate_y = 2131165533;
    /**
     * The unprefixed dark/light alpha pair keeps the same dark-then-light order as the abc_ pair,
     * but with its own values, 2131165716 and 2131165717.
     */
    public final static int disabled_alpha_material_dark = 2131165716;
    public final static int disabled_alpha_material_light = 2131165717;
    public final static int fastscroll_default_thickness = 2131165733;
    public final static int fastscroll_margin = 2131165734;
    public final static int fastscroll_minimum_range = 2131165735;
    /**
     * The highlight_ and hint_ alpha fields run from 2131165751 to 2131165757 in name order:
     * colored, dark, light, then the hint and hint_pressed pairs.
     */
    public final static int highlight_alpha_material_colored = 2131165751;
    public final static int highlight_alpha_material_dark = 2131165752;
    public final static int highlight_alpha_material_light = 2131165753;
    public final static int hint_alpha_material_dark = 2131165754;
    public final static int hint_alpha_material_light = 2131165755;
    public final static int hint_pressed_alpha_material_dark = 2131165756;
    public final static int hint_pressed_alpha_material_light = 2131165757;
    /**
     * Three item_touch_helper_ fields take consecutive values 2131165848 to 2131165850, with
     * max_drag before swipe_escape.
     */
    public final static int item_touch_helper_max_drag_scroll_per_frame = 2131165848;
    public final static int item_touch_helper_swipe_escape_max_velocity = 2131165849;
    public final static int item_touch_helper_swipe_escape_velocity = 2131165850;
    /**
     * An uppercase 'O' sorts before '_', so fabOffsetEndMode (2131166435) precedes
     * fab_cradle_margin (2131166437), and 2131166436 has no field here.
     */
    public final static int mtrl_bottomappbar_fabOffsetEndMode = 2131166435;
    public final static int mtrl_bottomappbar_fab_cradle_margin = 2131166437;
    public final static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166438;
    public final static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166439;
    public final static int mtrl_bottomappbar_height = 2131166440;
    public final static int mtrl_btn_corner_radius = 2131166441;
    public final static int mtrl_btn_dialog_btn_min_width = 2131166442;
    public final static int mtrl_btn_disabled_elevation = 2131166443;
    public final static int mtrl_btn_disabled_z = 2131166444;
    public final static int mtrl_btn_elevation = 2131166445;
    public final static int mtrl_btn_focused_z = 2131166446;
    public final static int mtrl_btn_hovered_z = 2131166447;
    public final static int mtrl_btn_icon_btn_padding_left = 2131166448;
    public final static int mtrl_btn_icon_padding = 2131166449;
    public final static int mtrl_btn_inset = 2131166450;
    public final static int mtrl_btn_letter_spacing = 2131166451;
    /**
     * The btn group skips 2131166452 after letter_spacing and 2131166458 after pressed_z, so those
     * numbers have no name in this class.
     */
    public final static int mtrl_btn_padding_bottom = 2131166453;
    public final static int mtrl_btn_padding_left = 2131166454;
    public final static int mtrl_btn_padding_right = 2131166455;
    public final static int mtrl_btn_padding_top = 2131166456;
    public final static int mtrl_btn_pressed_z = 2131166457;
    public final static int mtrl_btn_stroke_size = 2131166459;
    public final static int mtrl_btn_text_btn_icon_padding = 2131166460;
    public final static int mtrl_btn_text_btn_padding_left = 2131166461;
    public final static int mtrl_btn_text_btn_padding_right = 2131166462;
    public final static int mtrl_btn_text_size = 2131166463;
    public final static int mtrl_btn_z = 2131166464;
    /**
     * The mtrl_ block is not contiguous: card, chip, fab, navigation, snackbar, textinput and
     * toolbar each start after gaps in the numbering.
     */
    public final static int mtrl_card_elevation = 2131166511;
    public final static int mtrl_card_spacing = 2131166512;
    public final static int mtrl_chip_pressed_translation_z = 2131166513;
    public final static int mtrl_chip_text_size = 2131166514;
    public final static int mtrl_fab_elevation = 2131166534;
    public final static int mtrl_fab_translation_z_hovered_focused = 2131166536;
    public final static int mtrl_fab_translation_z_pressed = 2131166537;
    public final static int mtrl_navigation_elevation = 2131166549;
    public final static int mtrl_navigation_item_horizontal_padding = 2131166550;
    public final static int mtrl_navigation_item_icon_padding = 2131166551;
    public final static int mtrl_snackbar_background_corner_radius = 2131166593;
    public final static int mtrl_snackbar_margin = 2131166595;
    public final static int mtrl_textinput_box_corner_radius_medium = 2131166604;
    public final static int mtrl_textinput_box_corner_radius_small = 2131166605;
    public final static int mtrl_textinput_box_label_cutout_padding = 2131166606;
    public final static int mtrl_textinput_box_stroke_width_default = 2131166607;
    public final static int mtrl_textinput_box_stroke_width_focused = 2131166608;
    public final static int mtrl_textinput_outline_box_expanded_padding = 2131166611;
    public final static int mtrl_toolbar_default_height = 2131166613;
    /**
     * The notification_ fields run without gaps from 2131166658 to 2131166672, and top_pad sorts
     * before top_pad_large_text.
     */
    public final static int notification_action_icon_size = 2131166658;
    public final static int notification_action_text_size = 2131166659;
    public final static int notification_big_circle_margin = 2131166660;
    public final static int notification_content_margin_start = 2131166661;
    public final static int notification_large_icon_height = 2131166662;
    public final static int notification_large_icon_width = 2131166663;
    public final static int notification_main_column_padding_top = 2131166664;
    public final static int notification_media_narrow_margin = 2131166665;
    public final static int notification_right_icon_size = 2131166666;
    public final static int notification_right_side_padding_top = 2131166667;
    public final static int notification_small_icon_background_padding = 2131166668;
    public final static int notification_small_icon_size_as_large = 2131166669;
    public final static int notification_subtext_size = 2131166670;
    public final static int notification_top_pad = 2131166671;
    public final static int notification_top_pad_large_text = 2131166672;
    /**
     * The four subtitle_ fields take consecutive values 2131166787 to 2131166790.
     */
    public final static int subtitle_corner_radius = 2131166787;
    public final static int subtitle_outline_width = 2131166788;
    public final static int subtitle_shadow_offset = 2131166789;
    public final static int subtitle_shadow_radius = 2131166790;
    public final static int tooltip_corner_radius = 2131166816;
    public final static int tooltip_horizontal_padding = 2131166817;
    public final static int tooltip_margin = 2131166818;
    public final static int tooltip_precise_anchor_extra_offset = 2131166819;
    public final static int tooltip_precise_anchor_threshold = 2131166820;
    public final static int tooltip_vertical_padding = 2131166821;
    public final static int tooltip_y_offset_non_touch = 2131166822;
    /**
     * The largest value, 2131166823, is 16316824 below Integer.MAX_VALUE (2147483647), so every
     * field fits in a positive int literal.
     */
    public final static int tooltip_y_offset_touch = 2131166823;
}
