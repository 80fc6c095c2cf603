// Stand-in for an unserved biometric prompt library that the code names under obfuscated names.
package m1;

/**
 * Outcome of a biometric prompt: c() when the user was recognised, h() when the prompt was
 * dismissed or failed for good.
 */
public interface a_2 {

    void c();

    void h();
}
