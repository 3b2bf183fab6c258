// Stand-in for ksoap2's HttpTransportSE: POSTs the envelope to the URL over HTTP(S) (JDK HttpURLConnection,
// JVM trust store) with the timeout for connect and read; a non-2xx status or a SOAP fault is an IOException.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] body = envelope.request();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
            int code = c.getResponseCode();
            try (InputStream in = code / 100 == 2 ? c.getInputStream() : c.getErrorStream()) {
                if (in != null) envelope.parseResponse(in); // a fault sent with status 500 is thrown here
            }
            if (code / 100 != 2) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
        } finally {
            c.disconnect();
        }
    }
}
