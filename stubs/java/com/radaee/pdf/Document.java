/*
 * Stand-in for com.radaee.pdf.Document of RadaeePDF, a commercial PDF renderer that is not served
 * here. It reads the page count and page sizes from the PDF file itself and draws each page as a
 * plain white sheet (no text or images), so it runs on a device and on a JVM host alike. It applies
 * no password: an encrypted PDF does not open (-1), whatever password is given. Only the members
 * the app and the other stand-ins call. Pages are numbered from 0.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
    /** A page object (not the /Pages tree) and the MediaBox written in it, if any. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])([^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+))?");
    /** US Letter, in points, for a page that gives no MediaBox. */
    private static final float[] DEFAULT_SIZE = {612, 792};

    private List<float[]> pages;

    /**
     * 0 when the document is open, -1 when it is encrypted, -3 when it is not a readable PDF and
     * -10 when the file cannot be read.
     */
    public int Open(String path, String password) {
        Close();
        String text;
        try {
            // ISO-8859-1 keeps every byte as one character, so binary streams do not break the search
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return -10;
        }
        if (!text.startsWith("%PDF-")) {
            return -3;
        }
        if (text.contains("/Encrypt")) {
            return -1;
        }
        List<float[]> found = new ArrayList<>();
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            found.add(m.group(1) == null ? DEFAULT_SIZE : new float[]{
                    Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)),
                    Float.parseFloat(m.group(5)) - Float.parseFloat(m.group(3))});
        }
        if (found.isEmpty()) {
            return -3;
        }
        pages = found;
        return 0;
    }

    public void Close() {
        pages = null;
    }

    public int GetPageCount() {
        return pages != null ? pages.size() : 0;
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

    private float[] pageSize(int pageno) {
        if (pageno < 0 || pageno >= GetPageCount()) {
            return new float[]{0, 0};
        }
        return pages.get(pageno);
    }

    void render(int pageno, Bitmap bitmap) {
        bitmap.eraseColor(Color.WHITE);
    }
}
