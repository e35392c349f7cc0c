/*
 * Empty parse target: Gson ignores every JSON key, so no response data is kept.
 */
package ir.cylanor.map.remote.responses;

public class AcceptOrderByDriverResponse {

}
