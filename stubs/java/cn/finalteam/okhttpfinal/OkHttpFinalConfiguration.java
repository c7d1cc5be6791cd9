package cn.finalteam.okhttpfinal;

/**
 * Stand-in for OkHttpFinal: its configuration. The app sets no options, so it carries none.
 */
public class OkHttpFinalConfiguration {

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
