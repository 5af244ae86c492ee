package com.bramerel.suit.collage.util;

import com.bramerel.suit.collage.R;

import java.lang.reflect.Field;

/**
 * Looks up a drawable id by its field name in R.drawable; -1 when there is no such drawable.
 */
public class ResUtil {
    public static int getResIdByFieldName(String fieldName) {
        try {
            Field field = R.drawable.class.getField(fieldName);
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }
}
