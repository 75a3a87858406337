package com.pelbenix.izijia.mainfunction.dragUtils.item;

import android.support.annotation.NonNull;

import com.pelbenix.izijia.mainfunction.dragUtils.adapter.ViewHolderManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An item that brings its own ViewHolderManager. Each instance is a type of its own, so
 * BaseItemAdapter creates a fresh row for it with that manager.
 */
public class UniqueItemManager implements ItemManager {

    private static final AtomicInteger sNextId = new AtomicInteger();

    private final ViewHolderManager mManager;
    private final String mTypeName;

    public UniqueItemManager(ViewHolderManager manager) {
        mManager = manager;
        mTypeName = "UniqueItemManager#" + sNextId.incrementAndGet();
    }

    @Override
    public ViewHolderManager getViewHolderManager() {
        return mManager;
    }

    @NonNull
    @Override
    public String getItemTypeName() {
        return mTypeName;
    }
}
