/*
 * Exposes the SDK's multi-process content provider through TTMultiProviderProxy. Each
 * ContentProvider-style call (onCreate, query, getType, insert, delete, update) is forwarded
 * unchanged and the SDK's result is returned as is. Every instance builds its own TTMultiProvider,
 * so each createTTMultiProvider call yields a separate provider and nothing is shared between
 * wrappers.
 */
package com.selrevan.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.sdk.openadsdk.multipro.TTMultiProvider;
import com.qihoo360.csj.TTMultiProviderProxy;

public class TTMultiProviderImpl implements TTMultiProviderProxy {
    /**
     * Created together with the wrapper and never replaced; here it is driven only through these
     * forwarding calls.
     */
    private final TTMultiProvider mTTMultiProvider = new TTMultiProvider();

    public TTMultiProviderImpl() {
    }

    @Override
    public boolean onCreate() {
        return mTTMultiProvider.onCreate();
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return mTTMultiProvider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return mTTMultiProvider.getType(uri);
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return mTTMultiProvider.insert(uri, values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return mTTMultiProvider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return mTTMultiProvider.update(uri, values, selection, selectionArgs);
    }
}
