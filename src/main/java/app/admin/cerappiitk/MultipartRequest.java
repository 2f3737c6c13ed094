/*
 * Builds the whole multipart body in memory each time Volley asks for it. Subclasses supply text
 * fields through getParams and files through getFileParts, and getBody frames each one as a part
 * between boundary lines. The boundary is fixed per instance, and getBodyContentType advertises
 * the same string so the server can split the body. Responses are not decoded; the raw bytes and
 * headers go to the listener given at construction, after their cache headers are parsed.
 */
package app.admin.cerappiitk;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request that posts a multipart/form-data body: one text part for each entry of
 * getParams() and one file part for each entry of getFileParts(), keyed by the form field name.
 * The raw NetworkResponse is handed to the listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Each instance gets a boundary from the clock; the body only parses correctly if this text
     * appears in no part's content.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public MultipartRequest(int method, String url,
                            Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // text parts
            Map<String, String> params = getParams();
            // Text parts come first, then file parts; if both maps are null or empty, the body is
            // just the closing delimiter.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a delimiter line, a disposition naming the field, a
                    // content type, a blank line, and then the value followed by CRLF; for
                    // title=Hi the value line is "Hi".
                    writeString(bos, twoHyphens + boundary + lineEnd);
                    writeString(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                    // The charset named here is the same one writeString uses to encode the text,
                    // so the header and the bytes agree.
                    writeString(bos, "Content-Type: text/plain; charset=" + getParamsEncoding() + lineEnd);
                    writeString(bos, lineEnd);
                    writeString(bos, entry.getValue() + lineEnd);
                }
            }

            // file parts
            Map<String, FilePart> fileParts = getFileParts();
            if (fileParts != null && fileParts.size() > 0) {
                for (Map.Entry<String, FilePart> entry : fileParts.entrySet()) {
                    FilePart filePart = entry.getValue();
                    writeString(bos, twoHyphens + boundary + lineEnd);
                    writeString(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + filePart.getFileName() + "\"" + lineEnd);
                    writeString(bos, "Content-Type: application/octet-stream" + lineEnd);
                    writeString(bos, lineEnd);
                    // File bytes are written raw with no encoding; the CRLF after them keeps the
                    // data apart from the next delimiter.
                    bos.write(filePart.getData());
                    writeString(bos, lineEnd);
                }
            }

            // closing boundary
            writeString(bos, twoHyphens + boundary + twoHyphens + lineEnd);
            // The closing delimiter ends in "--", which tells the server that no more parts
            // follow.
            return bos.toByteArray();
        } catch (IOException e) {
            // If the charset name is not supported, getBytes throws, and the method then returns
            // null as the body.
            e.printStackTrace();
        }
        return null;
    }

    private void writeString(ByteArrayOutputStream bos, String text) throws IOException {
        // All framing text and values go through getParamsEncoding, which Volley sets to UTF-8
        // unless a subclass overrides it.
        bos.write(text.getBytes(getParamsEncoding()));
    }

    /**
     * The files to send, keyed by form field name. Callers override this.
     */
    protected Map<String, FilePart> getFileParts() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole NetworkResponse is passed on as the result, so status, headers and body bytes
        // all reach the listener.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on the main thread, so the listener can update views directly.
        mListener.onResponse(response);
    }

    /**
     * One file of the body: the name it is sent under and its bytes.
     */
    static class FilePart {
        /**
         * The file name appears only in the part's Content-Disposition header; the bytes are
         * written unchanged.
         */
        private String fileName;
        private byte[] data;

        FilePart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getData() {
            return data;
        }
    }
}
