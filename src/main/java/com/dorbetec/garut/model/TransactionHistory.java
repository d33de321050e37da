/*
 * Describes one entry of a transaction history: the payment figures, the purchased product's name,
 * category, authors, cover and release date, and the payment and download URLs. The constructor
 * sets only the transaction id. Every other field starts at 0, false or null and is filled through
 * its setter, so a caller that skips a setter leaves that default in place. Instances are the
 * elements of the list held by TransactionHistoryGroup.
 */
package com.dorbetec.garut.model;

import java.util.List;

public class TransactionHistory {

    private long additionalFee;
    private String downloadUrl;
    private int expiredDuration;
    private String message;
    private long paymentAmount;
    private long paymentDiscount;
    private String paymentIssuer;
    private long paymentMdr;
    private String paymentUrl;
    /**
     * productId is a long here but an int in TransactionDetail and UserSubscriptionModel, so
     * copying from those widens without loss. Copying back needs a cast that can truncate large
     * values.
     */
    private long productId;
    private String productZalvivioId;
    /**
     * Authors and cover are object references, so setProductAuthors and setProductCover store the
     * caller's own objects, and later changes to that list or cover show through the getters.
     */
    private List<Author> productAuthors;
    private String productCategory;
    private FileModel productCover;
    /**
     * Stays false until setProductIsEbook(true) is called.
     */
    private boolean productIsEbook;
    private String productName;
    private long productPrice;
    private long productReleaseDate;
    private long requestTime;
    private String transactionId;
    private String transactionStatus;

    /**
     * The transaction id is the only constructor argument. A null is stored as is, and
     * setTransactionId can replace it later.
     */
    public TransactionHistory(String transactionId) {
        this.transactionId = transactionId;
    }

    public long getAdditionalFee() {
        return additionalFee;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getExpiredDuration() {
        return expiredDuration;
    }

    public String getMessage() {
        return message;
    }

    public long getPaymentAmount() {
        return paymentAmount;
    }

    public long getPaymentDiscount() {
        return paymentDiscount;
    }

    public String getPaymentIssuer() {
        return paymentIssuer;
    }

    public long getPaymentMdr() {
        return paymentMdr;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getProductZalvivioId() {
        return productZalvivioId;
    }

    public List<Author> getProductAuthors() {
        return productAuthors;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public FileModel getProductCover() {
        return productCover;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductPrice() {
        return productPrice;
    }

    public long getProductReleaseDate() {
        return productReleaseDate;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Under the JavaBeans naming rule this boolean getter yields the property name productIsEbook,
     * matching the field, so tools that derive names from accessors see that name.
     */
    public boolean isProductIsEbook() {
        return productIsEbook;
    }

    public void setAdditionalFee(long additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExpiredDuration(int expiredDuration) {
        this.expiredDuration = expiredDuration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentAmount(long paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentDiscount(long paymentDiscount) {
        this.paymentDiscount = paymentDiscount;
    }

    public void setPaymentIssuer(String paymentIssuer) {
        this.paymentIssuer = paymentIssuer;
    }

    public void setPaymentMdr(long paymentMdr) {
        this.paymentMdr = paymentMdr;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setProductZalvivioId(String productZalvivioId) {
        this.productZalvivioId = productZalvivioId;
    }

    public void setProductAuthors(List<Author> productAuthors) {
        this.productAuthors = productAuthors;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCover(FileModel productCover) {
        this.productCover = productCover;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductIsEbook(boolean productIsEbook) {
        this.productIsEbook = productIsEbook;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(long productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductReleaseDate(long productReleaseDate) {
        this.productReleaseDate = productReleaseDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
