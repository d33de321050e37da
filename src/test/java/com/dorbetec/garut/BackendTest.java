package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.request.GplusRequest;
import com.dorbetec.garut.model.response.GplusResponse;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import moco.drm.reader.model.BookCredentialModel;
import retrofit.RetrofitError;
import unnamed.CryptoUtils;
import unnamed.DrmFileHandler;
import unnamed.MccpViewModel;
import unnamed.MccpViewModelFactory;
import unnamed.RestProxy;
import unnamed.SessionStore;

/** The app's REST client (RestProxy) against the backend stand-in, through the one server setting. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private RestProxy rest;

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        rest = RestProxy.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void catalogueComesInPages() throws Exception {
        TestBackend.Answer<ProductsResponse> first = new TestBackend.Answer<>();
        rest.getLatestProductByCategory(null, 1, 2, first);
        ProductsResponse page1 = (ProductsResponse) first.get();
        TestBackend.Answer<ProductsResponse> second = new TestBackend.Answer<>();
        rest.getLatestProductByCategory(null, 2, 2, second);
        ProductsResponse page2 = (ProductsResponse) second.get();

        assertEquals(0, page1.getResultCode());
        assertEquals(2, page1.getData().size());
        assertFalse(page2.getData().isEmpty());
        Set<Integer> ids = new HashSet<>();
        for (Publication p : page1.getData()) ids.add(p.getId());
        for (Publication p : page2.getData()) assertTrue("page 2 repeats page 1", ids.add(p.getId()));
    }

    @Test
    public void inboxNeedsTheSessionToken() throws Exception {
        TestBackend.Answer<InboxResponse> anonymous = new TestBackend.Answer<>();
        rest.getInbox2(1, 10, anonymous);
        Object refused = anonymous.get();
        assertTrue(refused instanceof RetrofitError);
        assertEquals(401, ((RetrofitError) refused).getResponse().getStatus());

        SessionStore.setToken("seed-token-5001");
        TestBackend.Answer<InboxResponse> signedIn = new TestBackend.Answer<>();
        rest.getInbox2(1, 10, signedIn);
        InboxResponse inbox = (InboxResponse) signedIn.get();
        assertEquals(0, inbox.getResultCode());
    }

    @Test
    public void voucherIsClaimedOnceAndOutdatedOnesAreRefused() throws Exception {
        SessionStore.setToken("seed-token-5001");
        assertEquals(0, claim("HEMAT10"));
        assertEquals(30108, claim("HEMAT10"));
        assertEquals(30004, claim("LAMA2023"));
        assertEquals(30004, claim("NO-SUCH-CODE"));
    }

    @Test
    public void loginFromAThirdDeviceReachesTheDeviceLimit() throws Exception {
        // user 5001 already has one device in the seed; the limit is two
        assertEquals(0, login("device-a"));
        Object refused = loginAnswer("device-b");
        assertTrue(refused instanceof RetrofitError);
        RetrofitError error = (RetrofitError) refused;
        assertEquals(403, error.getResponse().getStatus());
        RestErrorResponse body = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
        assertEquals(20199, body.getResultCode());
        assertTrue("the account's devices are listed", body.getData().contains("device-a"));
    }

    @Test
    public void drmBookOpensOnlyFromTheShelf() throws Exception {
        // user 5001 bought bk-4002; bk-4001 is for sale and not bought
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

        Object refused = credential("bk-4001");
        assertTrue(String.valueOf(refused), String.valueOf(refused).contains("not on the user's shelf"));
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

    private int login(String device) throws InterruptedException {
        Object result = loginAnswer(device);
        if (result instanceof RetrofitError) throw new AssertionError(device + ": " + result, (RetrofitError) result);
        return ((GplusResponse) result).getResultCode();
    }

    /** A Google login of the seed's user 5001 from the device with this identifier. */
    private Object loginAnswer(String device) throws InterruptedException {
        GplusRequest request = new GplusRequest();
        request.setGooglePlusId("g-100001");
        request.setAuthorizationCode("auth-code");
        request.setEmail("reader@example.com");
        request.setIdentifier(device);
        request.setIdentifierType("googleAdsId");
        TestBackend.Answer<GplusResponse> answer = new TestBackend.Answer<>();
        rest.doLoginGPlus2(request, answer);
        return answer.get();
    }

    private int claim(String code) throws InterruptedException {
        TestBackend.Answer<RedeemVoucherResponse> answer = new TestBackend.Answer<>();
        rest.redeemVoucher(code, answer);
        Object result = answer.get();
        if (result instanceof RetrofitError) throw new AssertionError(code + ": " + result, (RetrofitError) result);
        return ((RedeemVoucherResponse) result).getResultCode();
    }
}
