/*
 * Holds a three-level nested model: an outer object with an int resultCode and a list of
 * InboxMessage entries. Each entry carries its own id, type, read flag and creation time, plus one
 * Message that holds a flat set of optional fields. No method computes anything: each getter
 * returns its field as stored and each setter replaces it, so reading a value means walking
 * getData(), then an entry, then its getMessage(). Message reuses Publication and
 * RedeemVoucherResponse.Promo as nested values, so a change to either of those classes changes
 * what an inbox message can hold. Setters store the references they are given, and nothing is
 * validated on the way in or out.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Publication;

import java.util.List;

public class InboxResponse {

    /**
     * Stays null until setData is called, so code that loops over getData() must check for null
     * first; an empty list and a missing list are different states here.
     */
    private List<InboxMessage> data;
    /**
     * Primitive int, so a value that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int resultCode;

    /**
     * One inbox entry: its metadata lives directly on this class, while the content sits in the
     * nested Message object reached through getMessage().
     */
    public static class InboxMessage {

        /**
         * Primitive long that reads as 0 when never set; the class applies no unit, zone or
         * ordering rule to it.
         */
        private long createdTime;
        /**
         * Defaults to false, so an entry whose flag was never set counts as unread; its getter is
         * isHasBeenRead, the boolean form of the field name.
         */
        private boolean hasBeenRead;
        /**
         * The entry id is a String, while the ids inside Message (notificationId, orderId,
         * productId, publisherId, userId) are numbers, so comparing them needs an explicit
         * conversion.
         */
        private String id;
        /**
         * Any string is accepted; the class holds no list of allowed inbox types, so any check on
         * it has to live with the code that reads it.
         */
        private String inboxType;
        /**
         * Null until set, so every read of a Message field through this entry needs a null check
         * on this reference first.
         */
        private Message message;

        /**
         * Flat set of fields with no cross-field rules: unset primitives read as 0 or 0.0 and
         * unset object fields read as null, so a zero here may mean either a real zero or a
         * missing value.
         */
        public static class Message {

            private long backdateDuration;
            private int discount;
            private long duration;
            private String ebookDownloadUrl;
            private String edition;
            private long endDate;
            private long expiryTime;
            private String inboxInfo;
            private String itemName;
            /**
             * A String, unlike InboxMessage.message, which is a Message; the two getMessage
             * methods share a name but return different types.
             */
            private String message;
            private String name;
            /**
             * Written by setNotificationId, whose parameter is named id; it is separate from
             * InboxMessage.id, which is a String.
             */
            private long notificationId;
            private String notificationImageUrl;
            private String notificationMessage;
            private int notificationMessageCode;
            /**
             * An int, narrower than the long productId; setNotificationProductId writes here and
             * never touches productId.
             */
            private int notificationProductId;
            private String notificationProductName;
            private String notificationTitle;
            private long orderId;
            private String orderItem;
            private String orderType;
            /**
             * discount and voucherAmount are ints, totalPrice is a long and paymentAmount is a
             * double, so any sum that includes paymentAmount widens to double; for example, a
             * totalPrice of 100 plus a paymentAmount of 0.5 gives 100.5.
             */
            private double paymentAmount;
            private String paymentIssuer;
            private String paymentType;
            private long productId;
            private String productName;
            /**
             * Uses the nested Promo type from RedeemVoucherResponse, so both classes share one
             * Promo shape; promoId is stored on its own, and nothing keeps it in step with promo.
             */
            private RedeemVoucherResponse.Promo promo;
            private String promoId;
            /**
             * Holds a list of Publication objects, while publications on the next line is a single
             * String; the two fields are independent, and setting one leaves the other as it was.
             */
            private List<Publication> publication;
            private String publications;
            private String publisher;
            private long publisherId;
            /**
             * Stored as given and not derived from startDate, endDate, expiryTime or validDate, so
             * it can disagree with them.
             */
            private int remainingDays;
            private String requester;
            /**
             * startDate and startTime are separate fields, as are endDate, expiryTime and
             * validDate; no method relates or orders these values.
             */
            private long startDate;
            private long startTime;
            private String status;
            private int term;
            private long timestamp;
            private long totalPrice;
            /**
             * transactionId is a String while orderId is a long; nothing links one to the other.
             */
            private String transactionId;
            private String transactionStatus;
            private String type;
            private long userId;
            private long validDate;
            private int voucherAmount;
            private String voucherCode;

            public long getBackdateDuration() {
                return backdateDuration;
            }

            public int getDiscount() {
                return discount;
            }

            public long getDuration() {
                return duration;
            }

            public String getEbookDownloadUrl() {
                return ebookDownloadUrl;
            }

            public String getEdition() {
                return edition;
            }

            public long getEndDate() {
                return endDate;
            }

            public long getExpiryTime() {
                return expiryTime;
            }

            public String getInboxInfo() {
                return inboxInfo;
            }

            public String getItemName() {
                return itemName;
            }

            public String getMessage() {
                return message;
            }

            public String getName() {
                return name;
            }

            public long getNotificationId() {
                return notificationId;
            }

            public String getNotificationImageUrl() {
                return notificationImageUrl;
            }

            public String getNotificationMessage() {
                return notificationMessage;
            }

            public int getNotificationMessageCode() {
                return notificationMessageCode;
            }

            public int getNotificationProductId() {
                return notificationProductId;
            }

            public String getNotificationProductName() {
                return notificationProductName;
            }

            public String getNotificationTitle() {
                return notificationTitle;
            }

            public long getOrderId() {
                return orderId;
            }

            public String getOrderItem() {
                return orderItem;
            }

            public String getOrderType() {
                return orderType;
            }

            public double getPaymentAmount() {
                return paymentAmount;
            }

            public String getPaymentIssuer() {
                return paymentIssuer;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public long getProductId() {
                return productId;
            }

            public String getProductName() {
                return productName;
            }

            public RedeemVoucherResponse.Promo getPromo() {
                return promo;
            }

            public String getPromoId() {
                return promoId;
            }

            public List<Publication> getPublication() {
                return publication;
            }

            public String getPublications() {
                return publications;
            }

            public String getPublisher() {
                return publisher;
            }

            public long getPublisherId() {
                return publisherId;
            }

            public int getRemainingDays() {
                return remainingDays;
            }

            public String getRequester() {
                return requester;
            }

            public long getStartDate() {
                return startDate;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getStatus() {
                return status;
            }

            public int getTerm() {
                return term;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public long getTotalPrice() {
                return totalPrice;
            }

            public String getTransactionId() {
                return transactionId;
            }

            public String getTransactionStatus() {
                return transactionStatus;
            }

            public String getType() {
                return type;
            }

            public long getUserId() {
                return userId;
            }

            public long getValidDate() {
                return validDate;
            }

            public int getVoucherAmount() {
                return voucherAmount;
            }

            public String getVoucherCode() {
                return voucherCode;
            }

            public void setBackdateDuration(long backdateDuration) {
                this.backdateDuration = backdateDuration;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setEbookDownloadUrl(String ebookDownloadUrl) {
                this.ebookDownloadUrl = ebookDownloadUrl;
            }

            public void setEdition(String edition) {
                this.edition = edition;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }

            public void setExpiryTime(long expiryTime) {
                this.expiryTime = expiryTime;
            }

            public void setInboxInfo(String inboxInfo) {
                this.inboxInfo = inboxInfo;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The parameter is named id, but the method sets notificationId only.
             */
            public void setNotificationId(long id) {
                this.notificationId = id;
            }

            public void setNotificationImageUrl(String notificationImageUrl) {
                this.notificationImageUrl = notificationImageUrl;
            }

            public void setNotificationMessage(String notificationMessage) {
                this.notificationMessage = notificationMessage;
            }

            public void setNotificationMessageCode(int notificationMessageCode) {
                this.notificationMessageCode = notificationMessageCode;
            }

            /**
             * Stores the value in notificationProductId, not productId, despite the parameter
             * name.
             */
            public void setNotificationProductId(int productId) {
                this.notificationProductId = productId;
            }

            public void setNotificationProductName(String notificationProductName) {
                this.notificationProductName = notificationProductName;
            }

            public void setNotificationTitle(String notificationTitle) {
                this.notificationTitle = notificationTitle;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public void setOrderItem(String orderItem) {
                this.orderItem = orderItem;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public void setPaymentAmount(double paymentAmount) {
                this.paymentAmount = paymentAmount;
            }

            public void setPaymentIssuer(String paymentIssuer) {
                this.paymentIssuer = paymentIssuer;
            }

            public void setPaymentType(String paymentType) {
                this.paymentType = paymentType;
            }

            public void setProductId(long productId) {
                this.productId = productId;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            /**
             * Keeps the caller's Promo reference, so later changes to that object show through
             * getPromo().
             */
            public void setPromo(RedeemVoucherResponse.Promo promo) {
                this.promo = promo;
            }

            public void setPromoId(String promoId) {
                this.promoId = promoId;
            }

            /**
             * Keeps the caller's list itself, so adding or removing elements afterwards changes
             * what getPublication() returns.
             */
            public void setPublication(List<Publication> publication) {
                this.publication = publication;
            }

            public void setPublications(String publications) {
                this.publications = publications;
            }

            public void setPublisher(String publisher) {
                this.publisher = publisher;
            }

            public void setPublisherId(long publisherId) {
                this.publisherId = publisherId;
            }

            public void setRemainingDays(int remainingDays) {
                this.remainingDays = remainingDays;
            }

            public void setRequester(String requester) {
                this.requester = requester;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTerm(int term) {
                this.term = term;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public void setTotalPrice(long totalPrice) {
                this.totalPrice = totalPrice;
            }

            public void setTransactionId(String transactionId) {
                this.transactionId = transactionId;
            }

            public void setTransactionStatus(String transactionStatus) {
                this.transactionStatus = transactionStatus;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public void setValidDate(long validDate) {
                this.validDate = validDate;
            }

            public void setVoucherAmount(int voucherAmount) {
                this.voucherAmount = voucherAmount;
            }

            public void setVoucherCode(String voucherCode) {
                this.voucherCode = voucherCode;
            }
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getId() {
            return id;
        }

        public String getInboxType() {
            return inboxType;
        }

        public Message getMessage() {
            return message;
        }

        /**
         * Named with the is prefix because the field is a primitive boolean; it returns false for
         * an entry whose flag was never set.
         */
        public boolean isHasBeenRead() {
            return hasBeenRead;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public void setHasBeenRead(boolean hasBeenRead) {
            this.hasBeenRead = hasBeenRead;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInboxType(String inboxType) {
            this.inboxType = inboxType;
        }

        /**
         * Replaces the whole Message object; its fields are not merged with those of the previous
         * one.
         */
        public void setMessage(Message message) {
            this.message = message;
        }
    }

    public List<InboxMessage> getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Keeps the caller's list reference, so adding or removing entries afterwards changes this
     * response too.
     */
    public void setData(List<InboxMessage> data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
