package app.util;

/**
 * The request bodies of JsonBodyBuilder, under the name some callers use.
 */
public class RequestBuilder extends JsonBodyBuilder {
}
