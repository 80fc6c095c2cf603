/*
 * A promotional item with an id, a type, an index and a content object whose class varies. content
 * is typed Object and has no key annotation, so a plain Gson read cannot produce a DaysCounter or
 * Story there. ContentDeserializer first reads the base fields with a fresh Gson, then inspects a
 * nested JSON object and sets content to a DaysCounter or a Story depending on which key that
 * object holds. Gson calls the deserializer only when it is registered for PromotionalContent, for
 * example through GsonBuilder.registerTypeAdapter.
 */
package com.valtevel.woworker.beans;

import static strings.StringDecoder.decode;

import java.io.Serializable;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PromotionalContent implements Serializable {

    @SerializedName(value = "id")
    private String id = decode(-175350464008812L);

    @SerializedName(value = "type")
    private int type = 0;

    @SerializedName(value = "index")
    private int index = 0;

    /**
     * Set by ContentDeserializer or setContent. Holds a DaysCounter, a Story, or whatever the
     * first plain read left in it.
     */
    private Object content;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public static class ContentDeserializer implements JsonDeserializer<PromotionalContent> {
        @Override
        public PromotionalContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // A fresh Gson knows nothing of this deserializer, so the call below does not come
            // back into deserialize. Reading through context.deserialize for this same class would
            // recurse.
            final Gson gson = new Gson();
            PromotionalContent promotionalContent = gson.fromJson(json, PromotionalContent.class);

            // json must be a JSON object, because getAsJsonObject throws IllegalStateException for
            // any other element.
            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has(decode(-162293763428972L))) {

                JsonElement contentElement = jsonObject.get(decode(-162259403690604L));
                // A key that is present but holds JSON null gives null here. A value that is not
                // an object, such as a string, makes getAsJsonObject throw.
                JsonObject jsonContent = (contentElement == null || contentElement.isJsonNull())
                        ? null : contentElement.getAsJsonObject();
                // Skips parsing when the nested object is null or the isJsonNull check fails, leaving
                // content null.
                if (jsonContent != null && !jsonContent.isJsonNull()) {

                    // The type of the nested content is chosen by the keys it contains
                    if (jsonContent.has(decode(-162225043952236L))) {
                        // This key is checked before the Story key, so a nested object that holds
                        // both keys becomes a DaysCounter.
                        java.lang.reflect.Type serviceListType = new TypeToken<DaysCounter>(){}.getType();
                        // The nested object is turned into a string and parsed again by another
                        // new Gson. The TypeToken only supplies the target class.
                        promotionalContent.setContent(new Gson().fromJson(jsonContent.toString(), serviceListType));

                    } else if (jsonContent.has(decode(-162186389246572L))) {
                        // When neither key is present, content keeps whatever the first plain read
                        // gave it.
                        java.lang.reflect.Type serviceListType = new TypeToken<Story>(){}.getType();
                        promotionalContent.setContent(new Gson().fromJson(jsonContent.toString(), serviceListType));
                    }

                }
            }

            return promotionalContent;
        }

    }
}
