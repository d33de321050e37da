/*
 * Holds products grouped by category. Each Data pairs one Categories value with its Publication
 * list, and the reply carries a list of such groups plus a resultCode.
 */
package com.dorbetec.garut.model.response;

import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.Publication;

import java.util.List;

public class CategorizedProductsResponse {
    /**
     * Groups keep the list's order; nothing here sorts them or checks that a category appears only
     * once.
     */
    private List<Data> data;
    private int resultCode;

    public static class Data {
        private Categories category;
        private List<Publication> products;

        public Categories getCategory() {
            return this.category;
        }

        public List<Publication> getProducts() {
            return this.products;
        }

        public void setCategory(Categories categories) {
            this.category = categories;
        }

        /**
         * Keeps the passed list itself rather than a copy.
         */
        public void setProducts(List<Publication> list) {
            this.products = list;
        }
    }

    public List<Data> getData() {
        return this.data;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setData(List<Data> list) {
        this.data = list;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
