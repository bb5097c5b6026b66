package com.rentalio.smartalbum.domain.utils;

import com.facebook.GraphResponse;
import com.google.gson.Gson;

/**
 * Helpers of the domain layer.
 */
public class Utils {

    /**
     * Reads the JSON of a Graph response into typeClass with Gson.
     */
    public static <T> T convert(GraphResponse response, Class<T> typeClass) {
        return new Gson().fromJson(response.getRawResponse(), typeClass);
    }
}
