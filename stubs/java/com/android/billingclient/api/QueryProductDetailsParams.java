// Stand-in for Google Play Billing (com.android.billingclient:billing): QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The products whose store listing is asked for.
 */
public final class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            this.productList.clear();
            this.productList.addAll(productList);
            return this;
        }

        /**
         * This stub builds from any list, even an empty one or one that mixes product types; Play
         * Billing rejects both with IllegalArgumentException.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(new ArrayList<>(productList));
        }
    }

    /**
     * One product: its id and type ("inapp" or "subs").
     */
    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * Play Billing throws when the id or type was never set; this stub builds the Product
             * with nulls.
             */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
