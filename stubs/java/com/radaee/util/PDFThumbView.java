/*
 * Stand-in for com.radaee.util.PDFThumbView of RadaeePDF, a commercial PDF renderer that is not
 * served here. A strip of page thumbnails of a stand-in Document (plain sheets), left to
 * right, scrolled by dragging; the current page is framed and a tap reports the page to the
 * listener. Only the members the app calls; pages are numbered from 0.
 */
package com.radaee.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.view.PDFViewThumb;

import java.util.LinkedHashMap;
import java.util.Map;

public class PDFThumbView extends View {
    private static final int MAX_CACHED = 30;

    private Document document;
    private PDFViewThumb.PDFThumbListener listener;
    private int currentPage;
    private float scroll;
    private final Paint framePaint = new Paint();
    private final GestureDetector gestures;
    /**
     * The thumbnails drawn last, least recently drawn first.
     */
    private final Map<Integer, Bitmap> thumbs = new LinkedHashMap<Integer, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
            return size() > MAX_CACHED;
        }
    };

    public PDFThumbView(Context context) {
        this(context, null);
    }

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTo(scroll + distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int page = (int) ((e.getX() + scroll) / slotWidth());
                if (document != null && listener != null && page >= 0 && page < document.GetPageCount()) {
                    listener.OnPageClicked(page);
                }
                return true;
            }
        });
    }

    /**
     * The stand-in needs no activity.
     */
    public void setActivity(Activity activity) {
    }

    /**
     * rtol (right to left) is not supported: pages always run left to right.
     */
    public void thumbOpen(Document document, PDFViewThumb.PDFThumbListener listener, boolean rtol) {
        this.document = document;
        this.listener = listener;
        thumbs.clear();
        setBackgroundColor(Global.thumbViewBgColor);
        invalidate();
    }

    /**
     * Frames the page and scrolls it to the middle of the strip.
     */
    public void thumbGotoPage(int page) {
        currentPage = page;
        scrollTo(slotWidth() * page + slotWidth() / 2f - getWidth() / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || document.GetPageCount() == 0 || getHeight() == 0) {
            return;
        }
        float slot = slotWidth();
        int first = Math.max(0, (int) (scroll / slot));
        int last = Math.min(document.GetPageCount() - 1, (int) ((scroll + getWidth()) / slot));
        int gap = getHeight() / 10;
        for (int page = first; page <= last; page++) {
            Bitmap thumb = thumbs.get(page);
            if (thumb == null) {
                thumb = Bitmap.createBitmap(Math.max(1, (int) slot - 2 * gap), Math.max(1, getHeight() - 2 * gap),
                        Bitmap.Config.ARGB_8888);
                document.GetPage(page).RenderToBmp(thumb);
                thumbs.put(page, thumb);
            }
            float left = slot * page - scroll + gap;
            canvas.drawBitmap(thumb, left, gap, null);
            if (page == currentPage) {
                canvas.drawRect(left, gap, left + thumb.getWidth(), gap + thumb.getHeight(), framePaint);
            }
        }
    }

    /**
     * Every page gets the slot of the first page's proportions.
     */
    private float slotWidth() {
        float width = document != null ? document.GetPageWidth(0) : 0;
        float height = document != null ? document.GetPageHeight(0) : 0;
        if (width <= 0 || height <= 0 || getHeight() == 0) {
            return Math.max(1, getHeight() * 0.7f);
        }
        return Math.max(1, getHeight() * width / height);
    }

    private void scrollTo(float position) {
        float max = document != null ? Math.max(0, slotWidth() * document.GetPageCount() - getWidth()) : 0;
        scroll = Math.max(0, Math.min(position, max));
        invalidate();
    }
}
