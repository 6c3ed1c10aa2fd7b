/*
 * Builds one HTTP request over an HttpURLConnection opened through OkHttp, with chained setters
 * for the method and headers. A body can be written as raw strings through send, or as file form
 * parts that are gathered and written only when closeOutput runs. code() finishes and closes the
 * body before reading the status, and stream() picks the body stream from that status. Headers and
 * the progress listener must be set before the output stream is opened.
 */
package com.fentazo.auctions.svc;

import android.text.TextUtils;
import android.util.Base64;

import com.fentazo.auctions.util.RESTServerPrefs;
import com.squareup.mimecraft.Multipart;
import com.squareup.mimecraft.Part;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * An Http client for the REST server. Makes use of the bare http methods on a connection opened through OkHttp.
 */
public class RawHttpRequest {
    private HttpURLConnection mURLConnection;
    private Multipart.Builder mMultipart;
    /**
     * Null until openOutput runs, and set back to null by closeOutput, so the stream is opened at
     * most once per body.
     */
    private OutputStream mOutputStream;
    private static final int BUFFER_SIZE = 8192;
    private OutputStreamProgressListener mOutputStreamListener;

    public RawHttpRequest(OkHttpClient client, String url) throws MalformedURLException {
        // Both timeouts are 60000 ms, one minute each for connecting and for waiting on data.
        mURLConnection = new OkUrlFactory(client).open(new URL(url));
        mURLConnection.setConnectTimeout(60000);
        mURLConnection.setReadTimeout(60000);
        // Every request starts with the stored user-agent string; calling header again with the
        // same name replaces it.
        header("User-agent",
                RESTServerPrefs.getInstance().getUserAgentString());
    }

    public RawHttpRequest get() throws ProtocolException {
        mURLConnection.setRequestMethod("GET");
        return this;
    }

    public RawHttpRequest post() throws ProtocolException {
        mURLConnection.setRequestMethod("POST");
        return this;
    }

    public RawHttpRequest delete() throws ProtocolException {
        mURLConnection.setRequestMethod("DELETE");
        return this;
    }

    public RawHttpRequest header(String header, String value) {
        // setRequestProperty replaces any earlier value for the same name and throws
        // IllegalStateException once the connection is connected.
        mURLConnection.setRequestProperty(header, value);
        return this;
    }

    public RawHttpRequest accepts(String value) {
        return header("Accepts", value);
    }

    public RawHttpRequest acceptsJson() {
        return accepts("application/json");
    }

    public RawHttpRequest authorization(String auth) {
        return header("Authorization", auth);
    }

    public RawHttpRequest basicAuth(String user, String password) {
        // NO_WRAP keeps the encoded text on one line, as a header value needs. For user "a" and
        // password "b", "a:b" encodes to "YTpi", giving "Basic YTpi".
        int format = Base64.NO_WRAP;
        String basicAuth;

        String creds = user + ":" + password;
        basicAuth = Base64.encodeToString(creds.getBytes(), format);
        return authorization("Basic " + basicAuth);
    }
    public RawHttpRequest bearerToken(String token) {
        return authorization("Bearer " + token);
    }

    public RawHttpRequest contentType(String contentType, String charset) {
        // contentType("text/plain", "utf-8") sends "text/plain;charset=utf-8"; a null or empty
        // charset sends the type alone.
        return !TextUtils.isEmpty(charset) ? header("Content-Type", contentType + ";charset=" + charset) : header("Content-Type", contentType);
    }

    public RawHttpRequest part(String part, File file, String mimeType){
        // The form builder is made on the first part. Each call adds one part named by the part
        // argument and titled with the file's name. Nothing is written until closeOutput.
        if (mMultipart == null) {
            mMultipart = new Multipart.Builder();
            mMultipart.type(Multipart.Type.FORM);
        }

        mMultipart.addPart(new Part.Builder()
            .contentType(mimeType)
            .contentDisposition("form-data; name=\"" + part + "\"; filename=\"" + file.getName() + "\"")
            .body(file)
            .contentEncoding("binary")
            .build()
        );

        return this;
    }

    public RawHttpRequest setUploadProgressListener(OutputStreamProgressListener listener) {
        if (mOutputStream != null) {
            // Once the stream exists the listener could not be attached, so a late call fails
            // loudly.
            throw new IllegalStateException("You must specify a listener before opening the outputs stream");
        }
        mOutputStreamListener = listener;
        return this;
    }

    public RawHttpRequest openOutput() throws IOException {
        if (mOutputStream == null) {
            // setDoOutput must be set before getOutputStream. The stream is buffered in 8192-byte
            // blocks and counts bytes when a listener is set.
            mURLConnection.setDoOutput(true);
            if (mOutputStreamListener != null) {
                mOutputStream = new RequestOutputStream(mURLConnection.getOutputStream(), BUFFER_SIZE, mOutputStreamListener);
            } else {
                mOutputStream = new RequestOutputStream(mURLConnection.getOutputStream(), BUFFER_SIZE);
            }
        }
        return this;
    }

    public RawHttpRequest send(String data) throws IOException {
        // Opens the output stream on first use; later calls append, and the string is encoded with
        // the platform's default charset.
        openOutput();
        mOutputStream.write(data.getBytes());
        return this;
    }

    public RawHttpRequest closeOutput() throws IOException {

        if(mMultipart != null) {
            Multipart m = mMultipart.build();
            // The multipart headers, among them its boundary content type, are copied onto the
            // connection before openOutput so they go out with the request.
            Map<String, String> headers =  m.getHeaders();
            for(String header : headers.keySet()) {
                header(header, headers.get(header));
            }
            openOutput();
            m.writeBodyTo(mOutputStream);
            mOutputStream.write("\r\n".getBytes());
            // Clearing the builder keeps a second closeOutput from writing the parts again.
            mMultipart = null;
        }

        if(mOutputStream != null) {
            // Closing flushes the last buffered bytes to the connection; resetting to null lets
            // code() and stream() call closeOutput again with no effect.
            mOutputStream.close();
            mOutputStream = null;
        }
        return this;
    }

    public int code() throws IOException {
        // The body must be complete before the status is read; with no body, closeOutput does
        // nothing.
        closeOutput();
        return mURLConnection.getResponseCode();
    }

    public InputStream stream() throws IOException {
        // For example, 200 returns the normal body and 404 returns the error body.
        return code() < 400 ? mURLConnection.getInputStream() : mURLConnection.getErrorStream();
    }

    public static interface OutputStreamProgressListener {
        public void onOutputStreamProgressUpdate(long bytesTransferred);
    }

    static class RequestOutputStream extends BufferedOutputStream {

        private long bytesTransferred = 0;
        private OutputStreamProgressListener mProgressListener;

        public RequestOutputStream(OutputStream out, int size) { super(out, size); }

        public RequestOutputStream(OutputStream out, int size, OutputStreamProgressListener listener) {
            super(out, size);
            mProgressListener = listener;
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            // FilterOutputStream turns this call into write(buffer, 0, length), so the bytes are
            // counted once, in the method below.
            super.write(buffer);
        }

        @Override
        public synchronized void write(byte[] buffer, int offset, int length) throws IOException {
            super.write(buffer, offset, length);
            // The running total counts bytes handed to the buffer, not bytes that have reached the
            // network. Two 5000-byte writes report 5000 and then 10000.
            bytesTransferred += length;
            if (mProgressListener != null) {
                mProgressListener.onOutputStreamProgressUpdate(bytesTransferred);
            }
        }
    }
}
