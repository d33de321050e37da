/*
 * Part of the stand-in for the app's own backend, which cannot be had here: builds the content
 * files the server hands out, from tiny plain contents written here, protected the way the app
 * opens them.
 *
 * - Magazine/newspaper issue (catalog download): a plain two-page PDF. The download answer's
 *   password is Base64(AES-256-CTR, zero IV, of the issue's document password bytes) under the
 *   32 ASCII characters of md5Hex(email + deviceId + the reader's unique string): the app
 *   decrypts it with the same key into the document password (Base64 of those bytes) it keeps in
 *   its record and file header; on opening it applies the same mask again and hands the result to
 *   the PDF reader. The PDF itself carries no PDF encryption: the reader stand-in
 *   opens no password-protected PDF.
 * - DRM book (.mdrm): a zip encrypted (AES-256) with the book password, holding "<bookId>.epub".
 *   The read_mdrm credential's catalog_key is Base64(IV | AES-GCM ciphertext) of that password
 *   under SHA-256(userId + ":" + bookId + ":" + elibraryId).
 * - Book preview (streamobject): IV | AES-GCM ciphertext of a one-page PDF under SHA-256(bookId);
 *   the request body is Base64(IV | ciphertext) of the payload under the same key.
 * AES-GCM: 12-byte random IV, 128-bit tag; Base64: standard alphabet, padded, no line breaks.
 */
