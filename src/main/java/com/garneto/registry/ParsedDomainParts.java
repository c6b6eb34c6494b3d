package com.garneto.registry;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * A domain name split into its customer label and top-level domain by DomainNameUtils.parse. The
 * full domain name is the input as it was given.
 */
public class ParsedDomainParts implements Serializable
{
  private static final long serialVersionUID = -6721093417326694421L;

  @Nullable
  private final String      originalDomainName;
  @Nullable
  private final String      customerDomainName;
  @Nullable
  private final String      topLevelDomainName;


  public ParsedDomainParts( @Nullable final String originalDomainName,
                            @Nullable final String customerDomainName,
                            @Nullable final String topLevelDomainName )
  {
    this.originalDomainName = originalDomainName;
    this.customerDomainName = customerDomainName;
    this.topLevelDomainName = topLevelDomainName;
  }


  @Nullable
  public String getOriginalDomainName( )
  {
    return originalDomainName;
  }


  @Nullable
  public String getCustomerDomainName( )
  {
    return customerDomainName;
  }


  @Nullable
  public String getTopLevelDomainName( )
  {
    return topLevelDomainName;
  }


  /**
   * The input as given, so parse("shop", "com") keeps "shop" as the full domain name.
   */
  @Nullable
  public String getFullDomainName( )
  {
    return originalDomainName;
  }
}
