/*
 * Gson deserializer that parses server timestamps with the shared DateUtil formats. It returns
 * null for any text that fails to parse.
 */
package com.syvodex.client.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public final Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        Date result = null;
        try {
            String text = element.getAsString();
            // A 32-character value carries six fractional digits, as in "2015-06-01
            // 12:30:45.123456+03:00". Cutting from the last '.' through the next seven characters
            // leaves "2015-06-01 12:30:45+03:00", which matches the +HH:MM pattern.
            if (text.length() == 32) {
                int separatorIndex = text.lastIndexOf('.');
                text = text.substring(0, separatorIndex) + text.substring(separatorIndex + 7);
                result = DateUtil.ORDER_SDFS[1].parse(text);
            } else {
                result = DateUtil.ORDER_SDFS[0].parse(element.getAsString());
            }
        } catch (Exception e) {

        }
        // Any exception, including a missing '.' in 32-character text, leaves result null.
        return result;
    }
}
