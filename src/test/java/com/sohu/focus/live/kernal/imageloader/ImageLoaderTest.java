/*
 * Loads images through ImageLoader into plain ImageViews, serving a tiny PNG from a JDK HttpServer
 * on a free local port and answering 404 for every other path. The colors of the black and white
 * resources are read once, so the placeholder and error drawables can be recognised by their
 * ColorDrawable color. One test checks the placeholder, the loaded bitmap and the error image in
 * turn. The other checks that options set on one with() builder do not carry over to the next.
 */
package com.sohu.focus.live.kernal.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.focus.live.kernal.log.LogConfig;
import com.sun.net.httpserver.HttpServer;
import com.zennoza.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final int placeholder = app.getResources().getColor(android.R.color.black);
    private final int error = app.getResources().getColor(android.R.color.white);

    private ImageView newView() {
        ImageView view = new ImageView(app);
        // Fixed 20x20 layout params give the view a size before any layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        return view;
    }

    /** Waits for Glide's worker threads, running the main looper, while the view still shows the placeholder. */
    private void await(ImageView view) throws Exception {
        // Returns once the view shows anything other than the black placeholder, either a bitmap
        // or a different color.
        Backend.await(() -> !(view.getDrawable() instanceof ColorDrawable)
                || ((ColorDrawable) view.getDrawable()).getColor() != placeholder);
    }

    @Test
    public void loadShowsPlaceholderThenImageOrErrorImage() throws Exception {
        LogConfig.debugEnabled = true;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/dot.png");
            // A length of -1 sends the 404 with no body; only /dot.png gets the PNG bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ImageView view = newView();
            ImageLoader.with(app).placeholder(android.R.color.black).error(android.R.color.white)
                    .centerCrop().load(base + "/dot.png").into(view);
            // into sets the placeholder synchronously, before any download has run.
            assertEquals(placeholder, ((ColorDrawable) view.getDrawable()).getColor());
            await(view);
            assertTrue(view.getDrawable() instanceof BitmapDrawable);

            ImageView broken = newView();
            // Here load comes before placeholder and error, which shows that the order of the
            // builder calls does not matter.
            ImageLoader.with(app).load(base + "/none.png")
                    .placeholder(android.R.color.black).error(android.R.color.white).into(broken);
            assertEquals(placeholder, ((ColorDrawable) broken.getDrawable()).getColor());
            await(broken);
            assertEquals(error, ((ColorDrawable) broken.getDrawable()).getColor());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void reusedBuilderForgetsPreviousPlaceholder() {
        ImageLoader.with(app).placeholder(android.R.color.black).error(android.R.color.white);
        ImageView view = newView();
        ImageLoader.with(app).load("http://127.0.0.1:1/none.png").into(view);
        // The placeholder and error set on the earlier builder were never used, and this fresh
        // builder shows no drawable at all right after into.
        assertNull(view.getDrawable());
    }
}
