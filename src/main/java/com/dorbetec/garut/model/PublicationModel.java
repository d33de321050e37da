/*
 * Keeps a publication's catalogue data together with its last-read position, purchase details,
 * download progress and a local-sync flag, on top of what PublicationFileHeader holds. An instance
 * starts from a Context alone, a name, a catalogue Publication or a TransactionHistory entry. The
 * last two are filled by parsePublicationModel or parseTransactionHistory, which copy values
 * through the setters and also write inherited state such as id, group id, URL, file size and
 * download status. Download progress reaches observers through a LiveData that is updated with
 * postValue. Fields that the chosen path does not set keep Java defaults, so lists and boxed
 * values may be null.
 */
package com.dorbetec.garut.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PublicationFileHeader;

public class PublicationModel extends PublicationFileHeader {

    private String zalvivioId;
    private String eisbn;
    private String docType;
    private String name;
    private String synopsys;
    private List<Author> authors;
    private long publisherId;
    private String publisherName;
    private double price;
    private int publicationReleaseFrequency;
    private int publicationReleaseFrequencyUnit;
    private boolean lastEdition;
    private boolean purchasable;
    /**
     * Kept equal to the inherited group id by setPublicationGroupId.
     */
    private int publicationGroupId;

    private String publicationGroupName;
    private String priceTag;
    private List<Categories> categories;
    private FileModel cover;
    /**
     * Boxed, so it stays null after the Context-only and name constructors. getIsEbook then
     * returns null, and unboxing that value would throw.
     */
    private Boolean isEbook;

    private List<Preview.Image> previewImages;

    private String password;
    private String paymentUrl;
    private String transactionId;
    private Date purchaseTime;
    private Date lastRead;
    /**
     * The name constructor sets this to the current time, and both parse methods convert it from
     * epoch milliseconds. Otherwise it is null.
     */
    private Date releaseDate;
    private int lastReadPageNumber;

    private int recommendationFlag;

    private String fileHash;

    /**
     * Starts at 0 so observers get a value at once. The getter returns it typed as LiveData, and
     * updates go through setLiveDataDownloadProgress.
     */
    private MutableLiveData<Long> liveDataDownloadProgress = new MutableLiveData<>(0L);

    /**
     * Starts false and is changed only by setSyncStatus.
     */
    private boolean isSyncWithLocalDB =false;

    private int pageCount;

    private EBookPrice eBookPrice;
    private boolean isRestricted;

    /**
     * Static shorthand for the Context-and-Publication constructor.
     */
    public static PublicationModel makePublicationModel(Context context, Publication publication){
        return new PublicationModel(context,publication);
    }

    public PublicationModel(Context context){
        super(context);
    }

    /**
     * Leaves every field except name and releaseDate at its default, so categories is null and
     * addCategories would throw until setCategories is called.
     */
    public PublicationModel(String name, Context context){
        super(context);
        this.name = name;
        releaseDate = new Date();
    }

    /**
     * Fills the model at once from a catalogue item; see parsePublicationModel for what it needs.
     */
    public PublicationModel(Context context, Publication publication){
        super(context);
        parsePublicationModel(publication);
    }

    public PublicationModel(Context context, TransactionHistory transactionHistory){
        super(context);
        parseTransactionHistory(transactionHistory);
    }

    /**
     * Appends to the current list without a null check. The list must be set first, as both parse
     * methods do with a new ArrayList.
     */
    public void addCategories(Categories categories) {
        this.categories.add(categories);
    }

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

    public String getDocType() {
        return docType;
    }

    public String getEisbn() {
        return eisbn;
    }

    public String getFileHash() {
        return fileHash;
    }

    public Boolean getIsEbook() {
        return isEbook;
    }

    public Date getLastRead() {
        return lastRead;
    }

    public int getLastReadPageNumber() {
        return lastReadPageNumber;
    }

    public LiveData<Long> getLiveDataDownloadProgress() {
        return liveDataDownloadProgress;
    }

