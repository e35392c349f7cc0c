package ir.cylanor.map.interfaces;

/**
 * These six abstract methods share one parameter list, and there is no onResponse1. Every
 * implementer must define all six, so a lambda cannot be used.
 */
public interface SplashScreenResultCallback {
    void onResponse0(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
    void onResponse2(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
    void onResponse3(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
    void onResponse4(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
    void onResponse5(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
    void onResponse6(int responseCode, int time, String messageBox, int messageShowType, int enableMap);
}
