/*
 * Holds the app's string resource ids as public static final int constants. Each one is a
 * compile-time constant that javac copies into every class that reads it, so changing a value here
 * reaches callers only after they are recompiled. Apart from four entries, the constants appear in
 * ascending value order and are grouped by name prefix, and each prefix group takes a run of
 * consecutive values.
 */
package unnamed;

/**
 * Helper class for the string resource identifiers. This avoids referring to them by their bare
 * numbers.
 */
public final class AppStringIds {

  /**
   * Listed first, although its value of 2131951695 falls between abc_toolbar_collapse_description
   * (2131951646) and close (2131951857).
   */
  public static final int are_you_sure = 2131951695;
  /**
   * The abc_ entries run without gaps from 2131951620 here to 2131951646 for
   * abc_toolbar_collapse_description, one value per entry, 27 in all.
   */
  public static final int abc_action_bar_home_description = 2131951620;
  public static final int abc_action_bar_up_description = 2131951621;
  public static final int abc_action_menu_overflow_description = 2131951622;
  public static final int abc_action_mode_done = 2131951623;
  public static final int abc_activity_chooser_view_see_all = 2131951624;
  public static final int abc_activitychooserview_choose_application = 2131951625;
  public static final int abc_capital_off = 2131951626;
  public static final int abc_capital_on = 2131951627;
  public static final int abc_menu_alt_shortcut_label = 2131951628;
  public static final int abc_menu_ctrl_shortcut_label = 2131951629;
  public static final int abc_menu_delete_shortcut_label = 2131951630;
  public static final int abc_menu_enter_shortcut_label = 2131951631;
  public static final int abc_menu_function_shortcut_label = 2131951632;
  public static final int abc_menu_meta_shortcut_label = 2131951633;
  public static final int abc_menu_shift_shortcut_label = 2131951634;
  public static final int abc_menu_space_shortcut_label = 2131951635;
  public static final int abc_menu_sym_shortcut_label = 2131951636;
  public static final int abc_prepend_shortcut_label = 2131951637;
  public static final int abc_search_hint = 2131951638;
  public static final int abc_searchview_description_clear = 2131951639;
  public static final int abc_searchview_description_query = 2131951640;
  public static final int abc_searchview_description_search = 2131951641;
  public static final int abc_searchview_description_submit = 2131951642;
  public static final int abc_searchview_description_voice = 2131951643;
  public static final int abc_shareactionprovider_share_with = 2131951644;
  public static final int abc_shareactionprovider_share_with_application = 2131951645;
  public static final int abc_toolbar_collapse_description = 2131951646;
  /**
   * From here on, neighbouring entries need not have consecutive values; close (2131951857) and
   * copy (2131951909) differ by 52.
   */
  public static final int close = 2131951857;
  public static final int copy = 2131951909;
  /**
   * days_symbol and default_button are two apart, 2131951925 and 2131951927.
   */
  public static final int days_symbol = 2131951925;
  public static final int default_button = 2131951927;
  public static final int expand_button_title = 2131952077;
  /**
   * The filedialog_ entries take the 11 consecutive values 2131952098 to 2131952108.
   */
  public static final int filedialog_delete = 2131952098;
  public static final int filedialog_empty = 2131952099;
  public static final int filedialog_foldercreated = 2131952100;
  public static final int filedialog_folderdeleted = 2131952101;
  public static final int filedialog_foldername = 2131952102;
  public static final int filedialog_newfolder = 2131952103;
  public static final int filedialog_readonly = 2131952104;
  public static final int filedialog_rename = 2131952105;
  public static final int filedialog_renameto = 2131952106;
  public static final int filedialog_selectfolder = 2131952107;
  public static final int filedialog_unablecreatefolder = 2131952108;
  /**
   * menu_about and menu_settings have adjacent values, 2131952246 and 2131952247.
   */
  public static final int menu_about = 2131952246;
  public static final int menu_settings = 2131952247;
  public static final int migrating_data = 2131952255;
  /**
   * The mr_ entries form a run of 24 consecutive values, 2131952269 to 2131952292.
   */
  public static final int mr_button_content_description = 2131952269;
  public static final int mr_cast_button_connected = 2131952270;
  public static final int mr_cast_button_connecting = 2131952271;
  public static final int mr_cast_button_disconnected = 2131952272;
  public static final int mr_cast_dialog_title_view_placeholder = 2131952273;
  public static final int mr_chooser_searching = 2131952274;
  public static final int mr_chooser_title = 2131952275;
  public static final int mr_controller_album_art = 2131952276;
  public static final int mr_controller_casting_screen = 2131952277;
  public static final int mr_controller_close_description = 2131952278;
  public static final int mr_controller_collapse_group = 2131952279;
  public static final int mr_controller_disconnect = 2131952280;
  public static final int mr_controller_expand_group = 2131952281;
  public static final int mr_controller_no_info_available = 2131952282;
  public static final int mr_controller_no_media_selected = 2131952283;
  public static final int mr_controller_pause = 2131952284;
  public static final int mr_controller_play = 2131952285;
  public static final int mr_controller_stop = 2131952286;
  public static final int mr_controller_stop_casting = 2131952287;
  public static final int mr_controller_volume_slider = 2131952288;
  public static final int mr_dialog_groupable_header = 2131952289;
  public static final int mr_dialog_transferable_header = 2131952290;
  public static final int mr_system_route_name = 2131952291;
  public static final int mr_user_route_category_name = 2131952292;
  /**
   * not_permitted and not_set are consecutive, 2131952393 and 2131952394.
   */
  public static final int not_permitted = 2131952393;
  public static final int not_set = 2131952394;
  public static final int open_browser = 2131952416;
  /**
   * Several optimization_ titles are paired with a _summary entry whose value is one higher, for
   * example optimization_alive 2131952421 and optimization_alive_summary 2131952422.
   */
  public static final int optimization_alive = 2131952421;
  public static final int optimization_alive_summary = 2131952422;
  public static final int optimization_dialog = 2131952423;
  public static final int optimization_icon = 2131952424;
  public static final int optimization_icon_summary = 2131952425;
  public static final int optimization_killed = 2131952426;
  public static final int optimization_message = 2131952427;
  public static final int optimization_system = 2131952428;
  public static final int optimization_system_summary = 2131952429;
  public static final int pref_screenlock_title = 2131952469;
  /**
   * preference_copied is 2131952475, six above pref_screenlock_title.
   */
  public static final int preference_copied = 2131952475;
  public static final int search_menu_title = 2131952614;
  public static final int shared_via = 2131952633;
  /**
   * size_gb, size_kb and size_mb have the consecutive values 2131952642 to 2131952644, in
   * alphabetical order rather than in order of unit size.
   */
  public static final int size_gb = 2131952642;
  public static final int size_kb = 2131952643;
  public static final int size_mb = 2131952644;
  public static final int status_bar_notification_info_overflow = 2131952664;
  /**
   * These three have the lowest values in the class, 2131951617 to 2131951619, yet they are listed
   * near the end, so the list is not sorted by value at this point.
   */
  public static final int ShareAction = 2131951617;
  public static final int Theme_Dark = 2131951618;
  public static final int Theme_Light = 2131951619;
  /**
   * summary_collapsed_preference_list, at 2131952670, is six above
   * status_bar_notification_info_overflow.
   */
  public static final int summary_collapsed_preference_list = 2131952670;
  /**
   * The v7_preference_ pair holds the two highest values in the class, 2131952769 and 2131952770.
   */
  public static final int v7_preference_off = 2131952769;
  public static final int v7_preference_on = 2131952770;
}
