/*
 * Stand-in for com.radaee.pdf.Page of RadaeePDF, a commercial PDF renderer that is not served here:
 * one page of a stand-in Document, drawn as a plain sheet. Only the members the app and the other
 * stand-ins use.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;

public class Page {
    /**
     * An annotation of a page. The stand-in reports none.
     */
    public static class Annotation {
    }

    private final Document document;
    private final int pageno;

    Page(Document document, int pageno) {
        this.document = document;
        this.pageno = pageno;
    }

    /**
     * Draws the page, a plain white sheet, over the whole bitmap.
     */
    public void RenderToBmp(Bitmap bitmap) {
        document.render(pageno, bitmap);
    }
}
