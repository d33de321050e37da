/*
 * Maps the app's publication, bookmark, notification and subscription models to and from rows
 * reached through a content resolver, with an integer flag choosing the table URI. Writes turn a
 * model into ContentValues with a per-type builder, then insert, update or delete by key columns.
 * Reads query a URI and rebuild each cursor row into a model by fixed column position, so these
 * indices must match the column order the provider returns. One shared instance holds the resolver
 * taken from the application context, and every method goes through that field. Dates are stored
 * as text in the pattern yyyy-MM-dd HH:mm:ss, and most nullable dates stay null in both
 * directions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.dorbetec.garut.database.DataContentProvider;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.CollectionBookmarkModel;
import com.dorbetec.garut.model.FileModel;
import com.dorbetec.garut.model.NotificationModel;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.UserSubscriptionModel;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Single access point for local storage; callers are expected to get it through getInstance so
 * that resolver is set.
 */
public class ModelRepository {
    /**
     * Assigned only inside getInstance; an instance built with new keeps a null resolver, and
     * every query, insert, update or delete would then throw NullPointerException.
     */
    public ContentResolver resolver;
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static ModelRepository instance;

    /**
     * Synchronized so two threads making the first call cannot each build an instance; the
     * resolver is set inside the same lock, before the method returns the instance.
     */
    public static synchronized ModelRepository getInstance() {
        if (instance == null) {
            instance = new ModelRepository();
            instance.resolver = GlobalApplication.getAppContext().getContentResolver();
        }
        return instance;
    }

    /**
     * Null guard used at the start of the delete, insert, update and to...Values methods, which
     * return early (or return null) for a null argument.
     */
    public boolean isNonNull(Object obj) {
        return obj != null;
    }

    // Flags: 40 = publications, 50 = bookmarks, 60 = notifications, 70 = subscriptions
    public void deleteTable(int flag) {
        // Passes a null selection and null arguments, which for a content resolver delete means no
        // row filter, so the whole chosen table is cleared; a flag with no matching case changes
        // nothing.
        switch (flag) {
            case 40:
                resolver.delete(DataContentProvider.collectionUri, null, null);
                break;
            case 50:
                resolver.delete(DataContentProvider.bookmarkUri, null, null);
                break;
            case 70:
                resolver.delete(DataContentProvider.subscribeUri, null, null);
                break;
        }
    }

    /**
     * Picks the table from the runtime type and builds a parameterized selection from that type's
     * key fields; a type not listed here is ignored. Bookmarks need both collection_id and pageno,
     * so deleting the bookmark on page 5 of a publication leaves its bookmark on page 9 in place.
     */
    public void deleteRecord(Object obj) {
        if (!isNonNull(obj))
            return;
        if (obj instanceof PublicationModel)
            resolver.delete(DataContentProvider.collectionUri, "id = ?", new String[]{String.valueOf(((PublicationFileHeader) obj).getId())});
        else if (obj instanceof CollectionBookmarkModel)
            resolver.delete(DataContentProvider.bookmarkUri, "collection_id=? AND pageno=?",
                    new String[]{String.valueOf(((CollectionBookmarkModel) obj).getCollectionId()), String.valueOf(((CollectionBookmarkModel) obj).getPageNumber())});
        else if (obj instanceof NotificationModel)
            resolver.delete(DataContentProvider.notificationUri, "notification_id=?", new String[]{String.valueOf(((NotificationModel) obj).getNotificationId())});
        else if (obj instanceof UserSubscriptionModel)
            resolver.delete(DataContentProvider.subscribeUri, "product_id=?", new String[]{String.valueOf(((UserSubscriptionModel) obj).getProductId())});
    }

    /**
     * Uses the shared instance with no filter and no order, so it returns every subscription row
     * in the provider's default order, or null rather than an empty list when there are none or
     * the query returns no cursor.
     */
    public List<Object> listSubscriptions(){
        return getInstance().queryList(70, null ,null,null);
    }

