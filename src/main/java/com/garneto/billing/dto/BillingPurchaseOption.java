/*
 * JPA entity describing one purchasable option: a key, a price in whole cents, and whether and how
 * often it recurs.
 */
package com.garneto.billing.dto;

import com.garneto.data.dto.AbstractDto;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class BillingPurchaseOption extends AbstractDto {

    private static final long serialVersionUID = -6206774326805679221L;

    @Column
    private String optionKey;

    /**
     * Nothing ties this flag to recurrenceInterval, so an option may hold an interval while not
     * recurring.
     */
    @Column
    private boolean recurring;

    @Column
    private String recurrenceInterval;

    @Column
    private int priceInCents;


    /**
     * True only for a price of exactly zero; 1 cent is not free, and neither is a negative price.
     */
    public boolean isFree() {
        return 0 == priceInCents;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public String getRecurrenceInterval() {
        return recurrenceInterval;
    }

    public void setRecurrenceInterval(String recurrence) {
        this.recurrenceInterval = recurrence;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public void setPriceInCents(int priceInCents) {
        this.priceInCents = priceInCents;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String stripePlanName) {
        this.optionKey = stripePlanName;
    }

}
