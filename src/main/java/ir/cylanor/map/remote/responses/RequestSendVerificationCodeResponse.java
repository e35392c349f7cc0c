/*
 * Has no fields or methods, so an instance of it holds no data at all.
 */
package ir.cylanor.map.remote.responses;

public class RequestSendVerificationCodeResponse {
}
