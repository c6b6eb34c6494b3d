/*
 * Fetches HTML pages as jsoup Documents through a wrapped DocumentSource, and keeps each page's
 * raw body in a CacheProvider keyed by URL. Later queries for that URL parse the stored text
 * instead of fetching again. connect() goes straight to the wrapped source, and only query()
 * consults the cache.
 */
package com.garneto.net;

import com.garneto.cache.CacheProvider;
import com.garneto.cache.DbMakerCacheProvider;
import com.garneto.util.ConversionUtils;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.annotation.Nonnull;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

public class CachedDocumentSource implements DocumentSource
{


  private DocumentSource  documentSource;
  private CacheProvider   cacheProvider;


  public CachedDocumentSource( ) throws IOException, URISyntaxException
  {
    DbMakerCacheProvider dbMakerCacheProvider = new DbMakerCacheProvider( );
    // The provider is initialised before it is stored, so it is ready for the first query().
    dbMakerCacheProvider.afterPropertiesSet( );
    this.cacheProvider = dbMakerCacheProvider;
    this.documentSource = new JSoupDocumentSource( );
  }


  public CachedDocumentSource( CacheProvider cacheProvider, DocumentSource documentSource )
  {
    this.cacheProvider = cacheProvider;
    this.documentSource = documentSource;
  }


  @NotNull
  public Connection connect( @NotNull final String url ) throws IOException
  {
    return documentSource.connect( url );
  }


  @Nonnull
  public Document query( @Nonnull final String url ) throws IOException
  {
    String result = ConversionUtils.toString( cacheProvider.get( url ) );

    // A blank cache hit (null, empty or whitespace) counts as a miss and triggers a live fetch.
    if ( StringUtils.isBlank( result ) )
    {
      Connection connection = connect( url );
      Document document = connection.get( );
      // The body is read only after get() has run the request. The Document returned is the one
      // from the live fetch, not a re-parse of the stored text.
      cacheProvider.set( url, connection.response( ).body( ) );
      return document;
    }
    else
    {
      // The URL is passed as the base URI so relative links resolve as they would for the live
      // page.
      return Parser.parse( result, url );
    }
  }


  public CacheProvider getCacheProvider( )
  {
    return cacheProvider;
  }


  public void setCacheProvider( CacheProvider cacheProvider )
  {
    this.cacheProvider = cacheProvider;
  }


  public DocumentSource getDocumentSource( )
  {
    return documentSource;
  }


  public void setDocumentSource( DocumentSource documentSource )
  {
    this.documentSource = documentSource;
  }
}
