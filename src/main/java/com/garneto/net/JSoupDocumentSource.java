/*
 * query builds a fresh connection through connect and returns the parsed page from a GET, so no
 * state is kept between calls.
 */
package com.garneto.net;

import java.io.IOException;

import javax.validation.constraints.NotNull;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Fetches pages over HTTP with jsoup, every time.
 */
public class JSoupDocumentSource implements DocumentSource
{

  @NotNull
  public Document query( @NotNull final String link ) throws IOException
  {
    return connect( link ).get( );
  }


  /**
   * Returns the connection before it runs, so a caller can set headers or timeouts first.
   */
  @NotNull
  public Connection connect( @NotNull final String link ) throws IOException
  {
    return Jsoup.connect( link );
  }
}
