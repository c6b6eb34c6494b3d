/*
 * Spring Data access to Subscription rows, with a single-result lookup by key.
 */
package com.garneto.events;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SubscriptionRepository extends JpaRepository<Subscription, Long> {
    Subscription findByKey(String key);
}
