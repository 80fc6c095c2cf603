package app.util;

public class RequestBuilder {
}
