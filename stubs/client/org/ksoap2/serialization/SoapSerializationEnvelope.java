// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SOAP 1.1 request from the SoapObject and reads the
// reply (org.xmlpull.v1); getResponse() is the text of the first child of the <methodResponse> element.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SoapSerializationEnvelope {
    public boolean dotNet; // true: properties in the method's namespace (.NET services), false: unqualified
    private SoapObject out;
    private Object response;

    public SoapSerializationEnvelope(int version) { } // SOAP 1.1 only

    public void setOutputSoapObject(SoapObject out) {
        this.out = out;
    }

    public Object getResponse() {
        return response;
    }

    /** The request document, for HttpTransportSE. */
    public byte[] request() {
        String tag = dotNet ? out.name : "n0:" + out.name;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SoapEnvelope.ENV).append("\"><soap:Body><").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(out.namespace)).append("\">");
        for (Map.Entry<String, Object> p : out.properties.entrySet()) {
            sb.append('<').append(p.getKey()).append('>').append(p.getValue() == null ? "" : escape(p.getValue().toString()))
                    .append("</").append(p.getKey()).append('>');
        }
        return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
    }

    /** Reads the reply for HttpTransportSE; a soap:Fault or a reply without a result is an IOException. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        int body = -1; // depth of <soap:Body>
        for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            boolean env = SoapEnvelope.ENV.equals(p.getNamespace());
            if (env && "Body".equals(p.getName())) body = p.getDepth();
            else if (env && "Fault".equals(p.getName())) {
                String fault = "SOAP fault";
                while (p.next() != XmlPullParser.END_DOCUMENT)
                    if (p.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) fault += ": " + p.nextText();
                throw new IOException(fault);
            } else if (body > 0 && p.getDepth() == body + 2) {
                response = p.nextText();
                return;
            }
        }
        throw new IOException("SOAP reply without a result");
    }
}
