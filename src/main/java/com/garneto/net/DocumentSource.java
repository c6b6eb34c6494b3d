/*
 * Abstraction over fetching a page: query() returns a parsed Document, and connect() exposes the
 * jsoup Connection for the same link.
 */
package com.garneto.net;

import java.io.IOException;

import javax.validation.constraints.NotNull;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;

public interface DocumentSource
{
  @NotNull
  public Document query( @NotNull final String link ) throws IOException;
  
  
  @NotNull
  public Connection connect( @NotNull final String link ) throws IOException;
}
