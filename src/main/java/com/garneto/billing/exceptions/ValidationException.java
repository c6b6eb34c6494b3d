package com.garneto.billing.exceptions;

import com.garneto.data.dto.Customer;

import javax.annotation.Nullable;

/**
 * A wallet could not be created or saved because its details are incomplete.
 */
public class ValidationException extends BillingException {
    private static final long serialVersionUID = 4301689271540716582L;

    public ValidationException(@Nullable Customer customer) {
        super(customer);
    }
}
