/*
 * Wraps a MultipartEntityBuilder as an HttpEntity. Parts go in through addPart, and every
 * HttpEntity method delegates to one entity built from them. writeTo routes the output through
 * CountingOutputStream, which after each write reports the running byte total to the
 * ProgressListener on the writing thread. All addPart calls must come before the client reads the
 * length or content type or writes the body.
 */
package com.teldabex.Utils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A multipart/form-data entity whose writeTo reports the running count of bytes written to its
 * ProgressListener.
 */
public class AndroidMultiPartEntity implements HttpEntity {

    /**
     * Must be non-null, since every write calls it.
     */
    private final ProgressListener listener;
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    // Built on first use and kept, so the boundary in the content type matches the body.
    private HttpEntity entity;

    public AndroidMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    public void addPart(String name, ContentBody contentBody) {
        builder.addPart(name, contentBody);
        // Dropping the cached entity makes the next delegate call rebuild it with this part
        // included.
        entity = null;
    }

    private HttpEntity entity() {
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    @Override
    public boolean isRepeatable() {
        return entity().isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return entity().isChunked();
    }

    @Override
    public long getContentLength() {
        return entity().getContentLength();
    }

    @Override
    public Header getContentType() {
        return entity().getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return entity().getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        return entity().getContent();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new counter for each call, so each write of the body counts from 0.
        entity().writeTo(new CountingOutputStream(outstream, listener));
    }

    @Override
    public boolean isStreaming() {
        return entity().isStreaming();
    }

    @Override
    @Deprecated
    public void consumeContent() throws IOException {
        entity().consumeContent();
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    private static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        /**
         * Overridden because FilterOutputStream's default writes one byte at a time; this forwards
         * the whole block and counts it once. Example: blocks of 4096 and 100 bytes report 4096,
         * then 4196.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            // Each single byte adds one, so the reported total matches the bytes passed on.
            transferred++;
            listener.transferred(transferred);
        }
    }
}
