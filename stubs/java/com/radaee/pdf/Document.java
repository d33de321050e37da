/*
 * Stand-in for com.radaee.pdf.Document of RadaeePDF, a commercial PDF renderer that is not served
 * here. It opens the PDF plainly with android.graphics.pdf.PdfRenderer, which cannot apply a
 * password: a password-protected PDF does not open (-1), whatever password is given. Only the
 * members the app and the other stand-ins call. Pages are numbered from 0.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Document {
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    /**
     * 0 when the document is open, -1 when it needs a password, -3 when it is not a readable PDF and
     * -10 when the file cannot be opened.
     */
    public int Open(String path, String password) {
        Close();
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            return -10;
        }
        try {
            renderer = new PdfRenderer(descriptor);
            return 0;
        } catch (SecurityException e) {
            Close();
            return -1;
        } catch (IOException e) {
            Close();
            return -3;
        }
    }

    public void Close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
            descriptor = null;
        }
    }

    public int GetPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    /**
     * Width in points; 0 for a page the document does not have.
     */
    public float GetPageWidth(int pageno) {
        return pageSize(pageno)[0];
    }

    public float GetPageHeight(int pageno) {
        return pageSize(pageno)[1];
    }

    public Page GetPage(int pageno) {
        return new Page(this, pageno);
    }

    private synchronized float[] pageSize(int pageno) {
        if (pageno < 0 || pageno >= GetPageCount()) {
            return new float[]{0, 0};
        }
        PdfRenderer.Page page = renderer.openPage(pageno);
        try {
            return new float[]{page.getWidth(), page.getHeight()};
        } finally {
            page.close();
        }
    }

    /**
     * PdfRenderer opens one page at a time, so rendering is serialised on the document.
     */
    synchronized void render(int pageno, Bitmap bitmap) {
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page page = renderer.openPage(pageno);
        try {
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            page.close();
        }
    }
}
