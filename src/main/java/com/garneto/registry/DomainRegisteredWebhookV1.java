package com.garneto.registry;

@Deprecated
public class DomainRegisteredWebhookV1 extends AbstractRestVersionedResourceV1
{
  private static final long   serialVersionUID = 3081902635331882983L;

  private static final String VERSION          = "1.0";
  private static final String RESOURCE_TYPE    = "domain";

  private String              name;


  /**
   * Construct the webhook resource for the given domain name
   */
  public DomainRegisteredWebhookV1( final String name )
  {
    super( );
    this.name = name;
  }


  /**
   * Final, so subclasses cannot report a type version other than "1.0".
   */
  @Override
  public final String getTypeVersion( )
  {
    return VERSION;
  }


  /**
   * Final, so the resource type reported for this class and its subclasses is always "domain".
   */
  @Override
  public final String getTypeName( )
  {
    return RESOURCE_TYPE;
  }


  /**
   * @return the name
   */
  public String getName( )
  {
    return name;
  }


  /**
   * @param name
   *          the name to set
   */
  public void setName( final String name )
  {
    this.name = name;
  }
}
