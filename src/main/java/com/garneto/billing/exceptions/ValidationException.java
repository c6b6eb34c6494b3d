package com.garneto.billing.exceptions;

import com.garneto.data.dto.Customer;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * A wallet could not be created or saved because its details are incomplete; the errors map each
 * field to its error codes, as ParameterSet records them.
 */
public class ValidationException extends BillingException {
    private static final long serialVersionUID = 4301689271540716582L;

    private final Map<String, Object> errors;

    public ValidationException(@Nullable Customer customer, Map<String, Object> errors) {
        super(customer);
        this.errors = errors;
    }

    public Map<String, Object> getErrors() {
        return errors;
    }
}
