/*
 * Holds the footer menu's home, library and last-read views, plus footer heights for several
 * screen ratios in portrait and landscape. FooterMenuViewHolder_ViewBinding fills these fields
 * from a root view.
 */
package com.dorbetec.garut.utility;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.dorbetec.garut.R;

class FooterMenuViewHolder {
    @BindView(R.id.footer_menu_btn_home) LinearLayout btnHome;
    @BindView(R.id.footer_menu_btn_library) LinearLayout btnLibrary;
    @BindView(R.id.footer_menu_btn_home_content) ImageView btnHome2;
    @BindView(R.id.footer_menu_btn_library_content) ImageView btnLibrary2;
    @BindView(R.id.footer_menu_btn_lastread) ImageView btnLastRead;
    @BindView(R.id.footer_menu_btn_lastread_box) LinearLayout btnLastRead2;

    /**
     * These are pixel sizes resolved once at bind time, and unbind does not clear them.
     */
    @BindDimen(R.dimen.home_footer_height_4_3) int pxlFooterHeight4_3;
    @BindDimen(R.dimen.home_footer_height_5_8) int pxlFooterHeight5_8;

    @BindDimen(R.dimen.home_footer_height_land_4_3) int pxlFooterHeightLand4_3;
    @BindDimen(R.dimen.home_footer_height_land_5_8) int pxlFooterHeightLand5_8;
    @BindDimen(R.dimen.home_footer_height_land_dex) int pxlFooterHeightLanddex;

    /**
     * All fields stay null or zero until a FooterMenuViewHolder_ViewBinding is created with a root
     * view.
     */
    public FooterMenuViewHolder() {
    }
}
