/*
 * Spring service that resolves references of type "organization" to Organization entities by id
 * through the injected repository.
 */
package com.garneto.data.dao;

import com.garneto.data.dto.Organization;

import org.springframework.stereotype.Service;

@Service
public class OrganizationEntityResolver extends JpaRepositoryEntityResolverBase<Organization> {

  public OrganizationEntityResolver() {
    super(Organization.class, "organization");
  }
}
