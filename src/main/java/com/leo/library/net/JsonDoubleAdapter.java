/*
 * Gson deserializer for Double that returns 0.0 instead of failing when the value is not a plain
 * signed decimal; matching text is parsed by Gson as usual.
 */
package com.leo.library.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class JsonDoubleAdapter implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null) return 0.0;
        String str = json.getAsString();
        // For example, "-3.5" gives -3.5, "5." and ".5" pass the check, and "abc" or "" gives 0.0.
        return isDoubleOrFloat(str) ? json.getAsDouble() : 0.0;
    }

    /**
     * @param str
     * @return 通过正则表达式判断是否是Double或float
     */
    public static boolean isDoubleOrFloat(String str) {
        if (null == str || "".equals(str)) {
            return false;
        }
        // Allows only an optional sign, digits and at most one dot, so "1e5" becomes 0.0.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }
}
