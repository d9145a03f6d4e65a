/*
 * Shows the placeholder at once, then queues a Volley image request on the shared queue that sets
 * the bitmap when it arrives.
 */
package imaging;

import android.widget.ImageView;
import com.calteto.france.fm.gratuit.activities.MyApplication;

public final class ImageRequest {

    public final String url;
    public int placeholderResId;

    public ImageRequest(String url) {
        this.url = url;
    }

    public void into(ImageView view) {
        view.setImageResource(placeholderResId);
        // A max width and height of zero decode the bitmap at full size; with no error listener, a
        // failed fetch leaves the placeholder showing.
        MyApplication.getInstance().addRequest(new com.android.volley.toolbox.ImageRequest(url, view::setImageBitmap,
                0, 0, ImageView.ScaleType.CENTER_INSIDE, null, null));
    }
}
