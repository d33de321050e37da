package com.dorbetec.garut;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import moco.drm.reader.model.BookCredentialModel;
import unnamed.CryptoUtils;
import unnamed.DrmFileHandler;
import unnamed.MccpViewModel;
import unnamed.MccpViewModelFactory;

/** A bought DRM e-book: the DRM module asks the backend stand-in for its credential (MccpViewModel) and opens its .mdrm with it. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void boughtDrmBookOpens() throws Exception {
        // user 5001 bought bk-4002
        Object owned = credential("bk-4002");
        assertTrue(String.valueOf(owned), owned instanceof BookCredentialModel);
        BookCredentialModel.CredentialData book = ((BookCredentialModel) owned).getData();
        File mdrm = File.createTempFile("5001_bk-4002", ".zip");
        try (InputStream in = new URL(book.getCatalogUrl()).openStream()) {
            Files.copy(in, mdrm.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // the module's own way in: the password from the borrow key, then the EPUB out of the .mdrm
        String pass = CryptoUtils.decryptPass("5001", "bk-4002", book.getEpustakaId(), book.getCatalogKey());
        String epub = DrmFileHandler.getInstance().decryptAndExtract(mdrm, pass, book.getExtensionType(), "test");
        assertNotNull("the .mdrm does not open with the credential", epub);
        assertNull(DrmFileHandler.getInstance().decryptAndExtract(mdrm, pass + "x", book.getExtensionType(), "test"));
    }

    /** The DRM module's read_mdrm answer through MccpViewModel: the credential, or the error body. */
    private Object credential(String bookId) throws InterruptedException {
        MccpViewModel mccp = new MccpViewModelFactory().create(MccpViewModel.class);
        AtomicReference<Object> answer = new AtomicReference<>();
        mccp.getResult().observeForever(response -> answer.set(response.getResponse()));
        JsonObject body = new JsonObject();
        body.addProperty("user_id", "5001");
        body.addProperty("catalog_id", bookId);
        mccp.requestData(1, body);
        return TestBackend.await(answer);
    }
}
