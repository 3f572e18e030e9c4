package com.tortetor.agg.ui.bean.event;

import java.io.Serializable;

/**
 * Posted through RxBus: A box was bought and put into the cart. Subscribers react to the event type.
 */
public class BoxBoughtEvent implements Serializable {
}
