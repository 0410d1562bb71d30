/*
 * Tests the two photo viewers and the GIF loader. BigPhotoActivity receives a server URL and a
 * local path joined by a bar in photourl. It must show one pager page per entry, tagged with its
 * source, and must keep the server picture in the image cache folder. ShowPhotoActivity shows a
 * single URL, or the user_icon drawable when photourl is empty. The GIF tests place a small GIF in
 * the cache under its URL's file name and record the byte count each setGifImage call receives.
 */
package com.lannelor.c5rfid.view.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.lannelor.c5rfid.asyn.AsynURLLocalGifViewImageLoader;
import com.lannelor.c5rfid.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The photo viewers, started as the A006 screens and the D006 adapters start them, and the GIF loader. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Test
    public void bigPhotoShowsAServerPictureAndALocalPhotoAndKeepsTheServerPicture() throws Exception {
        Host h = Host.login("13800000003", "333333");
        // The local photo gets a fresh name in the cache folder and is saved as 30 by 20, so its
        // page can be told apart from the server picture.
        String local = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
        FileUtils.saveCompressBitmapToSD2(local, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        String url = "http://api.example/photo/p01.png";

        h.open(BigPhotoActivity.class, new Intent().putExtra("photourl", url + "|" + local));
        ViewGroup pager = h.view("view_pager");
        assertEquals(2, pager.getChildCount());
        assertSize(64, 40, image(pager, url));
        assertSize(30, 20, image(pager, local));
        // The server picture must be stored in the cache under the name getUrlFileName gives its
        // URL.
        assertTrue(new File(FileUtils.FileCaCheImageFolder, FileUtils.getUrlFileName(url)).isFile());
    }

    @Test
    public void showPhotoShowsTheRowPictureOrTheDefaultPictureWhenTheRowHasNone() {
        Host h = Host.login("13800000003", "333333");
        h.open(ShowPhotoActivity.class, new Intent().putExtra("photourl", "http://api.example/photo/p02.jpg"));
        ImageView img = h.view("photo_img");
        assertSize(64, 40, img.getDrawable());
        h.back();

        h.open(ShowPhotoActivity.class, new Intent().putExtra("photourl", ""));
        img = h.view("photo_img");
        assertNotNull(img.getDrawable());
        // Drawables are compared by intrinsic width, so a match with user_icon's width stands for
        // the default picture.
        assertEquals(h.top().getResources().getDrawable(com.lannelor.c5rfid.R.drawable.user_icon).getIntrinsicWidth(), img.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void gifLoaderClearsItsCacheBeforeAnyLoadAndLoadsAgainAfterAClear() throws Exception {
        Host h = Host.launch();
        List<Integer> shown = new ArrayList<Integer>();
        GifView view = gifView(h, shown);
        AsynURLLocalGifViewImageLoader loader = new AsynURLLocalGifViewImageLoader(new Handler(Looper.getMainLooper()));
        // Clearing before any load must not fail, and clearing between loads still lets the second
        // load deliver, which makes two deliveries in all.
        loader.clearMemory();
        loader.loadLocalGif(view);
        h.settle();
        loader.clearMemory();
        loader.loadLocalGif(view);
        h.settle();
        assertEquals(2, shown.size());
    }

    @Test
    public void gifShownASecondTimeFromTheCacheIsTheWholeFileAgain() throws Exception {
        Host h = Host.launch();
        List<Integer> shown = new ArrayList<Integer>();
        GifView view = gifView(h, shown);
        AsynURLLocalGifViewImageLoader loader = new AsynURLLocalGifViewImageLoader(new Handler(Looper.getMainLooper()));
        loader.loadLocalGif(view);
        h.settle();
        loader.loadLocalGif(view);
        int size = (int) new File(FileUtils.FileCaCheImageFolder, FileUtils.getUrlFileName((String) view.getTag())).length();
        // Both deliveries must carry the cached file's full length, so a second show from the
        // cache hands the view the whole GIF again.
        assertEquals(Arrays.asList(size, size), shown);
    }

    /** A view tagged with a GIF that the picture cache holds; it notes the bytes of each GIF it is given. */
    private static GifView gifView(Host h, final List<Integer> shown) throws Exception {
        String url = "http://api.example/img/loading.gif";
        // ImageIO writes a 3 by 2 GIF into the cache under the URL's file name, so the loader
        // finds it there.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "gif", new File(FileUtils.FileCaCheImageFolder, FileUtils.getUrlFileName(url)));
        // Overrides setGifImage to record the stream's byte count instead of decoding it.
        GifView view = new GifView(h.top()) {
            @Override
            public void setGifImage(InputStream is) {
                try {
                    shown.add(is.readAllBytes().length);
                } catch (IOException e) {
                    // The override cannot throw the checked IOException, so it is wrapped.
                    throw new RuntimeException(e);
                }
            }
        };
        // The tag holds the URL; the cache test reads it back to find the file.
        view.setTag(url);
        return view;
    }

    private static Drawable image(ViewGroup pager, String tag) {
        ImageView v = (ImageView) pager.findViewWithTag(tag);
        assertNotNull("no page for " + tag, v);
        return v.getDrawable();
    }

    private static void assertSize(int w, int h, Drawable d) {
        // A drawable that is not a bitmap fails here, before the cast.
        assertTrue("no picture", d instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }
}