    public String getName() {
        return name;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getPassword() {
        return password;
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

    public int getPublicationGroupId() {
        return publicationGroupId;
    }

    public String getPublicationGroupName() {
        return publicationGroupName;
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

    public Date getPurchaseTime() {
        return purchaseTime;
    }

    public int getRecommendationFlag() {
        return recommendationFlag;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public boolean getSyncStatus(){
        return this.isSyncWithLocalDB;
    }

    public String getSynopsys() {
        return synopsys;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public EBookPrice geteBookPrice() {
        return eBookPrice;
    }

    public boolean isLastEdition() {
        return lastEdition;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isRestricted() {
        return isRestricted;
    }

    /**
     * Copies a catalogue item field by field. Authors, cover, preview images and the ebook price
     * object are stored by reference, so they are shared with the Publication rather than copied.
     */
    public void parsePublicationModel(Publication publication){
        setId(publication.getId());
        setZalvivioId(publication.getZalvivioId());
        setEisbn(publication.getEisbn());
        setIsEbook(publication.getIsEbook());
        setDocType(publication.getDocType());
        setName(publication.getName());
        // An unset release date of 0 becomes a Date at the epoch rather than null.
        setReleaseDate(new Date(publication.getReleaseDate()));
        setSynopsys(publication.getSynopsis());
        setPageCount(publication.getPageCount());
        setAuthors(publication.getAuthors());
        setPublisherId(publication.getPublisherId());
        setPublisherName(publication.getPublisherName());
        setPrice(publication.getPrice());
        seteBookPrice(publication.geteBookPrice());
        // A new list is built so the added "Book" entry (id 4) comes first when the item is an
        // ebook or has an zalvivioId. The publication's own categories follow in their given
        // order.
        List<Categories> categories = new ArrayList<>();
        // For example, an ebook with categories [A, B] ends up as [Book(4), A, B], while a
        // non-ebook with a null zalvivioId keeps just [A, B].
        if(publication.getIsEbook() || publication.getZalvivioId() != null){
            categories.add(new Categories(4,null, "Book",0));
        }
        // Throws NullPointerException if the publication's categories are null, and by then the
        // fields above are already overwritten.
        categories.addAll(publication.getCategories());
        setCategories(categories);
        setCover(publication.getCover());
        setPreviewImage(publication.getPreviewImages());
        setPublicationReleaseFrequency(publication.getPublicationReleaseFrequency());
        setPublicationReleaseFrequencyUnit(publication.getPublicationReleaseFrequencyUnit());
        setLastEdition(publication.isLastEdition());
        setPurchasable(publication.isPurchasable());
        // The int cast wraps ids above Integer.MAX_VALUE; for example, 2147483648 becomes
        // -2147483648.
        setGroupId((int)publication.getParentProductId());
        // The ebook download URL becomes the inherited url.
        setUrl(publication.getEbookDownloadUrl());
        // Sets this field to the same cast value, and through setPublicationGroupId writes the
        // inherited group id again.
        setPublicationGroupId((int)publication.getParentProductId());
        setFileSize(publication.getFileSize());
        setRestricted(publication.isRestricted());
    }

    /**
     * Builds the model from a purchase-history entry. The product id goes through its decimal
     * string and Integer.parseInt, so an id beyond the int range, such as 3000000000, throws
     * NumberFormatException instead of wrapping.
     */
    public void parseTransactionHistory(TransactionHistory transactionHistory){
        setId(Integer.parseInt(String.valueOf(transactionHistory.getProductId())));
        setZalvivioId(transactionHistory.getProductZalvivioId());
        setIsEbook(transactionHistory.isProductIsEbook());
        setName(transactionHistory.getProductName());
        setReleaseDate(new Date(transactionHistory.getProductReleaseDate()));
        setCover(transactionHistory.getProductCover());
        setAuthors(transactionHistory.getProductAuthors());
        List<Categories> categories = new ArrayList<>();
        // At most one category is chosen. Ebooks get id 4; otherwise a case-insensitive
        // "newspaper" gets 1 and "magazine" gets 2, each named with the entry's own category text,
        // so "Magazine" on a non-ebook gives [2, "Magazine"]. Any other text leaves the list
        // empty, and a null category on a non-ebook throws at equalsIgnoreCase.
        if(transactionHistory.isProductIsEbook()){
            categories.add(new Categories(4,null, transactionHistory.getProductCategory(),0));
        } else if(transactionHistory.getProductCategory().equalsIgnoreCase("newspaper")){
            categories.add(new Categories(1,null, transactionHistory.getProductCategory(),0));
        } else if(transactionHistory.getProductCategory().equalsIgnoreCase("magazine")){
            categories.add(new Categories(2,null, transactionHistory.getProductCategory(),0));
        }
        setCategories(categories);
        // Every history entry gets the inherited download status 5 and the fixed doc type "epub",
        // whatever its category.
        setStatusDownload(5);
        setUrl(transactionHistory.getDownloadUrl());
        setDocType("epub");
        // The group id here is always 0, written both to this field and to the inherited one.
        setPublicationGroupId(0);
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

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setIsEbook(Boolean ebook) {
        isEbook = ebook;
    }

    public void setLastEdition(boolean lastEdition) {
        this.lastEdition = lastEdition;
    }

    public void setLastRead(Date lastRead) {
        this.lastRead = lastRead;
    }

    public void setLastReadPageNumber(int lastReadPageNumber) {
        this.lastReadPageNumber = lastReadPageNumber;
    }

    /**
     * Uses postValue, so it can be called off the main thread. Observers see the value later on
     * the main thread, and if several posts arrive before then, only the last is delivered.
     */
    public void setLiveDataDownloadProgress(Long downloadProgress){
        liveDataDownloadProgress.postValue(downloadProgress);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    /**
     * Despite its singular name, this replaces the whole preview list.
     */
    public void setPreviewImage(List<Preview.Image> images) {
        this.previewImages = images;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Keeps this field and the inherited group id equal, so assigning publicationGroupId only
     * through here preserves that.
     */
    public void setPublicationGroupId(int publicationGroupId) {
        this.publicationGroupId = publicationGroupId;
        setGroupId(publicationGroupId);
    }

    public void setPublicationGroupName(String publicationGroupName) {
        this.publicationGroupName = publicationGroupName;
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

    public void setPurchaseTime(Date purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setRecommendationFlag(int recommendationFlag) {
        this.recommendationFlag = recommendationFlag;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setRestricted(boolean restricted) {
        isRestricted = restricted;
    }

    public void setSyncStatus(boolean inSync){
        this.isSyncWithLocalDB = inSync;
    }

    public void setSynopsys(String synopsys) {
        this.synopsys = synopsys;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void seteBookPrice(EBookPrice eBookPrice) {
        this.eBookPrice = eBookPrice;
    }

    /**
     * Lists every field declared in this class, but prints the progress LiveData object itself
     * rather than its current value. Inherited fields are not included.
     */
    @Override
    public String toString() {
        return "PublicationModel{" +
                "zalvivioId='" + zalvivioId + '\'' +
                ", eisbn='" + eisbn + '\'' +
                ", isEbook=" + isEbook +
                ", docType='" + docType + '\'' +
                ", name='" + name + '\'' +
                ", releaseDate=" + releaseDate +
                ", synopsys='" + synopsys + '\'' +
                ", pageCount=" + pageCount +
                ", authors=" + authors +
                ", publisherId=" + publisherId +
                ", publisherName='" + publisherName + '\'' +
                ", price=" + price +
                ", eBookPrice=" + eBookPrice +
                ", categories=" + categories +
                ", cover=" + cover +
                ", previewImages=" + previewImages +
                ", publicationReleaseFrequency=" + publicationReleaseFrequency +
                ", publicationReleaseFrequencyUnit=" + publicationReleaseFrequencyUnit +
                ", lastEdition=" + lastEdition +
                ", purchasable=" + purchasable +
                ", publicationGroupId=" + publicationGroupId +
                ", publicationGroupName='" + publicationGroupName + '\'' +
                ", priceTag='" + priceTag + '\'' +
                ", lastRead=" + lastRead +
                ", lastReadPageNumber=" + lastReadPageNumber +
                ", password='" + password + '\'' +
                ", fileHash='" + fileHash + '\'' +
                ", paymentUrl='" + paymentUrl + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", liveDataDownloadProgress=" + liveDataDownloadProgress +
                ", recommendationFlag=" + recommendationFlag +
                ", isSyncWithLocalDB=" + isSyncWithLocalDB +
                ", is_restricted=" + isRestricted +
                '}';
    }
}
