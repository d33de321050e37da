/*
 * Holds named int constants in a final class. The values rise strictly from 2131230766 to
 * 2131231982 as the names run in alphabetical order, so no two constants share a value. Each field
 * is a static final int set from a literal, so javac copies the value into every class that reads
 * it. A changed value therefore reaches those classes only when they are recompiled.
 */
package unnamed;

public final class DrawableIds {
    /**
     * The 79 abc_ names take the unbroken run 2131230766 to 2131230844, each value one above the
     * last. A new value placed inside this run would therefore equal one already in use.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230766;
    public static final int abc_action_bar_item_background_material = 2131230767;
    public static final int abc_btn_borderless_material = 2131230768;
    public static final int abc_btn_check_material = 2131230769;
    public static final int abc_btn_check_material_anim = 2131230770;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230771;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230772;
    public static final int abc_btn_colored_material = 2131230773;
    public static final int abc_btn_default_mtrl_shape = 2131230774;
    public static final int abc_btn_radio_material = 2131230775;
    public static final int abc_btn_radio_material_anim = 2131230776;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230777;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230778;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230779;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230780;
    public static final int abc_cab_background_internal_bg = 2131230781;
    public static final int abc_cab_background_top_material = 2131230782;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230783;
    public static final int abc_control_background_material = 2131230784;
    public static final int abc_dialog_material_background = 2131230785;
    public static final int abc_edit_text_material = 2131230786;
    public static final int abc_ic_ab_back_material = 2131230787;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230788;
    public static final int abc_ic_clear_material = 2131230789;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230790;
    public static final int abc_ic_go_search_api_material = 2131230791;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230792;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230793;
    public static final int abc_ic_menu_overflow_material = 2131230794;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230795;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230796;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230797;
    public static final int abc_ic_search_api_material = 2131230798;
    public static final int abc_ic_voice_search_api_material = 2131230799;
    public static final int abc_item_background_holo_dark = 2131230800;
    public static final int abc_item_background_holo_light = 2131230801;
    public static final int abc_list_divider_material = 2131230802;
    public static final int abc_list_divider_mtrl_alpha = 2131230803;
    public static final int abc_list_focused_holo = 2131230804;
    public static final int abc_list_longpressed_holo = 2131230805;
    public static final int abc_list_pressed_holo_dark = 2131230806;
    public static final int abc_list_pressed_holo_light = 2131230807;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230808;
    public static final int abc_list_selector_background_transition_holo_light = 2131230809;
    public static final int abc_list_selector_disabled_holo_dark = 2131230810;
    public static final int abc_list_selector_disabled_holo_light = 2131230811;
    public static final int abc_list_selector_holo_dark = 2131230812;
    public static final int abc_list_selector_holo_light = 2131230813;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230814;
    public static final int abc_popup_background_mtrl_mult = 2131230815;
    public static final int abc_ratingbar_indicator_material = 2131230816;
    public static final int abc_ratingbar_material = 2131230817;
    public static final int abc_ratingbar_small_material = 2131230818;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230819;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230820;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230821;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230822;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230823;
    public static final int abc_seekbar_thumb_material = 2131230824;
    public static final int abc_seekbar_tick_mark_material = 2131230825;
    public static final int abc_seekbar_track_material = 2131230826;
    public static final int abc_spinner_mtrl_am_alpha = 2131230827;
    public static final int abc_spinner_textfield_background_material = 2131230828;
    public static final int abc_star_black_48dp = 2131230829;
    public static final int abc_star_half_black_48dp = 2131230830;
    public static final int abc_switch_thumb_material = 2131230831;
    public static final int abc_switch_track_mtrl_alpha = 2131230832;
    public static final int abc_tab_indicator_material = 2131230833;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230834;
    public static final int abc_text_cursor_material = 2131230835;
    public static final int abc_text_select_handle_left_mtrl = 2131230836;
    public static final int abc_text_select_handle_middle_mtrl = 2131230837;
    public static final int abc_text_select_handle_right_mtrl = 2131230838;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230839;
    public static final int abc_textfield_default_mtrl_alpha = 2131230840;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230841;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230842;
    public static final int abc_textfield_search_material = 2131230843;
    public static final int abc_vector_test = 2131230844;
    /**
     * These two sit at 2131230876 and 2131230877, apart from the abc_ run and from the checkbox
     * run that follows.
     */
    public static final int avd_hide_password = 2131230876;
    public static final int avd_show_password = 2131230877;
    /**
     * The four checkbox names hold 2131230993 to 2131230996, each one above the last.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230993;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230994;
    public static final int btn_checkbox_unchecked_mtrl = 2131230995;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230996;
    /**
     * The four radio names repeat that shape, at 2131231011 to 2131231014.
     */
    public static final int btn_radio_off_mtrl = 2131231011;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231012;
    public static final int btn_radio_on_mtrl = 2131231013;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231014;
    /**
     * The five design_ names take 2131231126 to 2131231130 consecutively.
     */
    public static final int design_fab_background = 2131231126;
    public static final int design_ic_visibility = 2131231127;
    public static final int design_ic_visibility_off = 2131231128;
    public static final int design_password_eye = 2131231129;
    public static final int design_snackbar_background = 2131231130;
    /**
     * The ic_ names form no single run. 2131231189 stands alone, the six call names take
     * 2131231235 to 2131231240, and 2131231251, 2131231254 and 2131231342 each stand apart.
     */
    public static final int ic_arrow_back_black_24 = 2131231189;
    public static final int ic_call_answer = 2131231235;
    public static final int ic_call_answer_low = 2131231236;
    public static final int ic_call_answer_video = 2131231237;
    public static final int ic_call_answer_video_low = 2131231238;
    public static final int ic_call_decline = 2131231239;
    public static final int ic_call_decline_low = 2131231240;
    public static final int ic_clear_black_24 = 2131231251;
    public static final int ic_clock_black_24dp = 2131231254;
    public static final int ic_keyboard_black_24dp = 2131231342;
    /**
     * The three ic_m3_ names take 2131231377 to 2131231379. The four ic_mtrl_ names below take
     * 2131231545 to 2131231548, and ic_search_black_24 follows at 2131231579.
     */
    public static final int ic_m3_chip_check = 2131231377;
    public static final int ic_m3_chip_checked_circle = 2131231378;
    public static final int ic_m3_chip_close = 2131231379;
    public static final int ic_mtrl_checked_circle = 2131231545;
    public static final int ic_mtrl_chip_checked_black = 2131231546;
    public static final int ic_mtrl_chip_checked_circle = 2131231547;
    public static final int ic_mtrl_chip_close_circle = 2131231548;
    public static final int ic_search_black_24 = 2131231579;
    /**
     * 2131231697 has no neighbour one above or one below among these constants.
     */
    public static final int indeterminate_static = 2131231697;
    /**
     * The eleven m3_ names run unbroken from 2131231739 to 2131231749. No constant here holds
     * 2131231750, and the material_ run begins at 2131231751.
     */
    public static final int m3_avd_hide_password = 2131231739;
    public static final int m3_avd_show_password = 2131231740;
    public static final int m3_bottom_sheet_drag_handle = 2131231741;
    public static final int m3_password_eye = 2131231742;
    public static final int m3_popupmenu_background_overlay = 2131231743;
    public static final int m3_radiobutton_ripple = 2131231744;
    public static final int m3_selection_control_ripple = 2131231745;
    public static final int m3_tabs_background = 2131231746;
    public static final int m3_tabs_line_indicator = 2131231747;
    public static final int m3_tabs_rounded_line_indicator = 2131231748;
    public static final int m3_tabs_transparent_background = 2131231749;
    /**
     * The ten material_ names take 2131231751 to 2131231760 in order.
     */
    public static final int material_cursor_drawable = 2131231751;
    public static final int material_ic_calendar_black_24dp = 2131231752;
    public static final int material_ic_clear_black_24dp = 2131231753;
    public static final int material_ic_edit_black_24dp = 2131231754;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231755;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231756;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231757;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231758;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231759;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231760;
    /**
     * The 37 mtrl_ names run from 2131231793 to 2131231829, each one above the last, so the ten
     * switch thumb names hold the consecutive values 2131231817 to 2131231826.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231793;
    public static final int mtrl_checkbox_button = 2131231794;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231795;
    public static final int mtrl_checkbox_button_icon = 2131231796;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231797;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231798;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231799;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231800;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231801;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231802;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231803;
    public static final int mtrl_dialog_background = 2131231804;
    public static final int mtrl_dropdown_arrow = 2131231805;
    public static final int mtrl_ic_arrow_drop_down = 2131231806;
    public static final int mtrl_ic_arrow_drop_up = 2131231807;
    public static final int mtrl_ic_cancel = 2131231808;
    public static final int mtrl_ic_check_mark = 2131231809;
    public static final int mtrl_ic_checkbox_checked = 2131231810;
    public static final int mtrl_ic_checkbox_unchecked = 2131231811;
    public static final int mtrl_ic_error = 2131231812;
    public static final int mtrl_ic_indeterminate = 2131231813;
    public static final int mtrl_navigation_bar_item_background = 2131231814;
    public static final int mtrl_popupmenu_background = 2131231815;
    public static final int mtrl_popupmenu_background_overlay = 2131231816;
    public static final int mtrl_switch_thumb = 2131231817;
    public static final int mtrl_switch_thumb_checked = 2131231818;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231819;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231820;
    public static final int mtrl_switch_thumb_pressed = 2131231821;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231822;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231823;
    public static final int mtrl_switch_thumb_unchecked = 2131231824;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231825;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231826;
    public static final int mtrl_switch_track = 2131231827;
    public static final int mtrl_switch_track_decoration = 2131231828;
    public static final int mtrl_tabs_default_indicator = 2131231829;
    /**
     * 2131231832 sits alone between the mtrl_ run and the notification names.
     */
    public static final int navigation_empty_icon = 2131231832;
    /**
     * The thirteen names from here to notify_panel_notification_icon_bg take 2131231840 to
     * 2131231852 consecutively.
     */
    public static final int notification_action_background = 2131231840;
    public static final int notification_bg = 2131231841;
    public static final int notification_bg_low = 2131231842;
    public static final int notification_bg_low_normal = 2131231843;
    public static final int notification_bg_low_pressed = 2131231844;
    public static final int notification_bg_normal = 2131231845;
    public static final int notification_bg_normal_pressed = 2131231846;
    public static final int notification_icon_background = 2131231847;
    public static final int notification_oversize_large_icon_bg = 2131231848;
    public static final int notification_template_icon_bg = 2131231849;
    public static final int notification_template_icon_low_bg = 2131231850;
    public static final int notification_tile_bg = 2131231851;
    public static final int notify_panel_notification_icon_bg = 2131231852;
    /**
     * The last three values, 2131231973, 2131231981 and 2131231982, are the largest in the class,
     * and only the two tooltip values are adjacent.
     */
    public static final int test_level_drawable = 2131231973;
    public static final int tooltip_frame_dark = 2131231981;
    public static final int tooltip_frame_light = 2131231982;
}
