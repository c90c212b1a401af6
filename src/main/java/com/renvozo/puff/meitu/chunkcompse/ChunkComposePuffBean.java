/*
 * A PuffBean that forces ChunkComposeUploader as its uploader and reports that uploads cannot
 * resume.
 */
package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.PuffBean;

import puff.chunk.ChunkComposeUploader;

import app.upload.uploader.ConfigurableUploader;

/**
 * Chunk Compose PuffBean
 */

public class ChunkComposePuffBean extends PuffBean {

    /**
     * 设置Uploader，用于主动设置Chunk Compose Uploader
     */
    @Override
    public Class<? extends ConfigurableUploader> getUploaderClass() {
        return ChunkComposeUploader.class;
    }

    /**
     *  是否断点续传,Chunk Compose不支持断点续传
     */
    @Override
    public boolean isResumable() {
        return false;
    }

    /**
     * Passes null to the parent and is protected, so only subclasses or this package can create
     * it.
     */
    protected ChunkComposePuffBean() {
        super(null);
    }
}
