package com.tortetor.agg.event;

import java.io.Serializable;

/**
 * Posted through RxBus: The user's purchase rights (coupons, purchase quota) changed after an order. Subscribers react to the event type.
 */
public class PurchaseRightChangedEvent implements Serializable {
}
