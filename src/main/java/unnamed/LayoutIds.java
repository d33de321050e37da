/*
 * Holds 34 named int constants. Their values rise strictly from 2131558436 to 2131558819 as the
 * names run in alphabetical order, so no two share a value. Most neighbours differ by more than
 * one. As static final ints set from literals, the values are inlined by javac into every class
 * that reads them, so a changed value reaches those classes only on recompilation.
 */
package unnamed;

public final class LayoutIds {
    /**
     * The seven activity_ names fall between 2131558436 and 2131558456, and only
     * activity_main_bookreader and activity_moco are adjacent.
     */
    public static final int activity_download = 2131558436;
    public static final int activity_list_of_content = 2131558440;
    public static final int activity_main_bookreader = 2131558442;
    public static final int activity_moco = 2131558443;
    public static final int activity_preview = 2131558448;
    public static final int activity_read_mdrm = 2131558451;
    public static final int activity_settings = 2131558456;
    public static final int app_bar_main_bookreader = 2131558469;
    public static final int bm_color = 2131558480;
    public static final int book_folder_item = 2131558481;
    public static final int book_item = 2131558484;
    public static final int book_list_item = 2131558485;
    public static final int bookreader_item_spinner_dark = 2131558492;
    public static final int bookreader_item_spinner_white = 2131558493;
    public static final int catalog_item = 2131558501;
    public static final int content_main_bookreader = 2131558516;
    public static final int cover_generate = 2131558517;
    public static final int dialog_config = 2131558545;
    public static final int font_popup = 2131558589;
    /**
     * The five fragment_ names span 2131558591 to 2131558598 and hold two adjacent pairs, 591 and
     * 592, then 594 and 595.
     */
    public static final int fragment_bookmark = 2131558591;
    public static final int fragment_highlight = 2131558592;
    public static final int fragment_library = 2131558594;
    public static final int fragment_list_of_content = 2131558595;
    public static final int fragment_reader = 2131558598;
    public static final int layout_toolbar_light_bookreader = 2131558642;
    public static final int library_footer = 2131558647;
    public static final int library_header = 2131558648;
    public static final int nav_footer_main_bookreader = 2131558724;
    public static final int nav_header_main_bookreader = 2131558725;
    public static final int networktoolbar_item = 2131558728;
    public static final int recent = 2131558780;
    public static final int recent_item = 2131558781;
    public static final int toast_layout = 2131558818;
    public static final int toc_bm_item = 2131558819;
}
