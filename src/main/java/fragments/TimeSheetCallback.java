package fragments;

/**
 * Implemented by DashBoardActivity; nothing in the app calls through it, so it declares no methods.
 */
public interface TimeSheetCallback {
}