    /**
     * The argument must be a CollectionBookmarkModel; any other non-null type throws
     * ClassCastException at the first cast. The keys are the same column names that deleteRecord
     * filters on.
     */
    public ContentValues toBookmarkValues(Object obj) {
        if (!isNonNull(obj))
            return null;
        ContentValues cvb = new ContentValues();
        cvb.put("collection_id", ((CollectionBookmarkModel)obj).getCollectionId());
        cvb.put("pageno", ((CollectionBookmarkModel)obj).getPageNumber());
        cvb.put("description", ((CollectionBookmarkModel)obj).getDescription());
        // A null timestamp is stored as null; otherwise its millisecond value is formatted to text
        // in the shared date pattern that queryList and querySingle parse.
        cvb.put("timestamp", (((CollectionBookmarkModel)obj).getTimeStamp() != null) ? AppUtils.formatDate(((CollectionBookmarkModel)obj).getTimeStamp().getTime(), "yyyy-MM-dd HH:mm:ss") : null);
        return cvb;
    }

    /**
     * The argument must be a PublicationModel. Every column is written, including id, so
     * updateRecord rewrites the whole row with the model's current values.
     */
    public ContentValues toPublicationValues(Object obj) {
        if (!isNonNull(obj))
            return null;
        ContentValues values = new ContentValues();
        values.put("id", ((PublicationModel) obj).getId());
        values.put("docType", ((PublicationModel) obj).getDocType());
        values.put("name", ((PublicationModel) obj).getName());
        values.put("releaseDate", (((PublicationModel) obj).getReleaseDate() != null) ? AppUtils.formatDate(((PublicationModel) obj).getReleaseDate().getTime(), "yyyy-MM-dd HH:mm:ss") : null);
        values.put("synopsys", ((PublicationModel) obj).getSynopsys());
        values.put("pageCount", ((PublicationModel) obj).getPageCount());
        // Only the cover URL is kept; on read it comes back as a new FileModel built from that URL
        // with null as its second argument.
        values.put("coverUrl", (((PublicationModel) obj).getCover() != null) ? ((PublicationModel) obj).getCover().getUrl() : null);
        values.put("publicationGroupId", ((PublicationModel) obj).getPublicationGroupId());
        values.put("publicationGroupName", ((PublicationModel) obj).getPublicationGroupName());
        values.put("lastRead", (((PublicationModel) obj).getLastRead() != null) ? AppUtils.formatDate(((PublicationModel) obj).getLastRead().getTime(), "yyyy-MM-dd HH:mm:ss") : null);
        values.put("lastReadPageNumber", ((PublicationModel) obj).getLastReadPageNumber());
        values.put("password", ((PublicationModel) obj).getPassword());
        values.put("downloadUrl", ((PublicationModel) obj).getUrl());
        values.put("targetFilePath", ((PublicationModel) obj).getTargetFilePath());
        values.put("fileSize", ((PublicationModel) obj).getFileSize());
        values.put("status", ((PublicationModel) obj).getStatusDownload());
        values.put("lastStatusUpdate", ((PublicationModel) obj).getLastStatusUpdate());
        values.put("publisherId", ((PublicationModel) obj).getPublisherId());
        values.put("publisherName", ((PublicationModel) obj).getPublisherName());
        values.put("fileSha1Hash", ((PublicationModel) obj).getFileHash());
        values.put("price", ((PublicationModel) obj).getPrice());
        // Only the first category is stored; an empty list stores none.
        if (((PublicationModel) obj).getCategories() != null && !((PublicationModel) obj).getCategories().isEmpty()) {
            values.put("categoryid", ((PublicationModel) obj).getCategories().get(0).getId());
            values.put("categoryname", ((PublicationModel) obj).getCategories().get(0).getName());
            values.put("categoryalias", ((PublicationModel) obj).getCategories().get(0).getUniqueAlias());
            values.put("categoryparentid", ((PublicationModel) obj).getCategories().get(0).getParentId());
        }
        values.put("recommendation", ((PublicationModel) obj).getRecommendationFlag());
        values.put("zalvivioId", ((PublicationModel) obj).getZalvivioId());
        // All authors are merged into one string here. On read, that string becomes the name of a
        // single Author with id 0, so a publication with three authors comes back with a
        // one-element author list.
        values.put("authors", Author.concatAuthorName(((PublicationModel) obj).getAuthors()));
        values.put("purchaseTime", (((PublicationModel) obj).getPurchaseTime() != null) ? AppUtils.formatDate(((PublicationModel) obj).getPurchaseTime().getTime(), "yyyy-MM-dd HH:mm:ss") : null);
        values.put("downloadTime", (((PublicationModel) obj).getDownloadTime() != null) ? AppUtils.formatDate(((PublicationModel) obj).getDownloadTime().getTime(), "yyyy-MM-dd HH:mm:ss") : null);
        return values;
    }

