/*
 * A type with no fields: Gson decodes any JSON object into it and discards every key.
 */
package ir.cylanor.map.remote.responses;

public class UpdateSpecificFavoritePlaceResponse {
}
