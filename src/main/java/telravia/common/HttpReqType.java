/*
 * Four constants; SynSend picks one by exact name through valueOf.
 */
package telravia.common;

/**
 * HTTP request methods; native code sends the constant's name as the method.
 */
public enum HttpReqType {
    GET,
    POST,
    PUT,
    DELETE
}
