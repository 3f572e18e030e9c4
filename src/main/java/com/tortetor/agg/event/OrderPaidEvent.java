package com.tortetor.agg.event;

import java.io.Serializable;

/**
 * Posted through RxBus: An order of the mall has been paid. Subscribers react to the event type.
 */
public class OrderPaidEvent implements Serializable {
}