    /**
     * Only title and content are written; no notification id is included, while reads take an id
     * from column 0.
     */
    public ContentValues toNotificationValues(Object obj) {
        if (!isNonNull(obj))
            return null;
        ContentValues values = new ContentValues();
        values.put("notification_title", ((NotificationModel) obj).getNotificationTitle());
        values.put("notification_content", ((NotificationModel) obj).getNotificationContent());
        return values;
    }

    /**
     * The argument must be a UserSubscriptionModel. product_id is also the key that deleteRecord
     * and updateRecord match on.
     */
    public ContentValues toSubscriptionValues(Object obj) {
        if (!isNonNull(obj))
            return null;
        ContentValues values = new ContentValues();
        values.put("product_id", ((UserSubscriptionModel) obj).getProductId());
        values.put("product_name", ((UserSubscriptionModel) obj).getProductName());
        values.put("product_type", ((UserSubscriptionModel) obj).getProductType());
        values.put("subscription_date", ((UserSubscriptionModel) obj).getSubscriptionDate());
        values.put("expiry_time", ((UserSubscriptionModel) obj).getExpiryTime());
        values.put("subscription_source", ((UserSubscriptionModel) obj).getSubscriptionSource());
        values.put("subscription_type", ((UserSubscriptionModel) obj).getSubscriptionType());
        // A null voucher prefix is stored as an empty string, so a row written here never holds
        // null in that column.
        values.put("prefix_voucher", ((UserSubscriptionModel) obj).getPrefixVoucher() != null ? ((UserSubscriptionModel) obj).getPrefixVoucher() : "");
        return values;
    }

    /**
     * Dispatches on runtime type to the matching builder and URI; null and any unlisted type are
     * ignored. No check is made for an existing row with the same key, so duplicate handling is
     * left to the provider.
     */
    public void insertRecord(Object obj) {
        if (!isNonNull(obj))
            return;
        else if (obj instanceof PublicationModel) {
            ContentValues values = toPublicationValues(obj);
            resolver.insert(DataContentProvider.collectionUri, values);
        } else if (obj instanceof CollectionBookmarkModel) {
            ContentValues cvb = toBookmarkValues(obj);
            resolver.insert(DataContentProvider.bookmarkUri, cvb);
        } else if (obj instanceof NotificationModel) {
            ContentValues cvn = toNotificationValues(obj);
            resolver.insert(DataContentProvider.notificationUri, cvn);
        } else if (obj instanceof UserSubscriptionModel) {
            ContentValues cvs = toSubscriptionValues(obj);
            resolver.insert(DataContentProvider.subscribeUri, cvs);
        }
    }

