package unnamed;

import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.response.ProductDetailResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;

import moco.drm.reader.MocoDRMReaderApp;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Loads the e-book named by the "book_id" extra (/catalog/product/{id}) and runs the detail
 * screen's buy, preview, download and read actions through the DRM reader.
 */
public class BookDetailPresenterImpl extends BaseController implements BookDetailPresenter {
    public final PublicationView view;
    public Publication publication;

    public BookDetailPresenterImpl(PublicationView view) {
        super();
        this.view = view;
    }

    public final int getBookId() {
        return view.getActivity().getIntent().getIntExtra("book_id", 0);
    }

    @Override
    public void loadPublication() {
        getApiService().getProductDetail2(getBookId(), new Callback<ProductDetailResponse>() {
            @Override
            public void success(ProductDetailResponse productDetailResponse, Response response) {
                if (view.getActivity().isFinishing()) {
                    return;
                }
                if (isValidResponse(productDetailResponse, response) && productDetailResponse.getResultCode() == 0
                        && productDetailResponse.getData() != null) {
                    publication = productDetailResponse.getData();
                    view.showPublication(publication);
                } else {
                    int code = productDetailResponse != null ? productDetailResponse.getResultCode() : response.getStatus();
                    view.onDownloadResult(false, code, ErrorMessages.getResultCodeMessage(code, view.getActivity()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (view.getActivity().isFinishing()) {
                    return;
                }
                // A network failure shows the no-connection screen; a server answer passes on its
                // result code (30013: no such book).
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    view.onDownloadResult(true, 0, error.getMessage());
                    return;
                }
                int code = 0;
                try {
                    RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                    if (errorResponse != null) {
                        code = errorResponse.getResultCode();
                    }
                } catch (RuntimeException e) {
                    // not a RestErrorResponse body
                }
                view.onDownloadResult(false, code, ErrorMessages.getRetrofitErrorMessage(error, view.getActivity()));
            }
        });
    }

    @Override
    public void onCoverClicked() {
        view.showZoomCover(true);
    }

    @Override
    public void onZoomCoverClicked() {
        view.showZoomCover(false);
    }

    @Override
    public void onMainDownloadClicked() {
        MocoDRMReaderApp reader = MocoDRMReaderApp.Companion.getInstance();
        if (reader == null || publication == null) {
            return;
        }
        String userId = String.valueOf(SessionStore.getUserId());
        if (isBookDownloaded()) {
            reader.openBook(userId, publication.getZalvivioId());
        } else {
            reader.downloadBook(userId, publication.getZalvivioId());
        }
    }

    @Override
    public void onPreviewClicked() {
        MocoDRMReaderApp reader = MocoDRMReaderApp.Companion.getInstance();
        if (reader != null && publication != null) {
            reader.preview(publication.getZalvivioId());
        }
    }

    /**
     * A purchase (or the continuation of an unpaid one) goes on to the purchase summary; a status
     * check is answered by the screen's view model.
     */
    @Override
    public void onBuyClicked(boolean statusCheckPending) {
        if (!statusCheckPending && publication != null) {
            view.onDismiss();
        }
    }

    @Override
    public boolean isBookDownloaded() {
        MocoDRMReaderApp reader = MocoDRMReaderApp.Companion.getInstance();
        return reader != null && publication != null
                && reader.bookIsExist(String.valueOf(SessionStore.getUserId()), publication.getZalvivioId());
    }

    /** The buttons are shown again, now with the read label. */
    @Override
    public void onDownloadSuccess(String userId, String bookId, String filePath) {
        if (publication != null && !view.getActivity().isFinishing()) {
            view.showPublication(publication);
        }
    }

    @Override
    public void onDownloadFailed(String userId, String bookId, String reason) {
        if (!view.getActivity().isFinishing()) {
            view.onDownloadResult(false, 0, reason);
        }
    }
}
