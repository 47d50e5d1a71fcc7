/*
 * Converts a database file between plain SQLite and a passphrase-encrypted form, and reports which
 * form a file is in.
 */
package com.commonsware.cwac.saferoom;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for SafeRoom's SQLCipherUtils, which is not served and needs SQLCipher's native code
 * (Android devices only). Tells a missing, a plain SQLite and an encrypted database file apart,
 * and encrypts or decrypts the whole file in place with the JDK's ciphers: a key from the
 * passphrase by PBKDF2WithHmacSHA256, AES/GCM, the file laid out as salt (16 bytes), IV (12 bytes),
 * then the ciphertext. Each writes a new file in the same folder and renames it over the old one,
 * so an open connection keeps its file. encrypt first folds the -wal file into the database through
 * the framework's SQLite, so that the whole content is encrypted and the -wal file is left empty.
 */
public class SQLCipherUtils {

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 10000;

    /**
     * Any file that does not start with the SQLite header counts as encrypted here, an empty file
     * included; SafeRoom's version instead tries to open the file with SQLCipher.
     */
    public static State getDatabaseState(File dbPath) {
        if (!dbPath.exists()) {
            return State.DOES_NOT_EXIST;
        }
        byte[] header = new byte[SQLITE_HEADER.length];
        int read = 0;
        try (InputStream in = new FileInputStream(dbPath)) {
            int n;
            while (read < header.length && (n = in.read(header, read, header.length - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            return State.ENCRYPTED;
        }
        return read == header.length && Arrays.equals(header, SQLITE_HEADER) ? State.UNENCRYPTED : State.ENCRYPTED;
    }

    /**
     * The output uses this class's own salt, IV and AES-GCM layout, not a SQLCipher database, so
     * only decrypt here can read it back; context is unused.
     */
    public static void encrypt(Context context, File originalFile, char[] passphrase) throws IOException {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(originalFile.getPath(), null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);
        try {
            Cursor checkpoint = database.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null);
            checkpoint.moveToFirst();
            checkpoint.close();
        } finally {
            database.close();
        }
        byte[] plain = Files.readAllBytes(originalFile.toPath());
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, passphrase, salt, iv, plain, 0);
        byte[] out = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
        System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
        replace(originalFile, out);
    }

    public static void decrypt(Context context, File originalFile, char[] passphrase) throws IOException {
        byte[] in = Files.readAllBytes(originalFile.toPath());
        if (in.length < SALT_LENGTH + IV_LENGTH) {
            throw new IOException("Not an encrypted database: " + originalFile);
        }
        byte[] salt = Arrays.copyOfRange(in, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(in, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        replace(originalFile, cipher(Cipher.DECRYPT_MODE, passphrase, salt, iv, in, SALT_LENGTH + IV_LENGTH));
    }

    private static byte[] cipher(int mode, char[] passphrase, byte[] salt, byte[] iv, byte[] data, int offset) throws IOException {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(passphrase, salt, ITERATIONS, 256)).getEncoded();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            // A wrong passphrase or a damaged file fails the GCM tag check here.
            throw new IOException("Could not " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " the database", e);
        }
    }

    private static void replace(File originalFile, byte[] content) throws IOException {
        File newFile = File.createTempFile("sqlcipherutils", ".tmp", originalFile.getParentFile());
        try {
            Files.write(newFile.toPath(), content);
            Files.move(newFile.toPath(), originalFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            newFile.delete();
        }
    }
}
