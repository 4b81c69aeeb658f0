package com.soldario.license;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Date;

/**
 * License provider implementation.
 * 
 */
public final class License {

    /**
     * This field stores product name.
     */
    private final String product;

    /**
     * Lower bound of the validity date interval of the license key.
     */
    private final long validFrom;

    /**
     * Upper bound of the validity date interval of the license key.
     */
    private final long validUntil;

    /**
     * This field contains name of the entity (individual or corporation) to
     * which the license is granted to.
     */
    private final String licensee;

    /**
     * This field contains the last string stored in the license data.
     */
    private final String label;

    /**
     * Creates an instance of license object from the data buffer. This
     * constructor used when a license key file is loaded and decoded.
     * 
     * @param data data loaded from the file and decoded by public key.
     * @see License#load(Class, String, String, byte[], byte[])
     */
    private License(final byte[] data) {
        // The decrypted buffer is read front to back: a two-byte header, product, validFrom,
        // validUntil, licensee, then label. Reordering these reads shifts every later field.
        final ByteReader reader = new ByteReader(data);
        // skip the header
        reader.skipBytes(2);

        // Strings are a 4-byte big-endian length followed by that many ASCII bytes.
        this.product = reader.readString();
        // Both bounds are eight bytes each and are compared with System.currentTimeMillis() in
        // isValid, so they are treated as epoch milliseconds.
        this.validFrom = reader.readLong();
        this.validUntil = reader.readLong();
        this.licensee = reader.readString();
        this.label = reader.readString();
    }

    /**
     * Loads and verifies license key file.
     * 
     * @param context - class whose resources are searched for the license
     *        key file, not null
     * @param binFileName - name of the license key file in "binary" form.
     * @param decFileName - name of the license key file in "decimal" form.
     * @param publicKeyIndex - array of bytes contains big-endian
     *        representation of the exponent of the public key. The public
     *        key used to decode the license data.
     * @param publicKeyModulus - array of bytes contains big-endian
     *        representation of the module of the public key.
     * @return instance of the {@link License} class for detected file or null
     *         if no license file is found.
     */
    public static License load(final Class context, final String binFileName,
            final String decFileName, final byte[] publicKeyIndex, final byte[] publicKeyModulus) {
        // try to read license binary resource file.
        byte[] license = License.readRawResource(context, binFileName);

        // if read binary failed - try to read decimal resource file.
        if (null == license) {
            // The decimal file is used only when the binary file is missing or empty. It is never
            // used as a check on the binary one.
            license = License.readDecimalResource(context, decFileName);
        }

        License result = null;
        if (null != license) {
            // Signum 1 makes each byte array an unsigned magnitude, so a leading byte of 0x80 or
            // more does not turn the key, modulus or payload negative.
            final BigInteger key = new BigInteger(1, publicKeyIndex);
            final BigInteger modulus = new BigInteger(1, publicKeyModulus);
            final BigInteger encryptedLicensePayload = new BigInteger(1, license);

            // Raises the payload to the public exponent modulo the modulus. The plain bytes that
            // result are then parsed as the license layout.
            final BigInteger open = encryptedLicensePayload.modPow(key, modulus);

            // toByteArray gives the minimal two's-complement form. Leading zero bytes of the plain
            // data are dropped, and a 0x00 sign byte is prepended when the top bit is set. The
            // two-byte header skip in the constructor relies on this output.
            final byte[] decryptedData = open.toByteArray();

            // create new instance of license object
            result = new License(decryptedData);
        }

        // Null means neither resource yielded any bytes.
        return result;
    }

    /**
     * Read entire resource file to byte array.
     * 
     * @param context - class whose resources are searched.
     * @param resFileName - name of the resource file.
     * @return content of the license files or null if file is not exist.
     */
    private static byte[] readRawResource(final Class context, final String resFileName) {
        byte[] result = null;
        try {
            final InputStream is = context.getResourceAsStream(resFileName);
            if (null != is) {
                // Reads at most 256 bytes in a single read call. A longer file, or a stream that
                // returns fewer bytes per read, is truncated to what that call delivered.
                final byte[] data = new byte[256];
                final int dataLength = is.read(data);

                if (dataLength > 0) {
                    result = new byte[dataLength];
                    System.arraycopy(data, 0, result, 0, dataLength);
                }

                // The stream is not closed if read throws. The exception is then printed and null
                // is returned.
                is.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Read entire resource file to byte array.
     * 
     * @param context - class whose resources are searched.
     * @param resFileName - name of the resource file
     * @return content of the license files or null if file is not exist.
     */
    private static byte[] readDecimalResource(final Class context, final String resFileName) {
        byte[] result = null;

        String res = null;
        try {
            final InputStream is = context.getResourceAsStream(resFileName);
            if (null != is) {
                // Decimal text is read into 512 bytes with one read call. Digits past what that
                // call returns are lost.
                final byte[] data = new byte[512];
                final int dataLength = is.read(data);
                if (dataLength > 0) {
                    // format of the file is always ASCII, we hardcode encoding.
                    res = new String(data, 0, dataLength, "US-ASCII");
                }
                is.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(res)) {
            // Parses the text as a base-10 integer. Non-digit characters, including a trailing
            // newline, make the BigInteger constructor throw NumberFormatException, which is not
            // caught here.
            result = new BigInteger(res, 10).toByteArray();
        }

        return result;
    }

    /**
     * Returns a date after which a license is not valid anymore.
     * 
     * @return instance of the {@link Date} class, the date for which the
     *         license expires.
     */
    public final Date getExpiryDate() {
        // validUntil is interpreted as milliseconds since the epoch.
        return new Date(this.validUntil);
    }

    /**
     * Verifies validity of the license key.
     * 
     * @return true if license is valid, false - otherwise.
     */
    public final boolean isValid() {
        // A reversed interval is rejected before the clock is read.
        boolean isValid = this.validFrom <= this.validUntil;

        if (isValid) {
            final long current_time = System.currentTimeMillis();
            // Both bounds are inclusive. A license is valid at exactly validFrom and at exactly
            // validUntil.
            isValid = this.validUntil >= current_time && current_time >= this.validFrom;
        }

        // Within the interval, validity also requires that product and licensee were decoded as
        // non-null.
        return !isValid ? false : this.product != null && this.licensee != null;
    }

    /**
     * Returns the name of the entity to which the license is granted to.
     * 
     * @return the name of the entity to which the license is granted to.
     */
    public final String getLicensee() {
        return this.licensee;
    }
}
