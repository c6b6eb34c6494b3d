/*
 * A Spring Data JPA repository for SubscriptionEntry rows with Long ids. findAllByEventUri is a
 * derived query that returns the entries whose eventUri equals the argument and runs in a
 * read-only transaction.
 */
package com.garneto.events;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface SubscriptionEntryRepository extends JpaRepository<SubscriptionEntry, Long> {

    /**
     * Locate rows by the eventUri.
     * @param eventUri
     */
    @Transactional(readOnly = true)
    List<SubscriptionEntry> findAllByEventUri(String eventUri);
}
