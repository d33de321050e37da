package com.zalvivio.bookreader.activities;

/*
 * STAND-IN. The book reader library's reader screen (an FBReader-based engine) is not part of this
 * tree and is not rebuilt. This plain stand-in takes the same extras (moco_book_model, is_epub,
 * is_preview), shows the book's title and the text of one page at a time, and sends the local
 * broadcasts the DRM module listens for: BOOKREADER_TOTAL_PAGE_CALLBACK (total_page) when the book
 * is open, BOOKREADER_CURRENT_PAGE_CALLBACK (current_page) on every page shown, and on closing
 * BOOKREADER_LAST_PAGE_CALLBACK (last_page) and BOOKREADER_ON_CLOSE_CALLBACK. Pages are numbered
 * from 1. Page text: an EPUB (a zip) gives one page per (X)HTML entry, in zip order, as plain
 * text; a PDF one page per text content stream (the strings of its Tj/TJ operators); any other
 * file is read as UTF-8 text with pages split at form feeds. The model's password is not used.
 */

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import unnamed.BookModel;
import unnamed.ContentFragment;
import unnamed.HighlightFragment;
import unnamed.NotificationsKt;

public class BookReaderActivity extends AppCompatActivity {

    public static final String ACTION_TOTAL_PAGE = "com.bookreader.action.BOOKREADER_TOTAL_PAGE_CALLBACK";
    public static final String ACTION_CURRENT_PAGE = "com.bookreader.action.BOOKREADER_CURRENT_PAGE_CALLBACK";
    public static final String ACTION_LAST_PAGE = "com.bookreader.action.BOOKREADER_LAST_PAGE_CALLBACK";
    public static final String ACTION_ON_CLOSE = "com.bookreader.action.BOOKREADER_ON_CLOSE_CALLBACK";

    private final List<String> titles = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private int current;
    private TextView pageText;
    private TextView pageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookModel book = (BookModel) getIntent().getSerializableExtra("moco_book_model");
        File file = new File(book.getBookUrl());
        loadPages(file);

        String title = book.getBookTitle().isEmpty() ? file.getName() : book.getBookTitle();
        if (getIntent().getBooleanExtra("is_preview", false)) {
            title = title + " (preview)";
        }
        setContentView(buildViews(title));

        ContentFragment.setEntries(titles);
        HighlightFragment.setEntries(new ArrayList<>());
        NotificationsKt.subscribeNotifications(subscriptions, notification -> {
            if ("toc_on_select".equals(notification.getTag())) {
                showPage((Integer) notification.getResponse());
            }
            return Unit.INSTANCE;
        });

        send(new Intent(ACTION_TOTAL_PAGE).putExtra("total_page", pages.size()));
        showPage(0);
    }

    private LinearLayout buildViews(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(this);
        pageText = new TextView(this);
        pageText.setPadding(24, 0, 24, 24);
        scroll.addView(pageText);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(this);
        previous.setText("<");
        previous.setOnClickListener(v -> showPage(current - 1));
        pageNumber = new TextView(this);
        pageNumber.setGravity(Gravity.CENTER);
        Button next = new Button(this);
        next.setText(">");
        next.setOnClickListener(v -> showPage(current + 1));
        Button contents = new Button(this);
        contents.setText("≡");
        contents.setOnClickListener(v -> ListOfContentActivity.Companion.start(this));
        bar.addView(previous);
        bar.addView(pageNumber, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(next);
        bar.addView(contents);
        root.addView(bar);
        return root;
    }

    private void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        current = index;
        pageText.setText(pages.get(index));
        pageNumber.setText(String.format(Locale.ROOT, "%d / %d", index + 1, pages.size()));
        send(new Intent(ACTION_CURRENT_PAGE).putExtra("current_page", index + 1));
    }

    @Override
    protected void onDestroy() {
        subscriptions.dispose();
        if (isFinishing()) {
            send(new Intent(ACTION_LAST_PAGE).putExtra("last_page", current + 1));
            send(new Intent(ACTION_ON_CLOSE));
        }
        super.onDestroy();
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void loadPages(File file) {
        try {
            byte[] bytes;
            try (InputStream in = new FileInputStream(file)) {
                bytes = readAll(in);
            }
            if (bytes.length > 1 && bytes[0] == 'P' && bytes[1] == 'K') {
                readEpub(file);
            } else if (new String(bytes, 0, Math.min(bytes.length, 5), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
                readPdf(bytes);
            } else {
                for (String page : new String(bytes, StandardCharsets.UTF_8).split("\f")) {
                    addPage(page);
                }
            }
        } catch (IOException e) {
            pages.clear();
            titles.clear();
        }
        if (pages.isEmpty()) {
            addPage("");
        }
    }

    private void addPage(String text) {
        pages.add(text.trim());
        titles.add("Page " + pages.size());
    }

    private void readEpub(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName().toLowerCase(Locale.ROOT);
                if (name.endsWith(".xhtml") || name.endsWith(".html") || name.endsWith(".htm")) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        String html = new String(readAll(in), StandardCharsets.UTF_8);
                        // fromHtml keeps the text of <title> too, so the head is dropped.
                        html = html.replaceAll("(?is)<head.*?</head>", "");
                        addPage(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
                    }
                }
            }
        }
    }

    private void readPdf(byte[] bytes) {
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        Matcher stream = Pattern.compile("<<(.*?)>>\\s*stream\\r?\\n(.*?)\\r?\\nendstream", Pattern.DOTALL).matcher(raw);
        Pattern string = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");
        while (stream.find()) {
            String content = stream.group(2);
            if (stream.group(1).contains("/FlateDecode")) {
                content = inflate(content.getBytes(StandardCharsets.ISO_8859_1));
                if (content == null) {
                    continue;
                }
            }
            if (!content.contains("Tj") && !content.contains("TJ")) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            Matcher m = string.matcher(content);
            while (m.find()) {
                text.append(m.group(1).replaceAll("\\\\(.)", "$1")).append(' ');
            }
            addPage(text.toString());
        }
    }

    private static String inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (java.util.zip.DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
