package com.fenroza.service.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart request parts: text fields and files picked by content Uri.
 */
public class Rt {

    /**
     * A null value gives an empty text part, since Retrofit refuses null part map values.
     */
    public static RequestBody toRequestStringPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /**
     * Reads the whole content behind the Uri through the ContentResolver; a file that cannot be
     * read gives an empty part.
     */
    public static MultipartBody.Part toRequestFilePart(Context context, String partName, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bytes = new byte[0];
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                bytes = out.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String type = resolver.getType(uri);
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "image/*" : type), bytes);
        return MultipartBody.Part.createFormData(partName, name == null ? partName : name, body);
    }
}
