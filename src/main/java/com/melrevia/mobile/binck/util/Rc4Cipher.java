package com.melrevia.mobile.binck.util;

/**
 * The RC4 cryptographic algorithm
 */
public final class Rc4Cipher
{

  private final byte[] sBox             = new byte[256];
  private int          j                = 0;
  private int          i                = 0;

  private int          marker           = -666;
  private static int   bitsPerByte      = 8;

  /**
   * Encrypts data with an RC4 based cipher
   *
   * @param secretKey the key
   * @param data the data to encrypt
   * @return the encrypted data
   */
  public static byte[] rc4Crypt(String secretKey, String data)
  {
    // Both strings are converted with the platform default charset, so the same text can give
    // different bytes on differently configured devices.
    byte[] secretKeyByteArray = secretKey.getBytes();
    byte[] dataByteArray = data.getBytes();
    return Rc4Cipher.rc4Crypt(secretKeyByteArray, dataByteArray);
  }

  /**
   * Encrypts data with an RC4 based cipher
   *
   * @param secretKeyByteArray the key
   * @param dataByteArray the data to encrypt
   * @return the encrypted data
   */
  public static byte[] rc4Crypt(byte[] secretKeyByteArray, byte[] dataByteArray)
  {
    // The output has the same length as the input. XOR with the keystream makes encrypting the
    // result again with the same key give back the original bytes.
    byte[] resultArray = new byte[dataByteArray.length];

    Rc4Cipher instance = new Rc4Cipher();

    // The key must not be empty; the modulo by its length below would otherwise throw
    // ArithmeticException.
    int keystreamKLength = secretKeyByteArray.length;

    for (int i = 0; i < 256; i++)
    {
      instance.sBox[i] = (byte)i;
    }

    instance.j = 0;
    instance.i = 0;
    // Key scheduling: all 256 state entries are permuted using the key bytes, repeating the key
    // cyclically.
    for (instance.i = 0; instance.i < 256; instance.i++)
    {
      instance.j = (instance.j + toUnsigned(instance.sBox[instance.i]) + toUnsigned(secretKeyByteArray[instance.i % keystreamKLength])) % 256;
      swap(instance.sBox, instance.i, instance.j);
    }
    instance.i = 0;
    instance.j = 0;
    for (int k = 0; k < dataByteArray.length; k++)
    {
      byte originalByte = dataByteArray[k];
      int keybyte;
      // One keystream byte is produced per data byte; i is advanced before use, so the first byte
      // uses position 1.
      instance.i = (instance.i + 1) % 256;
      instance.j = (instance.j + toUnsigned(instance.sBox[instance.i])) % 256;
      swap(instance.sBox, instance.i, instance.j);
      keybyte = toUnsigned(instance.sBox[(toUnsigned(instance.sBox[instance.i]) + toUnsigned(instance.sBox[instance.j])) % 256]);
      resultArray[k] = (byte)(originalByte ^ keybyte);
    }

    return resultArray;
  }

  /**
   * @param bytes
   *          A Java byte
   * @return bytes + 256 if bytes < 0, bytes otherwise
   */
  private static int toUnsigned(byte bytes)
  {
    // Java bytes are signed, so negative values are shifted into 0..255. For example, -1 becomes
    // 255.
    int intValue = bytes;
    if (intValue < 0)
    {
      intValue = intValue + 256;
    }
    return intValue;
  }

  /**
   * Swaps the elements at positions i and j of the array
   */
  private static void swap(byte[] array, int i, int j)
  {
    byte tmp = array[i];
    array[i] = array[j];
    array[j] = tmp;
  }
}
