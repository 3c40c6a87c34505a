// A stand-in for Facebook's Graph API servers, which cannot be had here.
package stubs.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the Graph requests that the SDK's GraphRequestAsyncTask stand-in hands it, as the
 * Graph API answers them: "me" with the signed-in user (a token of SignInActivity), and a post to
 * "me/feed" or "me/photos" when the token holds publish_actions, kept in POSTS with the fields it
 * was posted with. Any other request, or a token it did not grant, gets Graph's error.
 */
public final class Graph {

    /** The posts made, oldest first: each its fields (message, link, ...) and its author's id ("from"). */
    public static final List<Map<String, String>> POSTS = Collections.synchronizedList(new ArrayList<>());

    private Graph() {
    }

    /** Graph's answer to one request: its JSON object, or {"error": {...}}. */
    public static JSONObject answer(String token, Collection<String> permissions, String method, String path, Bundle parameters) {
        try {
            if (token == null || !token.startsWith(SignInActivity.TOKEN_PREFIX)) {
                return error(190, "OAuthException", "Invalid OAuth access token.");
            }
            String name = token.substring(SignInActivity.TOKEN_PREFIX.length());
            String edge = path == null ? "" : path.replaceFirst("^/?(v\\d+\\.\\d+/)?", "");
            if (edge.equals("me") && "GET".equals(method)) {
                JSONObject me = new JSONObject().put("id", SignInActivity.userId(name)).put("name", name);
                return name.contains("@") ? me.put("email", name) : me;
            }
            if ((edge.equals("me/feed") || edge.equals("me/photos")) && "POST".equals(method)) {
                if (permissions == null || !permissions.contains("publish_actions")) {
                    return error(200, "OAuthException", "(#200) The user hasn't authorized the application to perform this action");
                }
                Map<String, String> post = new LinkedHashMap<>();
                post.put("from", SignInActivity.userId(name));
                for (String key : parameters.keySet()) {
                    Object value = parameters.get(key);
                    post.put(key, value instanceof String ? (String) value : "(" + value.getClass().getSimpleName() + ")");
                }
                POSTS.add(post);
                return new JSONObject().put("id", SignInActivity.userId(name) + "_" + POSTS.size());
            }
            return error(100, "GraphMethodException", "Unsupported " + method + " request to " + edge);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(int code, String type, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
    }
}
