/*
 * Callback with six methods of identical signature, onResponse0 and onResponse2 through
 * onResponse6, each passing four ints and a message string; any implementer must define all six.
 */
package ir.cylanor.map.interfaces;

public interface SplashScreenResultCallback {
    void onResponse0(int close, int isLogin, String message, int profile, int isVerify);
    void onResponse2(int close, int isLogin, String message, int profile, int isVerify);
    void onResponse3(int close, int isLogin, String message, int profile, int isVerify);
    void onResponse4(int close, int isLogin, String message, int profile, int isVerify);
    void onResponse5(int close, int isLogin, String message, int profile, int isVerify);
    void onResponse6(int close, int isLogin, String message, int profile, int isVerify);
}
