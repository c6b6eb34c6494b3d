/*
 * JPA entity for a credit-card wallet that adds several things to the base wallet: the billing
 * provider's customer and wallet ids, the latest charge and transaction, a snapshot of customer
 * contact details and the card expiry. BillingWalletRepository stores this type and queries it by
 * parent URI and deleted flag. It is also a BillingWalletSpec, so it can be handed to the wallet
 * exceptions. Every member is a plain getter or setter with no checks or derived values.
 */
package com.garneto.billing.dto;

import com.garneto.billing.BillingWalletSpec;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class CreditCardBillingWallet extends BillingWallet implements BillingWalletSpec {
    private static final long serialVersionUID = 5872641228477724651L;

    @Column private String providerCustomerId; // The customer identifier assigned by the billing provider
    @Column private String lastProviderChargeId;  // This will be the last charge id by the billing provider
    /**
     * Held as a bare id rather than as a relation to BillingTransaction, so nothing keeps it in
     * step with lastBillingTransactionDate or with the transaction row; both have to be set
     * together.
     */
    @Column private Long lastBillingTransactionId; // The last transaction associated with this wallet
    @Column private Date lastBillingTransactionDate;  // Date of the last transaction associated with this wallet

    // Selected customer information
    @Column private String customerName;
    @Column private String customerEmail;
    @Column private String customerOrganization;
    @Column private String customerStreet;
    @Column private String customerCity;
    @Column private String customerState;
    @Column private String customerPostal;
    @Column private String customerCountry;
    @Column private String customerPhone;
    /**
     * Both expiry parts are int columns and read 0 until set. No range check applies, so a month
     * outside 1 to 12 is stored as given.
     */
    @Column private int cardExpYear;
    @Column private int cardExpMonth;
    /**
     * Provider-side id for this wallet, kept apart from providerCustomerId; neither is checked
     * against the other.
     */
    @Column private String providerWalletId;

    public String getProviderWalletId() {
        return providerWalletId;
    }

    public void setProviderWalletId(String providerWalletId) {
        this.providerWalletId = providerWalletId;
    }

    /**
     * Returns the stored Date object itself, so changing the returned Date changes the entity's
     * field.
     */
    public Date getLastBillingTransactionDate() {
        return lastBillingTransactionDate;
    }

    public void setLastBillingTransactionDate(Date lastBillingTransactionDate) {
        this.lastBillingTransactionDate = lastBillingTransactionDate;
    }

    public String getProviderCustomerId() {
        return providerCustomerId;
    }

    public void setProviderCustomerId(String providerCustomerId) {
        this.providerCustomerId = providerCustomerId;
    }

    public String getLastProviderChargeId() {
        return lastProviderChargeId;
    }

    public void setLastProviderChargeId(String lastProviderChargeId) {
        this.lastProviderChargeId = lastProviderChargeId;
    }

    public Long getLastBillingTransactionId() {
        return lastBillingTransactionId;
    }

    public void setLastBillingTransactionId(Long lastBillingTransactionId) {
        this.lastBillingTransactionId = lastBillingTransactionId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Like the other customer setters, stores the value as given, null included, with no trimming
     * or validation.
     */
    public void setCustomerName(String name) {
        customerName = name;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String email) {
        customerEmail = email;
    }

    public String getCustomerOrganization() {
        return customerOrganization;
    }

    public void setCustomerOrganization(String organization) {
        customerOrganization = organization;
    }

    public String getCustomerStreet() {
        return customerStreet;
    }

    public void setCustomerStreet(String street) {
        customerStreet = street;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String city) {
        customerCity = city;
    }

    public String getCustomerState() {
        return customerState;
    }

    public void setCustomerState(String state) {
        customerState = state;
    }

    public String getCustomerPostal() {
        return customerPostal;
    }

    public void setCustomerPostal(String postal) {
        customerPostal = postal;
    }

    public String getCustomerCountry() {
        return customerCountry;
    }

    public void setCustomerCountry(String country) {
        customerCountry = country;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String phone) {
        customerPhone = phone;
    }

    public int getCardExpYear() {
        return cardExpYear;
    }

    public void setCardExpYear(int cardExpYear) {
        this.cardExpYear = cardExpYear;
    }

    public int getCardExpMonth() {
        return cardExpMonth;
    }

    public void setCardExpMonth(int cardExpMonth) {
        this.cardExpMonth = cardExpMonth;
    }
}
