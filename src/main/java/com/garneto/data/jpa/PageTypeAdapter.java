/*
 * Gson serializer that turns a Spring Data Page into a flat JSON object of its paging counts plus
 * a "content" array, so callers get totals and position without Page's own object graph.
 */
package com.garneto.data.jpa;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.springframework.data.domain.Page;

public class PageTypeAdapter implements JsonSerializer<Page> {
    @Override
    public JsonElement serialize(Page src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.addProperty("totalElements", src.getTotalElements());
        result.addProperty("totalPages", src.getTotalPages());
        result.addProperty("number", src.getNumber());
        result.addProperty("numberOfElements", src.getNumberOfElements());
        result.addProperty("size", src.getSize());
        // Content goes through the context rather than a new Gson, so any adapters registered for
        // the element type are applied.
        result.add("content", context.serialize(src.getContent()));
        return result;
    }
}
