/*
 * Value object holding one product ID string, fixed at construction and exposed only through a
 * getter.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class AskToPurchaseEvent {

    private String productId;

    public AskToPurchaseEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

}
