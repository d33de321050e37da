/*
 * Holds the inbox ids to delete, exposed as getIdList and setIdList over the field inboxId.
 */
package com.dorbetec.garut.model.request;

import java.util.List;

public class InboxDeleteRequest {

    private List<String> inboxId;

    public List<String> getIdList() {
        return inboxId;
    }

    public void setIdList(List<String> inboxId) {
        this.inboxId = inboxId;
    }

}
