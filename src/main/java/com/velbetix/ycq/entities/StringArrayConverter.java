/*
 * Jackson converter that turns a raw JSON value into a List<String>. A single string becomes a
 * one-element list, a list is copied into a new list, and any other input, null included, yields
 * an empty list.
 */
package com.velbetix.ycq.entities;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringArrayConverter implements Converter<Object, List<String>> {

    @Override
    public List<String> convert(Object from) {
        List<String> r = new ArrayList<>();
        if (from instanceof String) r.add((String) from);
        else if (from instanceof List) r.addAll((Collection<? extends String>) from);
        return r;
    }

    @Override
    public JavaType getInputType(TypeFactory typeFactory) {
        // Declaring Object as the input lets Jackson first read whatever JSON shape arrives, so
        // convert can branch on its runtime type.
        return typeFactory.constructType(Object.class);
    }

    @Override
    public JavaType getOutputType(TypeFactory typeFactory) {
        return typeFactory.constructCollectionLikeType(List.class, String.class);
    }
}
