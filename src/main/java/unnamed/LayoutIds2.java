package unnamed;

/**
 * Holds compile-time int constants that javac inlines into every reader, so callers must be
 * recompiled after any value changes. Entries are listed by name with values rising in the same
 * order.
 */
public final class LayoutIds2 {
    public final static int activity_list_of_content = 2131558440;
    /**
     * Values are not contiguous; this one skips from 2131558440 to 2131558442. Do not compute one
     * id from another.
     */
    public final static int activity_main_bookreader = 2131558442;
    public final static int activity_settings = 2131558456;
    public final static int app_bar_main_bookreader = 2131558469;
    public final static int bm_color = 2131558480;
    public final static int book_folder_item = 2131558481;
    public final static int book_item = 2131558484;
    public final static int book_list_item = 2131558485;
    public final static int bookreader_item_spinner_dark = 2131558492;
    public final static int bookreader_item_spinner_white = 2131558493;
    public final static int catalog_item = 2131558501;
    public final static int content_main_bookreader = 2131558516;
    public final static int cover_generate = 2131558517;
    public final static int dialog_config = 2131558545;
    public final static int font_popup = 2131558589;
    public final static int fragment_bookmark = 2131558591;
    public final static int fragment_highlight = 2131558592;
    public final static int fragment_library = 2131558594;
    public final static int fragment_list_of_content = 2131558595;
    public final static int fragment_reader = 2131558598;
    public final static int layout_toolbar_light_bookreader = 2131558642;
    public final static int library_footer = 2131558647;
    public final static int library_header = 2131558648;
    public final static int nav_footer_main_bookreader = 2131558724;
    public final static int nav_header_main_bookreader = 2131558725;
    public final static int networktoolbar_item = 2131558728;
    public final static int recent = 2131558780;
    public final static int recent_item = 2131558781;
    public final static int toc_bm_item = 2131558819;
}
