/*
 * Each request answers by listing the album folders afresh, so files added between requests show
 * up in the next one; it sends nothing over the network and reports failures through GraphResponse
 * rather than throwing.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for Facebook's Graph API: answers the app's requests from a folder on this machine,
 * named by the system property PHOTOS_DIR (default stubs/photos). Each sub-folder is one of the
 * user's albums, named after it, and each image file in it one of its photos. Ids are the
 * URL-encoded folder name, and for a photo that and its file name joined by "~".
 */
public class GraphRequest {
    public static final String PHOTOS_DIR = "fbphotos.graph.dir";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread, as the real requests do. */
    public void executeAsync() {
        // The answer is also built here on the main thread, unlike the SDK, which runs the request
        // on a background thread and only delivers the callback on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response;
                try {
                    response = new GraphResponse(answer(), null);
                } catch (Exception e) {
                    // The SDK reports a failed request as a FacebookRequestError, but this stub
                    // wraps the message in a FacebookException.
                    response = new GraphResponse(null, new FacebookException(e.getMessage()));
                }
                callback.onCompleted(response);
            }
        });
    }

    private JSONObject answer() throws Exception {
        if (accessToken == null || accessToken.isExpired()) {
            throw new Exception("No valid access token");
        }
        String[] path = graphPath.substring(1).split("/");
        // The reply always holds the albums edge, whatever "fields" parameter is set; the real API
        // returns only the requested fields.
        if (path.length == 1 && path[0].equals("me")) {
            JSONArray albums = new JSONArray();
            for (File album : albums()) {
                List<File> photos = photos(album);
                JSONObject jsonAlbum = new JSONObject().put("id", id(album)).put("name", album.getName()).put("count", photos.size());
                if (!photos.isEmpty()) {
                    jsonAlbum.put("cover_photo", new JSONObject().put("id", id(photos.get(0))));
                }
                albums.put(jsonAlbum);
            }
            return new JSONObject().put("albums", new JSONObject().put("data", albums));
        }
        if (path.length == 2 && path[1].equals("photos")) {
            List<File> photos = photos(find(albums(), path[0]));
            int start = 0;
            if (parameters.containsKey("after")) {
                start = photos.indexOf(find(photos, parameters.getString("after"))) + 1;
            }
            int end = Math.min(photos.size(), start + Integer.parseInt(parameters.getString("limit", "25")));
            JSONArray page = new JSONArray();
            for (File photo : photos.subList(start, end)) {
                page.put(photo(photo).put("picture", url(photo)));
            }
            JSONObject answer = new JSONObject().put("data", page);
            // As the real API does, an empty page comes without paging.
            if (start < end) {
                JSONObject cursors = new JSONObject().put("before", id(photos.get(start))).put("after", id(photos.get(end - 1)));
                answer.put("paging", new JSONObject().put("cursors", cursors));
            }
            return answer;
        }
        String[] photoId = path[0].split("~");
        if (path.length == 1 && photoId.length == 2) {
            return photo(find(photos(find(albums(), photoId[0])), path[0]));
        }
        throw new Exception("Unknown object: " + graphPath);
    }

    private static List<File> albums() {
        File[] albums = new File(System.getProperty(PHOTOS_DIR, "stubs/photos")).listFiles(File::isDirectory);
        return sorted(albums);
    }

    private static List<File> photos(File album) {
        return sorted(album.listFiles(file -> file.isFile() && file.getName().matches("(?i).*\\.(jpe?g|png|gif|bmp|webp)")));
    }

    private static List<File> sorted(File[] files) {
        List<File> list = new ArrayList<>(files == null ? Arrays.<File>asList() : Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private static String id(File file) throws Exception {
        String name = URLEncoder.encode(file.getName(), "UTF-8");
        return file.isDirectory() ? name : id(file.getParentFile()) + "~" + name;
    }

    private static File find(List<File> files, String id) throws Exception {
        for (File file : files) {
            if (id(file).equals(id)) {
                return file;
            }
        }
        throw new Exception("Unknown object: " + id);
    }

    private static JSONObject photo(File photo) throws Exception {
        JSONArray images = new JSONArray().put(new JSONObject().put("source", url(photo)));
        return new JSONObject().put("id", id(photo)).put("images", images);
    }

    private static String url(File photo) throws Exception {
        return photo.toURI().toURL().toString();
    }
}
