/*
 * Renders a PDF as a vertical column of page bitmaps inside a ScrollView. A Uri extra is rendered
 * at once on the UI thread. Without one, the url is first downloaded on a background thread into a
 * cache file, and then rendered on the UI thread. If the download or the rendering fails, the
 * screen finishes, and with neither extra it stays an empty gray page.
 */
package com.valtevel.woworker.ui.wall.documentary_area.pdf_view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import strings.StringDecoder;

/**
 * In-app viewer for a PDF that no other app opens: renders each page of the file given as a Uri,
 * or downloaded from the given url, one under the other.
 */
public class PdfViewActivity extends AppCompatActivity {

    private LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.GRAY);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        setTitle(getIntent().getStringExtra(StringDecoder.decode(-428457181729388L)));

        Uri uri = getIntent().getParcelableExtra(StringDecoder.decode(-54915286061676L));
        String url = getIntent().getStringExtra(StringDecoder.decode(-53880198943340L));
        // The Uri wins when both extras are present.
        if (uri != null) {
            show(uri);
        } else if (url != null) {
            new Thread(() -> {
                try {
                    // The name is the url's hash in hex: a hash of 255 gives "ff.pdf". The same
                    // url always maps to the same file, which is overwritten on each download.
                    File file = new File(getCacheDir(), Integer.toHexString(url.hashCode()) + ".pdf");
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // The loop ends once read returns -1 at the end of the stream.
                        for (int read; (read = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Views may only be changed on the UI thread, so rendering is posted back
                    // there.
                    runOnUiThread(() -> show(Uri.fromFile(file)));
                } catch (Exception e) {
                    runOnUiThread(this::finish);
                }
            }).start();
        }
    }

    private void show(Uri uri) {
        // Both the descriptor and the renderer are closed when the loop ends, including when it
        // fails.
        try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next is opened.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The page is scaled to the screen width, keeping its aspect ratio. With a
                    // width of 1080 and a 612×792 page, the height is 1080*792/612 = 1397, since
                    // integer division drops the fraction.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // Without a white fill, the page's transparent areas would show the gray
                    // background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            // Any failure to open or render the file closes the viewer.
            finish();
        }
    }
}
