/*
 * Single-method callback that receives one int type value.
 */
package app.login;

public interface CodeListener {
  void onCode(int type);
}