    /**
     * Returns one model per cursor row, in the order given by the order argument, or null when the
     * flag has no case, the cursor is null, or it has no rows. For example, with 3 rows
     * moveToFirst selects row 0, the do-while adds rows 0, 1 and 2, and moveToNext returns false
     * after the third.
     */
    public List<Object> queryList(int flag, String selection, String[] selectionArg, String order) {
        List<Object> result = null;
        Cursor curr = null;
        switch (flag) {
            case 40:
                curr = resolver.query(DataContentProvider.collectionUri, null, selection, selectionArg, order);
                // A null cursor skips both the read and close, leaving result null.
                if (curr != null) {
                    curr.moveToLast();
                    // The count check must come before moveToFirst and the do-while, since a
                    // do-while would otherwise read from an empty cursor.
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        result = new ArrayList<>();
                        do {
                            PublicationModel col_item;
                            ArrayList<Categories> mListCategories;
                            col_item = new PublicationModel(GlobalApplication.getAppContext());
                            // Column indices 0 to 19 mirror the order of the keys written by
                            // toPublicationValues up to price, with publisherName read at 17 and
                            // publisherId read separately at 24.
                            col_item.setId(curr.getInt(0));
                            col_item.setDocType(curr.getString(1));
                            col_item.setName(curr.getString(2));
                            // Null text stays a null date; non-null text is parsed with the same
                            // pattern used when writing.
                            col_item.setReleaseDate((curr.getString(3) != null) ? AppUtils.parseDate(curr.getString(3), "yyyy-MM-dd HH:mm:ss") : null);
                            col_item.setSynopsys(curr.getString(4));
                            col_item.setPageCount(curr.getInt(5));
                            col_item.setCover(new FileModel(curr.getString(6), null));
                            col_item.setPublicationGroupId(curr.getInt(7));
                            col_item.setPublicationGroupName(curr.getString(8));
                            col_item.setLastRead((curr.getString(9) != null) ? AppUtils.parseDate(curr.getString(9), "yyyy-MM-dd HH:mm:ss") : null);
                            col_item.setLastReadPageNumber(curr.getInt(10));
                            col_item.setPassword(curr.getString(11));
                            col_item.setUrl(curr.getString(12));
                            col_item.setTargetFilePath(curr.getString(13));
                            col_item.setFileSize(curr.getLong(14));
                            col_item.setStatusDownload(curr.getInt(15));
                            col_item.setLastStatusUpdate(curr.getString(16));
                            col_item.setPublisherName(curr.getString(17));
                            col_item.setFileHash(curr.getString(18));
                            col_item.setPrice(curr.getDouble(19));

                            // Rebuilds a one-element category list from the single stored
                            // category: column 20 is the id, 23 the parent id, and the constructor
                            // receives column 22 before column 21. This matches the write side,
                            // which stores only the first category.
                            if (curr.getColumnCount() > 19) {
                                Categories cat = new Categories(curr.getLong(20), curr.getString(22), curr.getString(21), curr.getLong(23));
                                mListCategories = new ArrayList<>();
                                col_item.setCategories(mListCategories);
                                col_item.addCategories(cat);
                            }
                            col_item.setPublisherId(curr.getInt(24));
                            col_item.setRecommendationFlag(curr.getInt(25));
                            if (curr.getColumnCount() > 23) {
                                col_item.setZalvivioId(curr.getString(26));

                                // The author column holds the merged name string, so a fresh list
                                // with one Author of id 0 stands in for the original list.
                                List<Author> mListAuthors = new ArrayList<>();
                                Author author=new Author();
                                author.setId(0L);author.setName(curr.getString(27));
                                mListAuthors.add(author);
                                col_item.setAuthors(mListAuthors);
                                col_item.setPurchaseTime((curr.getString(28) != null) ? AppUtils.parseDate(curr.getString(28), "yyyy-MM-dd HH:mm:ss") : null);
                                col_item.setDownloadTime((curr.getString(29) != null) ? AppUtils.parseDate(curr.getString(29), "yyyy-MM-dd HH:mm:ss") : null);
                            }
                            result.add(col_item);
                        } while (curr.moveToNext());
                    }
                    // Closed once every row is copied, so the returned models do not depend on the
                    // cursor.
                    curr.close();
                }
                break;
            case 50:
                curr = resolver.query(DataContentProvider.bookmarkUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        CollectionBookmarkModel bkm_item;
                        result = new ArrayList<>();
                        do {
                            // Positions follow the key order of toBookmarkValues: collection id,
                            // page number, description, then the timestamp text, which is parsed
                            // without a null check.
                            bkm_item = new CollectionBookmarkModel(
                                    curr.getInt(0),
                                    curr.getInt(1),
                                    curr.getString(2),
                                    AppUtils.parseDate(curr.getString(3), "yyyy-MM-dd HH:mm:ss"));
                            result.add(bkm_item);
                        } while (curr.moveToNext());
                    }
                    curr.close();
                }
                break;
            case 60:
                curr = resolver.query(DataContentProvider.notificationUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        NotificationModel not_item;
                        result = new ArrayList<>();
                        do {
                            // Column 0 supplies the notification id, followed by title and
                            // content.
                            not_item = new NotificationModel(curr.getInt(0), curr.getString(1), curr.getString(2));
                            result.add(not_item);
                        } while (curr.moveToNext());
                    }
                    curr.close();
                }
                break;
            case 70:
                curr = resolver.query(DataContentProvider.subscribeUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        UserSubscriptionModel sbs_item;
                        result = new ArrayList<>();
                        do {
                            // Column 0 is not read; model fields start at index 1. When the cursor
                            // has 8 or fewer columns the voucher prefix defaults to an empty
                            // string, so on both the write and read side callers see an empty
                            // string rather than null for rows written by toSubscriptionValues.
                            sbs_item = new UserSubscriptionModel(
                                    curr.getInt(1),
                                    curr.getString(2),
                                    curr.getString(3),

                                    curr.getLong(4),
                                    curr.getLong(5),

                                    curr.getString(6),
                                    curr.getString(7),
                                    curr.getColumnCount() > 8 ? curr.getString(8) : "");
                            result.add(sbs_item);
                        } while (curr.moveToNext());
                    }
                    curr.close();
                }
                break;
        }
        return result;
    }

    /**
     * Same mapping as queryList, but only the first row in the requested order is turned into a
     * model and later rows are ignored. Only flags 40, 50 and 70 produce a result; any other flag,
     * a null cursor or zero rows return null.
     */
    public Object querySingle(int flag, String selection, String[] selectionArg, String order) {
        Object result = null;
        Cursor curr = null;
        switch (flag) {
            case 40:
                curr = resolver.query(DataContentProvider.collectionUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    // When the selection matches nothing, result stays null, so callers must check
                    // for null before casting.
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        PublicationModel col_item = new PublicationModel(GlobalApplication.getAppContext());
                        col_item.setId(curr.getInt(0));
                        col_item.setDocType(curr.getString(1));
                        col_item.setName(curr.getString(2));
                        col_item.setReleaseDate((curr.getString(3) != null) ? AppUtils.parseDate(curr.getString(3), "yyyy-MM-dd HH:mm:ss") : null);
                        col_item.setSynopsys(curr.getString(4));
                        col_item.setPageCount(curr.getInt(5));
                        col_item.setCover(new FileModel(curr.getString(6), null));
                        col_item.setPublicationGroupId(curr.getInt(7));
                        col_item.setPublicationGroupName(curr.getString(8));
                        col_item.setLastRead((curr.getString(9) != null) ? AppUtils.parseDate(curr.getString(9), "yyyy-MM-dd HH:mm:ss") : null);
                        col_item.setLastReadPageNumber(curr.getInt(10));
                        col_item.setPassword(curr.getString(11));
                        col_item.setUrl(curr.getString(12));
                        col_item.setTargetFilePath(curr.getString(13));
                        col_item.setFileSize(curr.getLong(14));
                        col_item.setStatusDownload(curr.getInt(15));
                        col_item.setLastStatusUpdate(curr.getString(16));
                        col_item.setPublisherName(curr.getString(17));
                        col_item.setFileHash(curr.getString(18));
                        col_item.setPrice(curr.getDouble(19));

                        // Same single-category rebuild as in queryList: id from column 20, parent
                        // id from 23, and column 22 passed before column 21.
                        if (curr.getColumnCount() > 19) {
                            Categories cat = new Categories(curr.getLong(20), curr.getString(22), curr.getString(21), curr.getLong(23));
                            ArrayList<Categories> mListCategories = new ArrayList<>();
                            col_item.setCategories(mListCategories);
                            col_item.addCategories(cat);
                        }
                        col_item.setPublisherId(curr.getInt(24));
                        col_item.setRecommendationFlag(curr.getInt(25));
                        if (curr.getColumnCount() > 23) {
                            col_item.setZalvivioId(curr.getString(26));

                            // The merged author string comes back as one Author with id 0, as in
                            // queryList.
                            List<Author> mListAuthors = new ArrayList<>();
                            Author author=new Author();
                            author.setId(0L);author.setName(curr.getString(27));
                            mListAuthors.add(author);
                            col_item.setAuthors(mListAuthors);

                            col_item.setPurchaseTime((curr.getString(28) != null) ? AppUtils.parseDate(curr.getString(28), "yyyy-MM-dd HH:mm:ss") : null);
                            col_item.setDownloadTime((curr.getString(29) != null) ? AppUtils.parseDate(curr.getString(29), "yyyy-MM-dd HH:mm:ss") : null);
                        }
                        result = col_item;
                    }
                    // Closed after the single row is copied into the model.
                    curr.close();
                }
                break;

            case 50:
                curr = resolver.query(DataContentProvider.bookmarkUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        CollectionBookmarkModel bkm_item = new CollectionBookmarkModel(
                                curr.getInt(0),
                                curr.getInt(1),
                                curr.getString(2),
                                AppUtils.parseDate(curr.getString(3), "yyyy-MM-dd HH:mm:ss"));
                        result = bkm_item;
                    }
                    curr.close();
                }
                break;

            case 70:
                curr = resolver.query(DataContentProvider.subscribeUri, null, selection, selectionArg, order);
                if (curr != null) {
                    curr.moveToLast();
                    if (curr.getCount() > 0) {
                        curr.moveToFirst();
                        // Same column layout as the subscription branch of queryList: column 0 is
                        // skipped and the voucher prefix falls back to an empty string.
                        UserSubscriptionModel sbs_item = new UserSubscriptionModel(
                                curr.getInt(1),
                                curr.getString(2),
                                curr.getString(3),

                                curr.getLong(4),
                                curr.getLong(5),

                                curr.getString(6),
                                curr.getString(7),
                                curr.getColumnCount() > 8 ? curr.getString(8) : "");
                        result = sbs_item;
                    }
                    curr.close();
                }
                break;
        }
        return result;
    }

    /**
     * Matches publications by id and subscriptions by product_id and overwrites every column built
     * by the matching to...Values method. Bookmarks, notifications and null are ignored. When no
     * row matches, the update changes nothing and inserts no row, and the affected-row count is
     * discarded.
     */
    public void updateRecord(Object obj) {
        if (!isNonNull(obj))
            return;
        else if (obj instanceof PublicationModel) {
            ContentValues values = toPublicationValues(obj);
            resolver.update(DataContentProvider.collectionUri, values, "id = ?", new String[]{String.valueOf(((PublicationModel) obj).getId())});
        } else if (obj instanceof UserSubscriptionModel) {
            ContentValues values = toSubscriptionValues(obj);
            // The product id is bound as a string argument, the same way deleteRecord binds it, so
            // both target the same row.
            resolver.update(DataContentProvider.subscribeUri, values, "product_id=?", new String[]{String.valueOf(((UserSubscriptionModel) obj).getProductId())});
        }
    }
}
