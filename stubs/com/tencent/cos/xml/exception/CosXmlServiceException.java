// Stand-in for the COS SDK's service-side error: the server answered with an HTTP error status.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + " " + message);
    }
}
