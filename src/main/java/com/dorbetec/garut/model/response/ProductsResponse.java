package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Publication;

import java.util.List;

/**
 * A page of products: data holds the publications and resultCode the status number sent with
 * them.
 */
public class ProductsResponse {

    private List<Publication> data;
    private int resultCode;
    /**
     * Not sent by the server: ProductService sets it to tell the answers of its calls apart
     * (11 newspaper, 12 magazine, 14 promo, 15 recommended), and it reads 0 otherwise.
     */
    private int requestCode;

    public List<Publication> getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
