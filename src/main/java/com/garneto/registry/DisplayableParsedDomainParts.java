/*
 * Extends parsed domain parts with display values: a top-level domain with a leading dot, a
 * service link and a support address. The link and the address fall back to defaults built from
 * the top-level domain when they are not given. The copy constructor always takes those defaults.
 */
package com.garneto.registry;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class DisplayableParsedDomainParts extends ParsedDomainParts
{
  private static final long serialVersionUID = -2939071985978232875L;

  @NotNull
  private final String      myserviceHref;
  @NotNull
  private final String      supportEmail;


  public DisplayableParsedDomainParts( @NotNull final ParsedDomainParts parsedDomainPart )
  {
    // Passing null for both values makes the main constructor apply the defaults.
    this( parsedDomainPart.getOriginalDomainName( ), parsedDomainPart.getCustomerDomainName( ),
          parsedDomainPart.getTopLevelDomainName( ), null, null );
  }


  public DisplayableParsedDomainParts( @NotNull final String originalDomainName,
                                       @NotNull final String customerDomainName,
                                       @NotNull final String topLevelDomainName,
                                       @Nullable final String myserviceHref,
                                       @Nullable final String supportEmail )
  {
    super( originalDomainName, customerDomainName, topLevelDomainName );
    this.myserviceHref = org.apache.commons.lang.StringUtils.defaultIfBlank( myserviceHref,
                                                                             "//www.myservice."
                                                                                 + getTopLevelDomainName( ) );
    this.supportEmail = org.apache.commons.lang.StringUtils.defaultIfBlank( supportEmail,
                                                                            "support@myservice."
                                                                                + getTopLevelDomainName( ) );
  }


  @NotNull
  public String getDisplayableTopLevelDomainName( )
  {
    // For "com", this returns ".com".
    return '.' + super.getTopLevelDomainName( );
  }


  @NotNull
  public String getMyServiceHref( )
  {
    return myserviceHref;
  }


  @NotNull
  public String getSupportEmail( )
  {
    return supportEmail;
  }

}
