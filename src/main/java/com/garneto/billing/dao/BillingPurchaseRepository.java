/*
 * Spring Data repository for purchases; its derived queries select a parent URI's purchases, split
 * on whether a cancellation date is set.
 */
package com.garneto.billing.dao;

import com.garneto.billing.dto.BillingPurchase;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BillingPurchaseRepository extends JpaRepository<BillingPurchase, Long> {
    @NotNull List<BillingPurchase> findByParentUriAndCancellationDateIsNull(String uri);
    @NotNull List<BillingPurchase> findByParentUriAndCancellationDateIsNotNull(String uri);
    @NotNull List<BillingPurchase> findByParentUri(String uri);
}
