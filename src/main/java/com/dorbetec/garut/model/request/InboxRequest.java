package com.dorbetec.garut.model.request;

/**
 * Page of the inbox to fetch: the page number and the number of messages per page, sent as the
 * page and count query parameters of GET /inbox.
 */
public class InboxRequest {

    private int page;
    private int count;

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
