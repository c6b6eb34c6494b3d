package com.garneto.data.dto;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * A customer organization: the subscriber of events and the owner of billing wallets and
 * purchases.
 */
@Entity
public class Organization extends AbstractDto implements Customer {

  private static final long serialVersionUID = -3530410968207376517L;

  @Column
  private String displayName;

  @Column
  private String email;

  @Override
  public String getDisplayName() {
    return this.displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  @Override
  public String getEmail() {
    return this.email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

}
