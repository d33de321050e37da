/*
 * Stand-in for com.radaee.view.PDFLayout of RadaeePDF, a commercial PDF renderer that is not served
 * here: only the type, which appears in PDFLayoutView.PDFLayoutListener.
 */
package com.radaee.view;

public class PDFLayout {
}
