/*
 * Single shared loader whose load only wraps a URL in an ImageRequest; nothing is fetched until
 * into is called.
 */
package imaging;

public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(url);
    }
}
