/*
 * Holds bus event classes with no behaviour. Each keeps the values passed to its constructor in
 * public fields. LocationUpdateEvent, PreOrderTimeChangedEvent and PreOrderItemsChangedEvent carry
 * no data, so only their type matters to a subscriber.
 */
package com.syvodex.client.bus;

import com.syvodex.client.model.SPlace;

public class DataChanges {

    public static final class CanceledDialogEvent {
        public SPlace place;

        public CanceledDialogEvent(SPlace place) {
            this.place = place;
        }
    }

    public static final class CanceledDialogMessageEvent {
        public String message;

        public CanceledDialogMessageEvent(String message) {
            this.message = message;
        }
    }

    public static final class ComingDialogEvent {
        public String title;
        public String phone;

        public ComingDialogEvent(String title, String phone) {
            this.title = title;
            this.phone = phone;
        }
    }

    public static final class RemoveCardFromListEvent {
        public int cardId;

        public RemoveCardFromListEvent(int cardId) {
            this.cardId = cardId;
        }
    }

    public static final class LocationUpdateEvent {
    }

    public static final class PreOrderTimeChangedEvent {
    }

    public static final class PreOrderItemsChangedEvent {
    }

    /**
     * The constructor's id parameter is stored as positionId.
     */
    public static final class PreOrderUpdateItemAmountEvent {
        public int positionId;
        public String title;
        public int amount;

        public PreOrderUpdateItemAmountEvent(int id, String title, int amount) {
            this.positionId = id;
            this.title = title;
            this.amount = amount;
        }
    }
}
