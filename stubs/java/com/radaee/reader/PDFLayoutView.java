/*
 * Stand-in for com.radaee.reader.PDFLayoutView of RadaeePDF, a commercial PDF renderer that is not
 * served here. A plain page view over a stand-in Document (plain sheets): it shows the
 * current page fitted to the view, or two pages side by side in view mode 6; a tap reports
 * OnPDFBlankTapped and a horizontal fling asks the listener for the next or previous page. No zoom,
 * selection, annotations or search. Only the members the app calls; pages are numbered from 0.
 */
package com.radaee.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

public class PDFLayoutView extends View {

    public interface PDFLayoutListener {
        void OnPDFBlankTapped();

        void onPDFSearchFinished(boolean found);

        void OnPDFPageChanged(int page);

        void OnPDFPageModified(int pageno);

        void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot);

        boolean OnPDFDoubleTapped(PDFLayout layout, float x, float y);

        void OnPDFOpen3D(String filename);

        void OnPDFOpenAttachment(String filename);

        void OnPDFOpenJS(String jscript);

        void OnPDFOpenMovie(String filename);

        void OnPDFOpenSound(int[] param, String filename);

        void OnPDFOpenURI(String url);

        void OnPDFSelectEnd(String sel);

        void OnPDFZoomEnd();

        void OnPDFZoomStart();

        void onPDFPageRendered(int page);

        void PDFGotoNextPage();

        void PDFGotoPrevPage();

        void updateLastPageRead(int page);
    }

    private Document document;
    private PDFLayoutListener listener;
    private int currentPage;
    private int viewMode;
    private Bitmap[] pageBitmaps;
    private int renderedPage = -1;
    private final GestureDetector gestures;

    public PDFLayoutView(Context context) {
        this(context, null);
    }

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.OnPDFBlankTapped();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    listener.PDFGotoNextPage();
                } else {
                    listener.PDFGotoPrevPage();
                }
                return true;
            }
        });
    }

    /**
     * Shows the first page of the document in the view mode of Global.def_view.
     */
    public void PDFOpen(Document document, PDFLayoutListener listener) {
        this.document = document;
        this.listener = listener;
        this.viewMode = Global.def_view;
        currentPage = 0;
        renderedPage = -1;
        invalidate();
    }

    public int PDFGetCurrPage() {
        return currentPage;
    }

    /**
     * Pages outside the document go to the first or last page.
     */
    public void PDFGotoPage(int page) {
        if (document == null || document.GetPageCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, document.GetPageCount() - 1));
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.OnPDFPageChanged(page);
                listener.updateLastPageRead(page);
            }
        }
        invalidate();
    }

    public void PDFSetView(int mode) {
        viewMode = mode;
        renderedPage = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderedPage = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || document.GetPageCount() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = viewMode == 6 && currentPage + 1 < document.GetPageCount() ? 2 : 1;
        int slotWidth = getWidth() / count;
        if (renderedPage != currentPage || pageBitmaps == null || pageBitmaps.length != count) {
            pageBitmaps = new Bitmap[count];
            for (int i = 0; i < count; i++) {
                pageBitmaps[i] = render(currentPage + i, slotWidth, getHeight());
            }
            renderedPage = currentPage;
            if (listener != null) {
                listener.onPDFPageRendered(currentPage);
            }
        }
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = pageBitmaps[i];
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, slotWidth * i + (slotWidth - bitmap.getWidth()) / 2f,
                        (getHeight() - bitmap.getHeight()) / 2f, null);
            }
        }
    }

    /**
     * The page scaled to fit width x height, keeping its proportions.
     */
    private Bitmap render(int pageno, int width, int height) {
        float pageWidth = document.GetPageWidth(pageno);
        float pageHeight = document.GetPageHeight(pageno);
        if (pageWidth <= 0 || pageHeight <= 0) {
            return null;
        }
        float scale = Math.min(width / pageWidth, height / pageHeight);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (pageWidth * scale)),
                Math.max(1, (int) (pageHeight * scale)), Bitmap.Config.ARGB_8888);
        document.GetPage(pageno).RenderToBmp(bitmap);
        return bitmap;
    }
}
