/*
 * Lifecycle actions an event can carry, as plain constants without state.
 */
package com.garneto.events;

public enum EventAction {

    CREATED, UPDATED, DELETED, DESTROYED;

}
