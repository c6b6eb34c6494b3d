package com.garneto.data.dao;

import com.garneto.data.dto.Organization;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Interface that provides standard CRUD-like access to {@link Organization} data
 */
public interface OrganizationRepository extends JpaRepository<Organization, Long> {

}
