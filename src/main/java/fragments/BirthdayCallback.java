package fragments;

/**
 * Implemented by the activity that hosts BirthdayFragment (DashBoardActivity). It declares
 * nothing; the dashboard is called back by no birthday screen.
 */
public interface BirthdayCallback {
}
