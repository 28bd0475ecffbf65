/*
 * Jackson deserializer that turns a JSON object with integer hour and minute fields into a
 * LocalTime. Seconds are never read, so {"hour":7,"minute":5} becomes 07:05.
 */
package com.ixmelia.ilock.android.rest.dto.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.IntNode;

import java.io.IOException;

import org.threeten.bp.LocalTime;

public class LocalTimeDeserializer extends StdDeserializer<LocalTime> {

    public LocalTimeDeserializer() {
        this(null);
    }

    public LocalTimeDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public LocalTime deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        TreeNode node = jp.getCodec().readTree(jp);
        // Each field must be present and parsed as an int node, otherwise the cast or the intValue
        // call fails.
        int hour = ((IntNode) node.get(Const.HOUR)).intValue();
        int minute = ((IntNode) node.get(Const.MINUTE)).intValue();
        // Hour must be 0-23 and minute 0-59, otherwise LocalTime.of throws.
        return LocalTime.of(hour, minute);
    }
}
