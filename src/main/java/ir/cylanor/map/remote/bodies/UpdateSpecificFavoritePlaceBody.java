package ir.cylanor.map.remote.bodies;

/**
 * Edits a saved favorite place: the same fields as saving one.
 */
public class UpdateSpecificFavoritePlaceBody extends SaveFavoritePlaceBody {
}
