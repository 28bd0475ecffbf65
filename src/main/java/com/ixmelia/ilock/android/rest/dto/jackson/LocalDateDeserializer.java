/*
 * Jackson deserializer that builds a LocalDate from a JSON object holding the day, month and year
 * as separate integer fields, named in Const, rather than from a date string.
 */
package com.ixmelia.ilock.android.rest.dto.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.IntNode;

import java.io.IOException;

import org.threeten.bp.LocalDate;

public class LocalDateDeserializer extends StdDeserializer<LocalDate> {

    public LocalDateDeserializer() {
        this(null);
    }

    public LocalDateDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public LocalDate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Reads the whole current JSON object as a tree, so the three fields can be looked up by
        // name in any order.
        TreeNode node = jp.getCodec().readTree(jp);
        // A missing field gives null and a non-int node fails the cast, so all three fields must
        // be present as plain integers.
        int dayOfMonth = ((IntNode) node.get(Const.DAY)).intValue();
        int monthOfYear = ((IntNode) node.get(Const.MONTH)).intValue();
        int year = ((IntNode) node.get(Const.YEAR)).intValue();
        // LocalDate.of rejects out-of-range values, such as month 13, with a DateTimeException.
        return LocalDate.of(year, monthOfYear, dayOfMonth);
    }
}
