package com.draralia.http;

import com.draralia.utils.UIThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LQHttp {
    private String mUrl;
    private String mParams;

    private ILQRespond mCallback = null;

    public void Post(String url, String params, ILQRespond callback) {
        mUrl = url;
        mParams = params;
        mCallback = callback;

        RunHttpRequest("POST");
    }

    public void Get(String url, String params, ILQRespond callback) {
        mUrl = url;
        mParams = params;
        mCallback = callback;

        RunHttpRequest("GET");
    }

    private String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        inputStream.close();

        String result = baos.toString();
        baos.close();
        return result;
    }

    private void RunHttpRequest(final String method) {
        // this request's own values: a later call on the same instance changes the fields
        final String requestUrl = mUrl;
        final String requestParams = mParams;
        final ILQRespond requestCallback = mCallback;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // a GET carries its params in the query: a body would make it a POST
                    boolean isGet = "GET".equals(method);
                    URL url = new URL(isGet ? requestUrl + (requestUrl.indexOf('?') < 0 ? "?" : "&") + requestParams : requestUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(method);
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(10000);

                    if (!isGet) {
                        conn.setDoOutput(true);
                        String data = requestParams;
                        OutputStream out = conn.getOutputStream();
                        out.write(data.getBytes());
                        out.flush();
                        out.close();
                    }
                    InputStream is = conn.getInputStream();
                    final String response = getStringFromInputStream(is);

                    UIThread.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCallback != null) {
                                requestCallback.OnRespond(response);
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        thread.start();
    }
}
