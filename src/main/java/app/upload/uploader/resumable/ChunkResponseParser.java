/*
 * ResponseParser bound to the uploader's OkHttp client that also carries the BlockInfo for the
 * chunk loop.
 */
package app.upload.uploader.resumable;

import app.net.upload.HttpUploader;

public class ChunkResponseParser extends ResponseParser {
    public BlockInfo blockInfo;

    public ChunkResponseParser(HttpUploader httpClient, BlockInfo blockInfo) {
        super(httpClient.client);
        this.blockInfo = blockInfo;
    }
}
