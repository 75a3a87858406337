// Stand-in for OkGo 3's PostRequest: a POST sent form-urlencoded, or multipart/form-data once files are added, written from this project's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    /** File params in the order added, each {key, File}. */
    private final List<Object[]> files = new ArrayList<Object[]>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    /** Adds every file under the same key (e.g. "file[]"). */
    public PostRequest<T> addFileParams(String key, List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) {
                files.add(new Object[]{key, file});
            }
        }
        return this;
    }

    /** The text params, then each file key with the paths of its files. */
    @Override
    public Map<String, List<String>> getParams() {
        Map<String, List<String>> map = super.getParams();
        for (Object[] f : files) {
            List<String> values = map.get((String) f[0]);
            if (values == null) {
                values = new ArrayList<String>();
                map.put((String) f[0], values);
            }
            values.add(String.valueOf(f[1]));
        }
        return map;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                multipart.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart((String) f[0], file.getName(), RequestBody.create(mediaType, file));
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}
