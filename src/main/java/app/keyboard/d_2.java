package app.keyboard;

/**
 * Listener type that the launcher hands to c.c.a.a.c.b.c_2 on resume; nothing calls a member of
 * it.
 */
public interface d_2 {
}
