package com.garneto.billing.exceptions;

import com.garneto.data.dto.Customer;

import javax.annotation.Nullable;

/**
 * Base of the billing errors; it names the customer involved when one is known.
 */
public class BillingException extends Exception {
    private static final long serialVersionUID = -2735170925683613396L;

    @Nullable
    private Customer customer;

    public BillingException() {
    }

    public BillingException(@Nullable Customer customer) {
        this.customer = customer;
    }

    @Nullable
    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(@Nullable Customer customer) {
        this.customer = customer;
    }
}
