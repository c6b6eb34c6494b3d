/*
 * Gson adapter that maps Spring's OAuth2AccessToken to and from a JSON object with access_token,
 * token_type and expires_in keys. Deserializing builds a DefaultOAuth2AccessToken and turns
 * expires_in into an absolute expiration time. Serializing writes the three keys back from the
 * token.
 */
package com.garneto.oauth;

import com.garneto.json.GsonUtils;

public class OAuth2AccessTokenTypeAdapter implements com.google.gson.JsonDeserializer<org.springframework.security.oauth2.common.OAuth2AccessToken>,
                                                     com.google.gson.JsonSerializer<org.springframework.security.oauth2.common.OAuth2AccessToken>
{


  @Override
  public org.springframework.security.oauth2.common.OAuth2AccessToken deserialize( final com.google.gson.JsonElement json,
                                                                                   final java.lang.reflect.Type typeOfT,
                                                                                   final com.google.gson.JsonDeserializationContext context )
      throws com.google.gson.JsonParseException
  {
    // The empty initial value is replaced by the access_token read below.
    final org.springframework.security.oauth2.common.DefaultOAuth2AccessToken token = new org.springframework.security.oauth2.common.DefaultOAuth2AccessToken( "" );
    // expires_in holds the seconds that remain, counted from now; a far-future date is used when that key is absent.
    final java.util.Date expiresIn = GsonUtils.optDate( json, "expires_in", null );
    // Example: if the parsed Date's getTime() is 3600, the expiration is now plus 3,600,000 ms,
    // one hour ahead.
    token.setExpiration( null == expiresIn
                         ? new java.util.Date( System.currentTimeMillis( ) * 100000 )
                         : new java.util.Date( System.currentTimeMillis( ) + expiresIn.getTime( ) * 1000 ) );
    token.setValue( GsonUtils.optString( json, "access_token" ) );
    token.setTokenType( GsonUtils.optString( json, "token_type" ) );
    return token;
  }


  @Override
  public com.google.gson.JsonElement serialize( final org.springframework.security.oauth2.common.OAuth2AccessToken src,
                                                final java.lang.reflect.Type typeOfSrc,
                                                final com.google.gson.JsonSerializationContext context )
  {
    final com.google.gson.JsonObject result = new com.google.gson.JsonObject( );
    // The value and the type are written as strings taken directly from the token.
    result.addProperty( "access_token", src.getValue( ) );
    result.addProperty( "token_type", src.getTokenType( ) );
    // Writes getExpiresIn(), the seconds that remain, under expires_in.
    result.addProperty( "expires_in", src.getExpiresIn( ) );
    // The result holds only these three keys, which are the same three keys that deserialize
    // reads.
    return result;
  }

}
