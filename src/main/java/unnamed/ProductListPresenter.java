/*
 * Presents a publication list. Load requests go to the interactor with one of five Retrofit
 * callbacks, and each callback stores what it gets in the shared publications field and tells the
 * view to show items, an empty result, a missing collection or no connection. Price filtering and
 * sorting run locally on a copy of publications, so a load must fill that field before
 * filterByPrice or sortBy is used. Every failure handler hides loading, and only the two
 * collection callbacks map errors to specific views.
 */
package unnamed;

import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.response.CollectionDetailResponse;
import com.dorbetec.garut.model.response.CollectionResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductListPresenter implements CollectionPresenter {

    public ProductListInteractor interactor;

    public CollectionListView view;

    /**
     * Last list from the server, null until the first successful load. The load, collection and
     * remove callbacks replace it, and searchCallback appends to it.
     */
    public List<Publication> publications = null;

    /**
     * Set by sortBy and read by applySortOrder: 0 keeps the current order, 1 is release date
     * descending, 2 release date ascending, 3 price descending, 4 price ascending, and 5 last
     * update descending.
     */
    public int sortOrder = 0;

    /**
     * Last bounds passed to filterByPrice; null leaves that side open, and sortBy reapplies the
     * bounds when either one is set.
     */
    public Long minPrice, maxPrice;

    public ProductListPresenter(ProductListInteractor interactor, CollectionListView view) {
        this.interactor = interactor;
        this.view = view;
    }

    @Override
    public void filterByPrice(Long minPrice, Long maxPrice) {
        List<Publication> clonedPub = new ArrayList<>(publications);
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        // Filtering runs before sorting because filterPublications rebuilds the list in stored
        // order, which would undo an earlier sort.
        filterPublications(clonedPub, minPrice, maxPrice);
        applySortOrder(clonedPub);
        view.onPublicationsLoaded(clonedPub);
    }

    @Override
    public void loadCollection() {
        interactor.getCollection(collectionCallback, collectionDetailCallback);
    }

    @Override
    public void loadMoreProducts(String title, int offset, Long minPrice, Long maxPrice, String sortBy, String sortDir) {
        // searchCallback appends the returned page to publications instead of replacing the list.
        interactor.getProducts(title, offset, minPrice, maxPrice, sortBy, sortDir, searchCallback);

    }

    @Override
    public void sortBy(String sortBy, String sortDir) {
        List<Publication> clonedPub = new ArrayList<>(publications);
        // Any pair not matched here, such as lastUpdateTime with asc or null arguments, gives 0
        // and keeps the server order; for example, price with asc gives 4.
        if (Objects.equals(sortBy, "price") && Objects.equals(sortDir, "asc")) {
            sortOrder = 4;
        } else if (Objects.equals(sortBy, "price") && Objects.equals(sortDir, "desc")) {
            sortOrder = 3;
        } else if (Objects.equals(sortBy, "releaseDate") && Objects.equals(sortDir, "asc")) {
            sortOrder = 2;
        } else if (Objects.equals(sortBy, "releaseDate") && Objects.equals(sortDir, "desc")) {
            sortOrder = 1;
        } else if (Objects.equals(sortBy, "lastUpdateTime") && Objects.equals(sortDir, "desc")) {
            sortOrder = 5;
        } else {
            sortOrder = 0;
        }

        // The copy holds the unfiltered list, so the stored bounds must be applied again before
        // sorting.
        if (maxPrice != null || minPrice != null) {
            filterPublications(clonedPub, minPrice, maxPrice);
        }

        applySortOrder(clonedPub);
        view.onPublicationsLoaded(clonedPub);
    }

    @Override
    public void loadProducts(String title, int offset, Long minPrice, Long maxPrice, String sortBy,
                             String sortDir) {
        interactor.getProducts(title, offset, minPrice, maxPrice, sortBy, sortDir, productsCallback);
    }

    @Override
    public void removeProduct(long productId) {
        // removeCallback drops the first item of the returned list and shows the rest.
        interactor.getProductsById(productId, removeCallback);
    }

    @Override
    public void loadNextCollectionPage() {
        interactor.getNextCollectionPage(collectionCallback);
    }

    @Override
    public void refreshCollection() {
        interactor.refreshCollection(collectionCallback);
    }

    public Callback<CollectionDetailResponse> collectionDetailCallback = new Callback<CollectionDetailResponse>() {
        @Override
        public void success(CollectionDetailResponse publishResponse, Response response) {
            // Only a 200 status with result code 0 changes state; any other success response makes
            // no view call.
            if (response.getStatus() == 200) {
                if (publishResponse != null && publishResponse.getResultCode() == 0) {
                    // publications is overwritten before the emptiness check, so an empty or
                    // missing product list also replaces the stored one.
                    publications = publishResponse.getData().getProducts();
                    if (publications != null && publications.size() > 0) {
                        view.onPublicationsLoaded(publications);
                        // The collection reaches the view only together with a nonempty product
                        // list.
                        view.onCollectionLoaded(publishResponse.getData().getCollection());
                    } else {
                        view.showEmptyResult();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            view.hideLoading();

            // Stays 0 if the error body is missing or cannot be parsed, which leads to showEmptyResult
            // unless it is a network error.
            int resultCode = 0;
            try {
                RestErrorResponse rest = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                resultCode = rest.getResultCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A network error takes precedence over any result code. Code 30053 maps to collection
            // not found, and everything else, including an unreadable body, maps to the empty
            // result.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                view.showNoConnection();
            } else if (resultCode == 30053) {
                view.onCollectionNotFound();
            } else {
                view.showEmptyResult();
            }
        }
    };

    public Callback<CollectionResponse> collectionCallback = new Callback<CollectionResponse>() {
        @Override
        public void success(CollectionResponse publishResponse, Response response) {
            if (response.getStatus() == 200) {
                if (publishResponse != null && publishResponse.getResultCode() == 0) {
                    // The response data is the list itself here, and no collection is passed to
                    // the view.
                    publications = publishResponse.getData();
                    if (publications != null && publications.size() > 0) {
                        view.onPublicationsLoaded(publications);
                    } else {
                        view.showEmptyResult();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            view.hideLoading();

            int resultCode = 0;
            try {
                RestErrorResponse rest = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                resultCode = rest.getResultCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                view.showNoConnection();
            } else if (resultCode == 30053) {
                view.onCollectionNotFound();
            } else {
                view.showEmptyResult();
            }
        }
    };

    public Callback<ProductsResponse> productsCallback = new Callback<ProductsResponse>() {
        @Override
        public void success(ProductsResponse publishResponse, Response response) {
            if (response.getStatus() == 200) {
                if (publishResponse != null && publishResponse.getResultCode() == 0) {
                    publications = publishResponse.getData();
                    if (publications != null && publications.size() > 0) {
                        view.onPublicationsLoaded(publications);
                    } else {
                        view.showEmptyResult();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Errors on this path only hide loading and show no message.
            view.hideLoading();
        }
    };

    public Callback<ProductsResponse> searchCallback = new Callback<ProductsResponse>() {
        @Override
        public void success(ProductsResponse publishResponse, Response response) {
            if (response.getStatus() == 200) {
                if (publishResponse != null && publishResponse.getResultCode() == 0) {
                    List<Publication> morePublications = publishResponse.getData();
                    if (morePublications != null && morePublications.size() > 0) {
                        // Copies the list before appending, so a list the view got earlier is not
                        // changed in place; with nothing loaded yet, the copy starts empty.
                        List<Publication> allPublications = publications == null
                                ? new ArrayList<>() : new ArrayList<>(publications);
                        allPublications.addAll(morePublications);
                        publications = allPublications;
                        // The view gets only the new page while publications keeps every page; for
                        // example, 20 stored items plus 10 new ones leaves 30 stored and sends 10.
                        view.onMorePublicationsLoaded(morePublications);
                    } else {
                        // An empty or missing page counts as the end of the results and leaves
                        // publications unchanged.
                        view.onLastPageReached();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            view.hideLoading();
        }
    };

    public Callback<ProductsResponse> removeCallback = new Callback<ProductsResponse>() {
        @Override
        public void success(ProductsResponse publishResponse, Response response) {
            if (response.getStatus() == 200) {
                if (publishResponse != null && publishResponse.getResultCode() == 0) {
                    publications = publishResponse.getData();
                    if (publications != null && !publications.isEmpty()) {
                        // The first item is removed from the returned list itself. A reply with
                        // one item is therefore shown as an empty list, not as the empty result.
                        publications.remove(0);
                        view.onPublicationsLoaded(publications);
                    } else {
                        view.showEmptyResult();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            view.hideLoading();
        }
    };

    public final void applySortOrder(List<Publication> clonedPub) {
        switch (sortOrder) {
            case 1:
                sortByReleaseDate(clonedPub, false);
                break;
            case 2:
                sortByReleaseDate(clonedPub, true);
                break;
            case 3:
                sortByPrice(clonedPub, false);
                break;
            case 4:
                sortByPrice(clonedPub, true);
                break;
            case 5:
                // true selects newest first, because the flag of sortByLastUpdate means
                // descending.
                sortByLastUpdate(clonedPub, true);
                break;
        }
    }

    public final void filterPublications(List<Publication> clonedPub, Long minPrice, Long maxPrice) {
        // With both bounds null, clonedPub is left exactly as it was passed in.
        if (minPrice != null || maxPrice != null) {
            if (minPrice == null) {
                // A missing minimum becomes -1 and a missing maximum becomes Long.MAX_VALUE; with
                // min null and max 500, prices from -1 to 500 inclusive pass.
                minPrice = -1L;
            }

            if (maxPrice == null) {
                maxPrice = Long.MAX_VALUE;
            }

            List<Publication> filteredPub = new ArrayList<>();
            // Candidates come from the stored publications, not from clonedPub, so the result does
            // not depend on what clonedPub held.
            for (Publication p : publications) {
                if (getPublicationPrice(p) >= minPrice && getPublicationPrice(p) <= maxPrice) {
                    filteredPub.add(p);
                }
            }

            // clonedPub is refilled in place because callers keep their own reference to it.
            clonedPub.clear();
            clonedPub.addAll(filteredPub);
        }
    }

    public final long getPublicationPrice(Publication p) {
        // When an ebook price is present, its sell price takes the place of the plain price, which
        // is cast to long.
        if (p.geteBookPrice() != null) {
            return p.geteBookPrice().getSellPrice();
        }
        return (long) p.getPrice();
    }

    public final void sortByLastUpdate(List<Publication> clonedPub, boolean desc) {
        Collections.sort(clonedPub, (pub1, pub2) -> {
            int dateCompareAsc = Long.compare(pub1.getLastUpdateTime(), pub2.getLastUpdateTime());
            int dateCompareDesc = Long.compare(pub2.getLastUpdateTime(), pub1.getLastUpdateTime());
            return desc ? dateCompareDesc : dateCompareAsc;
        });
    }

    public final void sortByReleaseDate(List<Publication> clonedPub, boolean asc) {
        Collections.sort(clonedPub, (pub1, pub2) -> {
            // asc false puts the latest release date first.
            int dateCompareAsc = new Date(pub1.getReleaseDate()).compareTo(new Date(pub2.getReleaseDate()));
            int dateCompareDesc = new Date(pub2.getReleaseDate()).compareTo(new Date(pub1.getReleaseDate()));
            return asc ? dateCompareAsc : dateCompareDesc;
        });
    }

    public final void sortByPrice(List<Publication> clonedPub, boolean asc) {
        Collections.sort(clonedPub, (pub1, pub2) -> {
            // Uses the same effective price as filtering, so ebook sell prices decide the order
            // too.
            int priceCompareAsc = Long.compare(getPublicationPrice(pub1), getPublicationPrice(pub2));
            int priceCompareDesc = Long.compare(getPublicationPrice(pub2), getPublicationPrice(pub1));
            return asc ? priceCompareAsc : priceCompareDesc;
        });
    }
}
