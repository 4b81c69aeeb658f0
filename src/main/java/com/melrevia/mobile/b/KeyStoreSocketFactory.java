package com.melrevia.mobile.b;

import com.melrevia.mobile.mobbl.core.controller.MBApplicationController;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * The socket factory of https connections, which trusts the servers of the keystore asset
 * "keystore.bks", opened with the secret it is given.
 */
public class KeyStoreSocketFactory extends SSLSocketFactory
{
  public KeyStoreSocketFactory(String secret) throws Exception
  {
    // The keystore must be loaded before the superclass is built, so it is made in a static
    // method.
    super(keyStore(secret));
  }

  private static KeyStore keyStore(String secret) throws Exception
  {
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    InputStream in = MBApplicationController.getInstance().getAssets().open("keystore.bks");
    try
    {
      // A wrong secret or a damaged asset makes load throw, and the constructor with it.
      keyStore.load(in, secret.toCharArray());
    }
    finally
    {
      // Closed even when loading fails.
      in.close();
    }
    return keyStore;
  }
}
