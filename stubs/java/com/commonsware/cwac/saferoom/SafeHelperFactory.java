/*
 * Hands every request to Room's framework factory, so databases open without any key.
 */
package com.commonsware.cwac.saferoom;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Stand-in for SafeRoom's SafeHelperFactory, which is not served and whose SQLCipher native code
 * loads on Android devices only. Opens the database through Room's own
 * FrameworkSQLiteOpenHelperFactory, i.e. as a plain SQLite file; the passphrase is kept but not
 * used to open it. Encryption at rest is SQLCipherUtils' work.
 */
public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final byte[] passphrase;
    private final FrameworkSQLiteOpenHelperFactory delegate = new FrameworkSQLiteOpenHelperFactory();

    public SafeHelperFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
