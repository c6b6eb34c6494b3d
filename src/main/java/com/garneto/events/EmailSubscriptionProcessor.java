/*
 * Turns subscription entries into emails sent through TemplatedMailService. For each entry it
 * receives, it casts the subscriber to a Customer, takes the to-address from the customer's email,
 * uses a null from-address, and builds the template parameters. Parameters are filled in a fixed
 * order (resolved event payloads, subscription and entry metadata, the customer, then subclass
 * additions) into one map, so a later step overwrites any earlier value under the same key. The
 * template is a settable field and the same one is used for every entry.
 */
package com.garneto.events;

import com.garneto.data.dto.Customer;
import com.garneto.data.dto.FlexEntity;
import com.garneto.mail.EmailTemplate;
import com.garneto.mail.TemplatedMailService;
import com.garneto.util.ConversionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends one templated email per subscription entry to the subscriber, treated as a Customer. It is
 * the processor of subscription key "email".
 */
@Service("subscriptionProcessor_email")
public class EmailSubscriptionProcessor extends SortedBySubscriberSubscriptionProcessorBase {

    /**
     * Set through setTemplate rather than injected; whatever it holds, including null, is passed
     * on every send.
     */
    private EmailTemplate template;

    @Autowired
    TemplatedMailService templatedMailService;

    @Override
    protected void eachSubscriptionEntry(@NotNull SubscriptionContext subscriptionContext, @NotNull FlexEntity subscriber, @NotNull EventContext event, Subscription subscription, @NotNull SubscriptionEntry subscriptionEntry) throws Exception {
        // The customer is obtained first because the address and the parameters are all read from
        // it.
        Customer customer = getCustomerOrFail(subscriber);

        String to = calculateTo(subscriptionContext, customer, event, subscription, subscriptionEntry);
        String from = calculateFrom(subscriptionContext, customer, event, subscription, subscriptionEntry);

        //Build the parameters specific to them
        Map<String, Object> parameters = calculateParameters(subscriptionContext, customer, event, subscription, subscriptionEntry);

        // from is null with the default calculateFrom.
        templatedMailService.send(to, from, template, parameters);
    }

    /**
     * Casts the subscriber to the Customer that receives the email.
     */
    protected Customer getCustomerOrFail(FlexEntity subscriber) {
        return ConversionUtils.cast(subscriber, Customer.class);
    }

    protected Map<String, Object> calculateParameters(SubscriptionContext subscriptionContext, Customer customer, EventContext eventContext, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        Map<String, Object> params = new HashMap<>();

        // Order decides precedence: metadata replaces payload keys, "customer" replaces any
        // metadata key of that name, and custom parameters replace everything.
        addParametersFromPayloads(params, subscriptionContext, eventContext);
        addParametersFromSubscriptionMetaData(params, subscription, subscriptionEntry);
        addParametersFromCustomer(params, customer);
        addCustomParameters(params, subscriptionContext, customer, eventContext, subscription, subscriptionEntry);

        return params;
    }

    /**
     * Runs last, so keys a subclass puts here override all earlier parameters.
     */
    protected void addCustomParameters(Map<String, Object> params, SubscriptionContext subscriptionContext, Customer customer, EventContext eventContext, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        //Allow subclasses to override this
    }

    protected void addParametersFromCustomer(Map<String, Object> params, Customer customer) {
        params.put("customer", customer);
    }

    protected void addParametersFromPayloads(Map<String, Object> params, SubscriptionContext subscriptionContext, EventContext eventContext) {
        //Resolve each supported payload and add it under its type
        Set<FlexEntity> set = eventContext.getEvent().getPayloads();

        // Payloads the context's resolver does not support, or that resolve to null, are left out;
        // two payloads of the same type share one key and the later in iteration wins.
        for (FlexEntity unresolvedEntity : set) {
            String type = unresolvedEntity.getType();
            if (subscriptionContext.getEntityResolver().supports(unresolvedEntity)) {
                FlexEntity resolvedEntity = subscriptionContext.getEntityResolver().resolve(unresolvedEntity);
                if (null == resolvedEntity) continue;
                params.put(type, resolvedEntity);
            }
        }
    }

    protected void addParametersFromSubscriptionMetaData(Map<String, Object> params, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        //Now include the metadata from the subscription and the subscription entry
        params.putAll(SubscriptionProcessorUtil.getMetaData(subscription, subscriptionEntry));
    }

    /**
     * Returns null, so the default sender is used.
     */
    protected String calculateFrom(SubscriptionContext context, Customer customer, EventContext event, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        return null;
    }

    protected String calculateTo(SubscriptionContext subscriptionContext, Customer customer, EventContext eventContext, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        //Find the email
        return customer.getEmail();
    }

    protected Customer getCustomer(SubscriptionContext subscriptionContext, FlexEntity entity, EventContext eventContext, Subscription subscription, SubscriptionEntry subscriptionEntry) {
        // Plain cast, so a resolver returning a non-Customer entity throws ClassCastException.
        return (Customer) subscriptionContext.getEntityResolver().resolve(entity);
    }

    protected List<FlexEntity> getByFlexType(Set<FlexEntity> entities, final String type) {
        List<FlexEntity> list = new ArrayList<>();
        for (FlexEntity entity : entities) {
            // Exact, case-sensitive match; every entity needs a non-null type or this throws.
            if (entity.getType().equals(type)) {
                list.add(entity);
            }
        }
        return list;
    }

    public TemplatedMailService getTemplatedMailService() {
        return templatedMailService;
    }

    public void setTemplatedMailService(TemplatedMailService templatedMailService) {
        this.templatedMailService = templatedMailService;
    }

    public EmailTemplate getTemplate() {
        return template;
    }

    public void setTemplate(EmailTemplate template) {
        this.template = template;
    }
}
