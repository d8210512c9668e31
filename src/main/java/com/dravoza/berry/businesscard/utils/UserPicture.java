/*
 * Opens the URI through the given ContentResolver and decodes the whole stream into a full-size
 * Bitmap. A null stream and an undecodable one both become an IOException, so callers handle one
 * failure path.
 */
package com.dravoza.berry.businesscard.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture the user picked, read through the content resolver.
 */
public class UserPicture {

    private Uri uri;
    private ContentResolver resolver;

    public UserPicture(Uri uri, ContentResolver resolver) {
        this.uri = uri;
        this.resolver = resolver;
    }

    /**
     * Decodes the picture; throws IOException when it cannot be opened or is no image.
     */
    public Bitmap getBitmap() throws IOException {
        // openInputStream can itself throw FileNotFoundException, which is an IOException.
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            // Runs on both the success path and the not-an-image throw, so the stream is always
            // closed.
            in.close();
        }
    }
}
