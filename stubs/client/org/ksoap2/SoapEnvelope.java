// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served here): the SOAP version constant SoapRemote passes.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 11;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
