/*
 * JPA entity recording a purchase of one option, linked to the transaction that paid for it and to
 * the wallet used. The wallet is stored as three plain columns (type, id, URI) rather than as a
 * relation, and setBillingWallet fills all three together. A null cancellation date marks the
 * purchase as active, which is what the repository's IsNull and IsNotNull queries split on.
 */
package com.garneto.billing.dto;

import com.garneto.data.DataUtil;
import com.garneto.data.dto.FlexChildAbstractDto;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * The record of a purchase agreement between a customer and a
 * seller.  Purchases are made against some billing entity, such as a
 * subscription plan, with which a unique set of privileges are
 * associated.
 *
 * **/

@Entity
public class BillingPurchase extends FlexChildAbstractDto {
    private static final long serialVersionUID = 8873788722830216407L;

    @ManyToOne
    @JoinColumn(name = "billing_purchase_option_id")  private BillingPurchaseOption option;
    @OneToOne
    @JoinColumn(name = "billing_transaction_id") private BillingTransaction billingTransaction;
    @Column private String billingWalletType;
    @Column private Long billingWalletId;
    @Column private String billingWalletUri;
    /**
     * Null while the purchase is active; setting it moves the purchase out of the active query's
     * results and into the cancelled query's.
     */
    @Column private Date cancellationDate;

    public Date getCancellationDate() { return cancellationDate; }
    public void setCancellationDate(Date cancellationDate) { this.cancellationDate = cancellationDate; }

    /**
     * Stores the wallet's id and provider key first, then derives the URI from those stored
     * values, so the URI step must come last. The id is cast to Long, so a wallet with another id
     * type throws ClassCastException, and a null wallet throws NullPointerException.
     */
    public void setBillingWallet(BillingWallet spec) {
        this.setBillingWalletId((Long)spec.getId());
        this.setBillingWalletType(spec.getProviderKey());
        this.setBillingWalletUri(DataUtil.calculateRecordUri(getBillingWalletType(), getBillingWalletId()));
    }

    public String getBillingWalletUri() { return billingWalletUri; }
    public void setBillingWalletUri(String billingWalletUri) { this.billingWalletUri = billingWalletUri; }

    public Long getBillingWalletId() {
        return billingWalletId;
    }

    public void setBillingWalletId(Long billingWalletId) {
        this.billingWalletId = billingWalletId;
    }

    public String getBillingWalletType() {
        return billingWalletType;
    }

    public void setBillingWalletType(String billingProviderKey) {
        this.billingWalletType = billingProviderKey;
    }

    public BillingTransaction getBillingTransaction() {
        return billingTransaction;
    }

    public void setBillingTransaction(BillingTransaction billingTransaction) {
        this.billingTransaction = billingTransaction;
    }

    public BillingPurchaseOption getOption() {
        return this.option;
    }

    public void setOption(BillingPurchaseOption plan) {
        this.option = plan;
    }
}
