/*
 * Spring Data repository giving stock CRUD access to purchase options keyed by Long id.
 */
package com.garneto.billing.dao;

import com.garneto.billing.dto.BillingPurchaseOption;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BillingPurchaseOptionRepository extends JpaRepository<BillingPurchaseOption, Long> {}
