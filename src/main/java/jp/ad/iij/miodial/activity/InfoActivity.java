/*
 * Builds the notice screen from fields of the MioPhone application object: the two images sit
 * above and below the text. Each non-empty image address starts its own ImageLoadTask, which
 * downloads on a background thread and sets the bitmap on the UI thread. The text therefore
 * appears at once, and the images fill in later in either order. setWatched(true) runs as soon as
 * the loads are started, not when they finish.
 */
package jp.ad.iij.miodial.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;

/**
 * Shows the notice MioPhone holds: the image at imageTop, the description, the image at
 * imageBottom. Showing it marks it watched, so TopActivity's check does not open it again.
 */
public class InfoActivity extends ToolbarActivity {
    /**
     * Fetches one image and shows it; on any failure the view stays empty.
     */
    private static final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Each task has its own view, so the top and bottom images load independently.
         */
        private final ImageView imageView;

        private ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            InputStream in = null;
            try {
                in = new URL(urls[0]).openConnection().getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute treats
                // that like a failed download.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            } finally {
                // in stays null when opening the connection fails, so there is nothing to close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null result leaves the ImageView as the layout made it, without hiding it the way
            // showImage hides an empty address.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setupToolbar(R.string.title_info, R.drawable.ic_ab_close);

        MioPhone mioPhone = (MioPhone) getApplication();
        showImage((ImageView) findViewById(R.id.image_top), mioPhone.imageTop);
        ((TextView) findViewById(R.id.description)).setText(mioPhone.description);
        showImage((ImageView) findViewById(R.id.image_bottom), mioPhone.imageBottom);

        // Set on every onCreate, including recreations, whether or not the images loaded.
        mioPhone.setWatched(true);
    }

    private static void showImage(ImageView imageView, String url) {
        // An entry without this image stores an empty or null address: the view is hidden.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            new ImageLoadTask(imageView).execute(url);
        }
    }
}
