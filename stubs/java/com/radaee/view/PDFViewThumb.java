/*
 * Stand-in for com.radaee.view.PDFViewThumb of RadaeePDF, a commercial PDF renderer that is not
 * served here: only its listener, which the stand-in PDFThumbView calls.
 */
package com.radaee.view;

public class PDFViewThumb {
    public interface PDFThumbListener {
        void OnPageClicked(int page);
    }
}
