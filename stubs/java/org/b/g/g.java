// Stand-in for xUtils' ImageOptions under the scrambled name org.b.g.g, built by its Builder a_2:
// a(int) = radius (px), a(boolean) = crop to the view, b(int) = loading drawable, c(int) = failure
// drawable, c(boolean) = circular, e(boolean) = ignore GIF, h(boolean) = use the memory cache,
// b() = build. GIF frames and caching don't apply to the loader behind it (it decodes the first
// frame and keeps no cache), so e and h are accepted as given.
package org.b.g;

public class g {

    private int radius;
    private boolean crop;
    private boolean circular;
    private int loadingDrawableId;
    private int failureDrawableId;

    g() {
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isCircular() {
        return circular;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class a_2 {

        private final g options = new g();

        public a_2 a(int radius) {
            options.radius = radius;
            return this;
        }

        public a_2 a(boolean crop) {
            options.crop = crop;
            return this;
        }

        public a_2 b(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public a_2 c(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }

        public a_2 c(boolean circular) {
            options.circular = circular;
            return this;
        }

        public a_2 e(boolean ignoreGif) {
            return this;
        }

        public a_2 h(boolean useMemCache) {
            return this;
        }

        public g b() {
            return options;
        }
    }
}
