/*
 * Stand-in for com.radaee.pdf.Global of RadaeePDF, a commercial PDF renderer that is not served
 * here. Only the members the app calls: the settings it writes, read by the other stand-ins.
 */
package com.radaee.pdf;

import android.content.Context;

public class Global {
    public static boolean debug_mode;
    /**
     * View mode a PDFLayoutView starts in.
     */
    public static int def_view;
    public static int thumbViewBgColor;
    /**
     * Thumbnail strip height in dp.
     */
    public static int thumbViewHeight = 100;

    /**
     * The stand-in has no library, licence or fonts to set up.
     */
    public static void Init(Context context) {
    }
}
