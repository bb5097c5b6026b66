/*
 * A Retrofit converter that returns a response body as its whole text and turns a String into a
 * text/plain UTF-8 request body.
 */
package com.rentalio.smartalbum.domain.repository.retrofit;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Converter;

/**
 * Reads and writes String bodies as plain text.
 */
public class ToStringConverter implements Converter<String> {

    private static final MediaType PLAIN_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public String fromBody(ResponseBody body) throws IOException {
        // string() reads the entire body into memory at once, so it suits small replies.
        return body.string();
    }

    @Override
    public RequestBody toBody(String value) {
        return RequestBody.create(PLAIN_TEXT, value);
    }
}