package backend;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Contents {

    /** The reader's unique string as the app's code holds it (its decode hands it back as is). */
    static final String UNIQUE_STRING = "78Ss+jV2btY=";

    /** What the read_mdrm credential names as extension_type: the .mdrm holds an EPUB. */
    public static final String BOOK_EXTENSION = "epub";

    /** Zip entry times, so the same input gives the same EPUB bytes. */
    private static final long ENTRY_TIME = 1704067200000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Contents() {
    }

    /** A downloadable issue, for one user on one device. */
    public static final class Issue {
        private final byte[] bytes;
        private final String documentPassword;
        private final String password;

        Issue(byte[] bytes, String documentPassword, String password) {
            this.bytes = bytes;
            this.documentPassword = documentPassword;
            this.password = password;
        }

        /** The issue file (a PDF), the same for every user. */
        public byte[] bytes() {
            return bytes.clone();
        }

        /** Lowercase hex SHA-1 of bytes(): the download answer's contentLocation.fileSha1Hash. */
        public String sha1() {
            return hex(digest("SHA-1", bytes));
        }

        /** The download answer's data.password, bound to the user's email and device. */
        public String password() {
            return password;
        }

        /** What the app's decrypt makes of password() and keeps as the record's password. */
        public String documentPassword() {
            return documentPassword;
        }
    }

    /** A DRM book: its .mdrm file and the borrow key of one user in one e-library. */
    public static final class DrmBook {
        private final byte[] mdrm;
        private final String password;
        private final String catalogKey;

        DrmBook(byte[] mdrm, String password, String catalogKey) {
            this.mdrm = mdrm;
            this.password = password;
            this.catalogKey = catalogKey;
        }

        /** The .mdrm file DownloadServicesBook downloads. */
        public byte[] mdrm() {
            return mdrm.clone();
        }

        /** The read_mdrm credential's catalog_key. */
        public String catalogKey() {
            return catalogKey;
        }

        /** The credential's extension_type. */
        public String extensionType() {
            return BOOK_EXTENSION;
        }

        /** The book password that opens mdrm(). */
        public String password() {
            return password;
        }
    }

    /**
     * The issue productId titled title, for the user signed in with email on the device that sends
     * deviceId (its X-DeviceIMEI header). The app joins them as text, so a null email or device id
     * must be passed as null here too (it becomes "null" on both sides).
     */
    public static Issue issue(String title, long productId, String email, String deviceId) {
        List<List<String>> pages = new ArrayList<>();
        pages.add(Arrays.asList(title, "Issue " + productId));
        pages.add(Arrays.asList("Inside this issue", "Page two of " + title + "."));
        byte[] pdf = pdf(title, pages);

        // The document password: 16 bytes fixed by the product id, kept by the app as Base64.
        byte[] raw = Arrays.copyOf(digest("SHA-256", utf8("issue:" + productId)), 16);
        String userKey = md5Hex(email + deviceId + UNIQUE_STRING);
        byte[] masked = ctr(userKey, raw);
        return new Issue(pdf, b64(raw), b64(masked));
    }

    /**
     * The book bookId titled title, as borrowed by userId from the e-library elibraryId (the
     * credential's user_id, catalog_id and epustaka_id). The book password follows from bookId, so
     * every call for a book gives .mdrm files the same password opens.
     */
    public static DrmBook drmBook(String title, String bookId, String userId, String elibraryId) {
        String password = hex(digest("SHA-256", utf8("book:" + bookId))).substring(0, 32);
        byte[] epub = epub(title, bookId);
        byte[] mdrm;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out, password.toCharArray())) {
                ZipParameters parameters = new ZipParameters();
                parameters.setFileNameInZip(bookId + "." + BOOK_EXTENSION);
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(EncryptionMethod.AES);
                parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                parameters.setLastModifiedFileTime(ENTRY_TIME);
                zip.putNextEntry(parameters);
                zip.write(epub);
                zip.closeEntry();
            }
            mdrm = out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String catalogKey = b64(seal(userId + ":" + bookId + ":" + elibraryId, utf8(password)));
        return new DrmBook(mdrm, password, catalogKey);
    }

    /** The streamobject answer for book bookId titled title: its one-page preview PDF, sealed. */
    public static byte[] preview(String bookId, String title) {
        List<List<String>> pages = new ArrayList<>();
        pages.add(Arrays.asList(title, "Preview of book " + bookId));
        return seal(bookId, pdf("Preview: " + title, pages));
    }

    /**
     * The payload text a streamobject request body carries, or null when the body was not
     * encrypted for bookId.
     */
    public static String readPayload(String bookId, String body) {
        try {
            byte[] data = Base64.getDecoder().decode(body.trim());
            if (data.length <= 12) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, sha256Key(bookId), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---- crypto ----

    /** IV | AES-GCM ciphertext of data under SHA-256(keyText). */
    private static byte[] seal(String keyText, byte[] data) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, sha256Key(keyText), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-CTR from a zero counter block, key = the ASCII bytes of key (32 characters: AES-256). */
    private static byte[] ctr(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec sha256Key(String text) {
        return new SecretKeySpec(digest("SHA-256", utf8(text)), "AES");
    }

    static String md5Hex(String text) {
        return hex(digest("MD5", utf8(text)));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---- PDF ----

    /**
     * A PDF with one A4 page per entry of pages, each line of text in Helvetica (the first line of
     * a page larger), and title in its document information.
     */
    static byte[] pdf(String title, List<List<String>> pages) {
        int count = pages.size();
        // Objects: 1 catalog, 2 page tree, 3 font, 4 info, then a page and its content per page.
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(i == 0 ? "" : " ").append(5 + 2 * i).append(" 0 R");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Title " + pdfString(title) + " /Producer (backend stand-in) >>");
        for (int i = 0; i < count; i++) {
            StringBuilder text = new StringBuilder("BT\n/F1 24 Tf\n72 760 Td\n");
            List<String> lines = pages.get(i);
            for (int l = 0; l < lines.size(); l++) {
                if (l == 1) {
                    text.append("/F1 12 Tf\n0 -36 Td\n");
                } else if (l > 1) {
                    text.append("0 -18 Td\n");
                }
                text.append(pdfString(lines.get(l))).append(" Tj\n");
            }
            text.append("ET");
            int contentLength = text.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (6 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + contentLength + " >>\nstream\n" + text + "\nendstream");
        }

        StringBuilder pdf = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\n")
                .append("startxref\n").append(xref).append("\n%%EOF\n");
        // Every character is one byte (Latin-1), so the string's offsets are the file's.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A PDF literal string; characters outside Latin-1 become "?". */
    private static String pdfString(String text) {
        StringBuilder sb = new StringBuilder("(");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x7F) {
                sb.append(' ');
            } else if (c > 0xFF) {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }
        return sb.append(')').toString();
    }

    // ---- EPUB ----

    /** An EPUB 2 book with a title page and one chapter. */
    static byte[] epub(String title, String bookId) {
        String t = xml(title);
        String container = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                + "  <rootfiles>\n"
                + "    <rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>\n"
                + "  </rootfiles>\n"
                + "</container>\n";
        String opf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"book-id\">\n"
                + "  <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                + "    <dc:title>" + t + "</dc:title>\n"
                + "    <dc:identifier id=\"book-id\">" + xml(bookId) + "</dc:identifier>\n"
                + "    <dc:language>en</dc:language>\n"
                + "  </metadata>\n"
                + "  <manifest>\n"
                + "    <item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n"
                + "    <item id=\"title\" href=\"title.xhtml\" media-type=\"application/xhtml+xml\"/>\n"
                + "    <item id=\"chapter1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"/>\n"
                + "  </manifest>\n"
                + "  <spine toc=\"ncx\">\n"
                + "    <itemref idref=\"title\"/>\n"
                + "    <itemref idref=\"chapter1\"/>\n"
                + "  </spine>\n"
                + "</package>\n";
        String ncx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n"
                + "  <head><meta name=\"dtb:uid\" content=\"" + xml(bookId) + "\"/></head>\n"
                + "  <docTitle><text>" + t + "</text></docTitle>\n"
                + "  <navMap>\n"
                + "    <navPoint id=\"title\" playOrder=\"1\"><navLabel><text>" + t + "</text></navLabel>"
                + "<content src=\"title.xhtml\"/></navPoint>\n"
                + "    <navPoint id=\"chapter1\" playOrder=\"2\"><navLabel><text>Chapter 1</text></navLabel>"
                + "<content src=\"chapter1.xhtml\"/></navPoint>\n"
                + "  </navMap>\n"
                + "</ncx>\n";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            // The mimetype comes first and uncompressed.
            byte[] mimetype = utf8("application/epub+zip");
            ZipEntry entry = new ZipEntry("mimetype");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entry.setCrc(crc.getValue());
            entry.setTime(ENTRY_TIME);
            zip.putNextEntry(entry);
            zip.write(mimetype);
            zip.closeEntry();
            putEntry(zip, "META-INF/container.xml", container);
            putEntry(zip, "OEBPS/content.opf", opf);
            putEntry(zip, "OEBPS/toc.ncx", ncx);
            putEntry(zip, "OEBPS/title.xhtml", xhtml(t, "<h1>" + t + "</h1>\n<p>Book " + xml(bookId) + "</p>"));
            putEntry(zip, "OEBPS/chapter1.xhtml", xhtml("Chapter 1",
                    "<h2>Chapter 1</h2>\n<p>The first chapter of " + t + ".</p>"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void putEntry(java.util.zip.ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(ENTRY_TIME);
        zip.putNextEntry(entry);
        zip.write(utf8(text));
        zip.closeEntry();
    }

    private static String xhtml(String title, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n"
                + "<head><title>" + title + "</title></head>\n"
                + "<body>\n" + body + "\n</body>\n"
                + "</html>\n";
    }

    private static String xml(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
