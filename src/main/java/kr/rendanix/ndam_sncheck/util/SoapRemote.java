/*
 * Calls SOAP web services through ksoap2, with one public method per remote operation. Each method
 * builds a request in the shared namespace and wraps it in a .NET-style SOAP 1.1 envelope. It then
 * posts the envelope to one of the service URLs with a timeout and returns the response as text,
 * or "ERROR" when the call fails. The URLs are fixed when an instance is created and can be
 * redirected through host.
 */
package kr.rendanix.ndam_sncheck.util;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapRemote {

    /**
     * The SOAP action for every call is this namespace followed by the method name.
     */
    final String NAMESPACE = "http://tempuri.org/";
    final String IMAGE_URL = host("https://image.service.example/");
    final String DAM_URL = host("https://api.service.example/");

    /**
     * Like the other URL fields, this is resolved once per instance, so setting the system
     * property affects only instances created afterwards.
     */
    final String asmx_json = host("https://apic.service.example/sub_asmx/asmx_json_query.asmx");

    final String dam_to_history = host("https://api.service.example/sub_asmx/asmx_json_dam_to_carhistory.asmx");
    final String dam_to_wonbu = host("https://api.service.example/sub_asmx/asmx_json_dam_to_ku.asmx");

    // 설정(JVM 속성 sncheck.server, 예: https://localhost:PORT/)이 있으면 같은 경로로 그 서버를 씀
    static String host(String url) {
        String server = System.getProperty("sncheck.server");
        return server == null || server.isEmpty() ? url : server + url.substring(url.indexOf('/', 8) + 1);
    }

    public String mainAPI(){
        return this.DAM_URL;
    }
    public String imgAPI(){
        return this.IMAGE_URL;
    }

    private void logSSLCert(String urlStr) {
        if (urlStr == null || !urlStr.startsWith("https")) return;
        new Thread(() -> {
            try {
                HttpsURLConnection conn = (HttpsURLConnection) new URL(urlStr).openConnection();
                conn.setConnectTimeout(3000);
                conn.connect();
                for (Certificate cert : conn.getServerCertificates()) {
                    if (cert instanceof X509Certificate) {
                        X509Certificate x509 = (X509Certificate) cert;
                        Log.i("SSL_CERT", "Serial: " + x509.getSerialNumber().toString(16));
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.e("SSL_CERT", "Error: " + e.getMessage());
            }
        }).start();
    }

    final String ERROR = "ERROR";
    final String QUERY = "sQuery";
    final String REQUEST = "sRequest";

    /**
     * The timeout is in milliseconds and is handed to every transport. The field is not final, so
     * changing it on an instance affects that instance's later calls.
     */
    int TIME_OUT = 10000;

    /**
     * Only the query is encrypted, with AES256, before sending. If encryption fails, the literal
     * "FAIL" is sent as the query. Only IOException and XmlPullParserException are caught here, so
     * runtime exceptions, such as a null response, reach the caller; the other methods catch every
     * Exception.
     */
    public String Procedure_List(String sQuery, String sRequest) {
        String METHOD_NAME = "Procedure_List_DEC";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty(QUERY, AES256.AES_E(sQuery)); //쿼리 넘기기 암호화.
        request.addProperty(REQUEST, sRequest);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(asmx_json, TIME_OUT);
        String result = ERROR;
        try {
            androidHttpTransport.call(NAMESPACE + METHOD_NAME, envelope);
            result = envelope.getResponse().toString();
        } catch (IOException | XmlPullParserException e) {
            Log.e("zz:exr", e.toString());
        }
        // The plain query is logged with the result whether or not the call succeeded.
        Log.v("zz:sQuery", sQuery);
        Log.i("zz:result", result);
        return result;
    }

    /**
     * Posts the check code and user code to the same endpoint that CarWonbuDetail_Search uses, and
     * logs the result. Any exception leaves the result as "ERROR".
     */
    public String CarProductCheck_Ku_Send(String sCarProductCheckCode, String sUserCode, String sRequest) {
        String METHOD_NAME = "CarProductCheck_Ku_Send_RYU";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("sCarProductCheckCode", sCarProductCheckCode);
        request.addProperty("sUserCode", sUserCode);
        request.addProperty(REQUEST, sRequest);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(dam_to_wonbu, TIME_OUT);
        String result = ERROR;
        try {
            ht.call(NAMESPACE + METHOD_NAME, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
        }
        Log.i("zz:result", result);
        return result;
    }

    /**
     * Builds the same envelope as CarProductCheck_Ku_Send, but adds a search type and a car
     * product number, and does not log the result.
     */
    public String CarWonbuDetail_Search(String sSearchType, String sUserCode, String sCarProductNum, String sRequest) {
        String METHOD_NAME = "CarWonbuDetail_Search";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("sSearchType", sSearchType);
        request.addProperty("sUserCode", sUserCode);
        request.addProperty("sCarProductNum", sCarProductNum);
        request.addProperty(REQUEST, sRequest);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(dam_to_wonbu, TIME_OUT);
        String result = ERROR;
        try {
            ht.call(NAMESPACE + METHOD_NAME, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
        }
        return  result;
    }
    /**
     * Differs from CarWonbuDetail_Search only in its method name and its endpoint, which is the
     * history service.
     */
    public String CarHistory_Search(String sSearchType, String sUserCode, String sCarProductNum, String sRequest) {
        String METHOD_NAME = "CarHistory_Search";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("sSearchType", sSearchType);  //검색타입
        request.addProperty("sUserCode", sUserCode);    //조회차량회원고유번호
        request.addProperty("sCarProductNum", sCarProductNum);    //차대번호
        request.addProperty(REQUEST, sRequest);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE ht = new HttpTransportSE(dam_to_history, TIME_OUT);
        String result = ERROR;
        try {
            ht.call(NAMESPACE + METHOD_NAME, envelope);
            result = envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
        }
        return  result;
    }
}
