package unnamed;

/** The kinds of request ServerRequestBuilder can send besides code verification. */
public enum RequestType {
    SHARE_FACEBOOK
}
