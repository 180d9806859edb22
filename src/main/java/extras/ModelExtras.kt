package extras

/**
 * The extras that the caller hands in when it asks for a view model.
 */
interface ModelExtras
