package com.soldenor.migrator.HashFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HashHelper {
    static Logger logger = LoggerFactory.getLogger(HashHelper.class);
    /**
     * Writes the SHA-256 hex digest of the file to the same path with ".h" appended, so "a.pdf"
     * gets "a.pdf.h". A failure is only logged at info level, so callers cannot tell whether the
     * hash file exists.
     */
    public static void createHashFile(Path filePath) {
        try {
            Files.write(Paths.get(filePath.toString()+".h"), getHash(filePath.toString()).getBytes());
        } catch (NoSuchAlgorithmException | IOException e) {
            logger.info("unable to create hash file " +filePath.toString(),e);
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of the whole file, always 64 characters; an empty file
     * still yields the digest of zero bytes.
     */
    public static String getHash(String filePath) throws NoSuchAlgorithmException, IOException {
        // get a message digest object using the SHA-256 algorithm
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        // read the file through the digest stream
        try  (InputStream is = Files.newInputStream(Paths.get(filePath)) ;
              DigestInputStream dis = new DigestInputStream(is, messageDigest)) {
            byte[] buffer = new byte[4096];
            // The body is empty because DigestInputStream updates the digest on every read; the
            // buffer contents are thrown away. read returns -1 only at end of stream.
            while(dis.read(buffer) > -1) {}
        }
        // digest the file with the SHA-256 message digest
        byte[] hash = messageDigest.digest();


        // convert the byte hash into a string representation
        // of hexadecimal digits.
        return bytesToHex(hash);
    }

    /**
     * Each byte becomes exactly two hex digits, so {0x0a, (byte) 0xf0} gives "0af0". Without the
     * 0xff mask, byte 0xf0 is the int -16 and would print as "fffffff0".
     */
    private static String bytesToHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        // iterate through the array of bytes for the hash.
        for (int i = 0; i < hash.length; i++) {
            // extract the current byte, convert the byte to
            // to an integer, and then convert the integer
            // to a string of hexadecimal digits.
            String hex = Integer.toHexString(0xff & hash[i]);
            // if hex is one digit, add a zero in front
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
