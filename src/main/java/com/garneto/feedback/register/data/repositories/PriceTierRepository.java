/*
 * Spring Data queries that pick price tiers for a top-level domain and comparator.
 */
package com.garneto.feedback.register.data.repositories;

import com.garneto.feedback.register.data.PriceTier;

import java.util.List;

import javax.annotation.Nullable;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PriceTierRepository extends JpaRepository<PriceTier, Long> {

	/**
	 * Exact match on all three fields; null when no row matches.
	 */
	@Nullable PriceTier findByTopLevelDomainNameAndComparatorAndCustomerDomainName(String topLevelDomainName, String comparator,
			String customerDomainName);

	/**
	 * Sorted highest priority first, so the first element is the top-ranked tier.
	 */
	@Nullable List<PriceTier> findByTopLevelDomainNameAndComparatorOrderByPriorityDesc(String topLevelDomainName,
			String comparator);
	
}
