package app.mediation;

/**
 * Marker interface with no members; it requires nothing of implementers.
 */
public interface ResponseListener {
}
