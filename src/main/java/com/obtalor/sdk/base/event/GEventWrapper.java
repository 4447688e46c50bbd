/*
 * Pairs a GEvents listener with the integer event id it is stored under.
 */
package com.obtalor.sdk.base.event;

class GEventWrapper {
    final int eventId;
    final GEvents mEvent;

    GEventWrapper(int eventId, GEvents mEvent) {
        this.eventId = eventId;
        this.mEvent = mEvent;
    }
}
