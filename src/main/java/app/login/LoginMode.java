package app.login;

/**
 * Why the login flow was entered: a plain login, a rejected authorization or a deleted account.
 * Passed between screens as a serializable extra.
 */
public enum LoginMode {
  /**
   * Enum serialization uses the constant names, so renaming one breaks an extra already in flight.
   */
  NORMAL,
  ERROR_AUTHORIZATION,
  DELETE_ACCOUNT
}
