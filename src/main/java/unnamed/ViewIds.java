/*
 * Public int constants used as view identifiers, one per name. Numeric order matches name order in
 * character-code order. Each is a static final int set from a literal, so Java copies the value
 * into every class that reads it; a changed number takes effect in callers only after they are
 * recompiled. Values strictly increase down the class, so no two constants share one, and a switch
 * over these ids can name every one as its own case.
 */
package unnamed;

/**
 * Ids starting with action_ occupy 2131361880 through 2131361920 with gaps; for example, none uses
 * 2131361882 to 2131361884.
 */
public final class ViewIds {  public static final int action_bm = 2131361880;
  public static final int action_bookmark = 2131361881;
  public static final int action_delete = 2131361885;
  public static final int action_edit = 2131361887;
  public static final int action_folder = 2131361889;
  public static final int action_fontsize = 2131361890;
  public static final int action_format_page = 2131361891;
  public static final int action_grid = 2131361892;
  public static final int action_json = 2131361895;
  public static final int action_mode = 2131361898;
  public static final int action_open = 2131361904;
  public static final int action_original = 2131361905;
  public static final int action_original_all = 2131361906;
  public static final int action_reflow = 2131361907;
  public static final int action_rename = 2131361908;
  public static final int action_search = 2131361910;
  public static final int action_settings = 2131361912;
  public static final int action_share = 2131361913;
  public static final int action_sort = 2131361914;
  public static final int action_theme = 2131361916;
  public static final int action_toc = 2131361917;
  public static final int action_toc_list = 2131361918;
  public static final int action_zoom = 2131361919;
  public static final int action_zoom_all = 2131361920;
  /**
   * From appBarLayout on, values jump past the action_ range and keep rising.
   */
  public static final int appBarLayout = 2131361964;
  public static final int author = 2131361977;
  public static final int book_authors = 2131362010;
  public static final int book_cover = 2131362011;
  public static final int book_folder = 2131362012;
  public static final int book_progress = 2131362028;
  public static final int book_title = 2131362032;
  public static final int checkbox = 2131362183;
  public static final int color = 2131362210;
  public static final int container = 2131362219;
  public static final int drawer_layout = 2131362349;
  public static final int expand = 2131362397;
  public static final int fonts_frame = 2131362447;
  public static final int fonts_list = 2131362448;
  public static final int fonts_text = 2131362449;
  /**
   * fontsize_minus to fontsize_text run consecutively from 2131362450 to 2131362453, right after
   * the three fonts_ ids at 2131362447 to 2131362449.
   */
  public static final int fontsize_minus = 2131362450;
  public static final int fontsize_plus = 2131362451;
  public static final int fontsize_seek = 2131362452;
  public static final int fontsize_text = 2131362453;
  public static final int fragment_container = 2131362468;
  public static final int frame_settings = 2131362471;
  public static final int grid = 2131362482;
  public static final int image = 2131362517;
  public static final int imageView = 2131362518;
  public static final int inc_toolbar = 2131362527;
  public static final int l_name = 2131362585;
  public static final int l_text = 2131362586;
  public static final int lav_no_data = 2131362594;
  public static final int lav_under_development = 2131362595;
  public static final int library_footer = 2131362621;
  public static final int library_header = 2131362622;
  public static final int list_content_appbar = 2131362634;
  public static final int main_content = 2131362709;
  public static final int main_view = 2131362712;
  public static final int name = 2131362841;
  public static final int nav_library = 2131362843;
  public static final int nav_version = 2131362844;
  /**
   * The four recent_ ids are consecutive, 2131363042 to 2131363045, as are the four search_footer_
   * ids, 2131363155 to 2131363158.
   */
  public static final int recent_controls = 2131363042;
  public static final int recent_fbview = 2131363043;
  public static final int recent_json = 2131363044;
  public static final int recent_pages = 2131363045;
  public static final int search_footer_buttons = 2131363155;
  public static final int search_footer_next = 2131363156;
  public static final int search_footer_progress = 2131363157;
  public static final int search_footer_stop = 2131363158;
  /**
   * The six search_header_toolbar ids run from 2131363160 to 2131363165; no constant here uses
   * 2131363159.
   */
  public static final int search_header_toolbar = 2131363160;
  public static final int search_header_toolbar_favs = 2131363161;
  public static final int search_header_toolbar_favs_name = 2131363162;
  public static final int search_header_toolbar_news = 2131363163;
  public static final int search_header_toolbar_parent = 2131363164;
  public static final int search_header_toolbar_search = 2131363165;
  public static final int seekbar_progress = 2131363180;
  public static final int settings_screen = 2131363192;
  /**
   * The six sort_ ids are consecutive from 2131363219 to 2131363224, pairing each of add, name and
   * open with ask and desc.
   */
  public static final int sort_add_ask = 2131363219;
  public static final int sort_add_desc = 2131363220;
  public static final int sort_name_ask = 2131363221;
  public static final int sort_name_desc = 2131363222;
  public static final int sort_open_ask = 2131363223;
  public static final int sort_open_desc = 2131363224;
  public static final int spinner_read_mode = 2131363233;
  public static final int tab_list_of_content = 2131363276;
  public static final int text = 2131363300;
  public static final int title = 2131363334;
  public static final int toolbar = 2131363350;
  public static final int toolbar_icon = 2131363352;
  public static final int toolbar_icon_image = 2131363353;
  public static final int toolbar_icon_text = 2131363354;
  public static final int trv_highlight = 2131363377;
  public static final int trv_toc = 2131363378;
  public static final int tv_book_title = 2131363400;
  public static final int tv_counting_page = 2131363409;
  public static final int tv_under_development = 2131363493;
  public static final int v_footer_toolbar = 2131363511;
  public static final int v_second_toolbar = 2131363513;
  /**
   * view1 to view4 take 2131363518 to 2131363521, each one more than the last.
   */
  public static final int view1 = 2131363518;
  public static final int view2 = 2131363519;
  public static final int view3 = 2131363520;
  public static final int view4 = 2131363521;
  /**
   * The view_config_ ids form one unbroken run of 28 values, 2131363526 to 2131363553, so each
   * value in that range names exactly one of them.
   */
  public static final int view_config_custom_brighness = 2131363526;
  public static final int view_config_custom_ibFontBig = 2131363527;
  public static final int view_config_custom_ibFontSmall = 2131363528;
  public static final int view_config_custom_ibKerningBig = 2131363529;
  public static final int view_config_custom_ibKerningTight = 2131363530;
  public static final int view_config_custom_ivBlack = 2131363531;
  public static final int view_config_custom_ivBlackActive = 2131363532;
  public static final int view_config_custom_ivBrightnessHigh = 2131363533;
  public static final int view_config_custom_ivBrightnessLow = 2131363534;
  public static final int view_config_custom_ivNight = 2131363535;
  public static final int view_config_custom_ivNightActive = 2131363536;
  public static final int view_config_custom_ivSephia = 2131363537;
  public static final int view_config_custom_ivSephiaActive = 2131363538;
  public static final int view_config_custom_ivWhite = 2131363539;
  public static final int view_config_custom_ivWhiteActive = 2131363540;
  public static final int view_config_custom_ln1 = 2131363541;
  public static final int view_config_custom_ln2 = 2131363542;
  public static final int view_config_custom_ln3 = 2131363543;
  public static final int view_config_custom_ln4 = 2131363544;
  public static final int view_config_custom_seekbar_brightness = 2131363545;
  public static final int view_config_custom_spFonts = 2131363546;
  public static final int view_config_custom_spalignment = 2131363547;
  public static final int view_config_custom_textFormating = 2131363548;
  public static final int view_config_custom_tvFontSize = 2131363549;
  public static final int view_config_custom_tvLabelAlignment = 2131363550;
  public static final int view_config_custom_tvLabelFont = 2131363551;
  public static final int view_config_custom_tv_read_mode_title = 2131363552;
  public static final int view_config_tvKerning = 2131363553;
  /**
   * view_pager_list_of_content holds the largest id here, 2131363557, four above
   * view_config_tvKerning.
   */
  public static final int view_pager_list_of_content = 2131363557;
}
