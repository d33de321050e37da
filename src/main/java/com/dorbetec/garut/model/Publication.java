/*
 * Holds one catalogue item's data as plain fields, each with a getter and setter and no other
 * logic, so any field that is never set keeps its Java default of 0, false or null.
 * PublicationModel.parsePublicationModel reads most of these values into its own model, turning
 * releaseDate into a Date and parentProductId into int group ids. That method does not read the
 * creation, last-update, upload and expire times, the payment URL, the transaction id or the
 * transaction status.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class Publication {

    /**
     * Int id, which parsePublicationModel passes to the setId that PublicationModel inherits.
     */
    private int id;
    /**
     * When non-null, parsePublicationModel puts the Book category with id 4 first in the model's
     * category list, even for items not flagged as ebooks.
     */
    private String zalvivioId;
    private String eisbn;
    /**
     * Primitive, so it reads false until set. Its getter is getIsEbook, not isEbook, and
     * PublicationModel keeps the value in a nullable Boolean.
     */
    private boolean isEbook;
    private String docType;
    private String name;
    private long creationTime;
    private long lastUpdateTime;
    /**
     * parsePublicationModel converts this through new Date(long), so it is read as milliseconds
     * since the epoch. An unset 0 becomes the epoch instant rather than a null date.
     */
    private long releaseDate;
    private String synopsis;
    private int pageCount;
    /**
     * Passed to PublicationModel by reference, so later changes to this list also show through the
     * model.
     */
    private List<Author> authors;
    private long publisherId;
    private String publisherName;
    private double price;
    /**
     * Reached through geteBookPrice and seteBookPrice, whose spelling differs from this field's.
     */
    private EBookPrice ebookPrice;
    /**
     * parsePublicationModel copies these with addAll into a new list, so this must be non-null
     * when that method runs.
     */
    private List<Categories> categories;
    private FileModel cover;
    private List<Preview.Image> previewImages;
    private boolean lastEdition;
    private boolean purchasable;
    /**
     * Long here, but parsePublicationModel casts it to int for the group ids, so a value outside
     * the int range wraps; 4294967297 becomes 1.
     */
    private long parentProductId;
    private String parentProductName;
    /**
     * The frequency and its unit are plain ints that PublicationModel copies unchanged, and no
     * range is checked on either.
     */
    private int publicationReleaseFrequency;
    private int publicationReleaseFrequencyUnit;
    private String paymentUrl;
    private String transactionId;
    private String transactionStatus;
    private long uploadTime;
    /**
     * Copied by parsePublicationModel through PublicationModel's inherited setFileSize.
     */
    private long fileSize;
    private boolean restricted;
    /**
     * Becomes the inherited url of a PublicationModel through setUrl in parsePublicationModel.
     */
    private String ebookDownloadUrl;
    private long expireTime;

    public String getZalvivioId() {
        return zalvivioId;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public FileModel getCover() {
        return cover;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getDocType() {
        return docType;
    }

    public String getEbookDownloadUrl() {
        return ebookDownloadUrl;
    }

    public String getEisbn() {
        return eisbn;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public boolean getIsEbook() {
        return isEbook;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getParentProductId() {
        return parentProductId;
    }

    public String getParentProductName() {
        return parentProductName;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public List<Preview.Image> getPreviewImages() {
        return previewImages;
    }

    public double getPrice() {
        return price;
    }

    public int getPublicationReleaseFrequency() {
        return publicationReleaseFrequency;
    }

    public int getPublicationReleaseFrequencyUnit() {
        return publicationReleaseFrequencyUnit;
    }

    public long getPublisherId() {
        return publisherId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public EBookPrice geteBookPrice() {
        return ebookPrice;
    }

    public boolean isLastEdition() {
        return lastEdition;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setZalvivioId(String zalvivioId) {
        this.zalvivioId = zalvivioId;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    public void setCover(FileModel cover) {
        this.cover = cover;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setEbookDownloadUrl(String url) {
        this.ebookDownloadUrl = url;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEbook(boolean isEbook) {
        this.isEbook = isEbook;
    }

    public void setLastEdition(boolean lastEdition) {
        this.lastEdition = lastEdition;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setParentProductId(long parentProductId) {
        this.parentProductId = parentProductId;
    }

    public void setParentProductName(String parentProductName) {
        this.parentProductName = parentProductName;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setPreviewImages(List<Preview.Image> previewImages) {
        this.previewImages = previewImages;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPublicationReleaseFrequency(int publicationReleaseFrequency) {
        this.publicationReleaseFrequency = publicationReleaseFrequency;
    }

    public void setPublicationReleaseFrequencyUnit(int publicationReleaseFrequencyUnit) {
        this.publicationReleaseFrequencyUnit = publicationReleaseFrequencyUnit;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void seteBookPrice(EBookPrice eBookPrice) {
        this.ebookPrice = eBookPrice;
    }
}
