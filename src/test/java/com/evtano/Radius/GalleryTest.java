/*
 * Opens the gallery and checks three things: each album cell shows its title and first image;
 * tapping an album's image or title starts the album screen with all its image URLs and its title;
 * and the album screen shows every image. cells and image are the shared steps: wait for the
 * adapter, lay out the recycler, then wait until a cell's image has loaded. An empty answer shows
 * a no-record view, and a failed request toasts the network message.
 */
package com.evtano.Radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import com.evtano.Radius.Api_Helper.NetworkUtlities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Albums with their first image and title; a tap shows the album's images. */
public class GalleryTest extends AppTestBase {
    @Override
    String data() {
        // images is a comma-separated list. Only run.png and lake.png are ever served, so gone.png
        // never loads.
        return String.join("\n",
                "album | album_id=7 | album_title=Sports Day | images=files/run.png, files/lake.png",
                "album | album_id=8 | album_title=Picnic | images=files/lake.png, files/gone.png");
    }

    /** The gallery screens use the image loader that the home screen, shown before them, set up. */
    @Before
    public void setUpImageLoader() {
        // Universal Image Loader must be initialised before any display call, so each test
        // initialises it itself.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /** Lays the screen's recycler out and waits until its first cell's image has loaded. */
    static RecyclerView cells(Activity screen) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.galleryRecyclerView);
        waitFor(() -> rv.getAdapter() != null);
        layOut(rv);
        // Only the first cell's image is awaited here; callers wait for any later cells
        // themselves.
        waitFor(() -> image(rv, 0).getDrawable() != null);
        return rv;
    }

    static ImageView image(RecyclerView rv, int cell) {
        // cell indexes the laid-out children of the recycler, not adapter positions.
        return rv.getChildAt(cell).findViewById(R.id.galleryImage);
    }

    @Test
    public void albumsShowFirstImageAndTitleAndTapShowsTheAlbum() throws Exception {
        serveImage("run.png");
        serveImage("lake.png");
        storeSchool("other", "Other School");
        GalleryViewActivity gallery = start(GalleryViewActivity.class);
        RecyclerView rv = cells(gallery);
        assertEquals(Arrays.asList("Sports Day", "Picnic"), texts(rv));
        // Only the first image of "Picnic" exists, so its cell shows an image only if that is it.
        waitFor(() -> image(rv, 1).getDrawable() != null);
        assertNotNull(image(rv, 1).getDrawable());
        Intent intent = null;
        View title = rv.getChildAt(0).findViewById(R.id.albumTitleT);
        // Both the image and the title of the first cell must start the same Intent. intent keeps
        // the last one for the album screen.
        for (View tapped : Arrays.asList(image(rv, 0), title)) {
            tapped.performClick();
            intent = next(gallery);
            assertEquals(GallerySecondActivity.class.getName(), intent.getComponent().getClassName());
            // "list" holds the full URLs of the album's images in data() order, and "titel" holds
            // its title.
            assertEquals(Arrays.asList(fileUrl("run.png"), fileUrl("lake.png")),
                    intent.getStringArrayListExtra("list"));
            assertEquals("Sports Day", intent.getStringExtra("titel"));
        }
        GallerySecondActivity album = start(GallerySecondActivity.class, intent);
        RecyclerView images = cells(album);
        assertEquals("Sports Day", ((TextView) album.findViewById(R.id.title)).getText().toString());
        // There is one cell per image of Sports Day.
        assertEquals(2, images.getChildCount());
        waitFor(() -> image(images, 1).getDrawable() != null);
        assertNotNull(image(images, 1).getDrawable());
    }

    @Test
    public void noAlbumsShowNoRecord() throws Exception {
        // The "demo" school answers with no albums.
        storeSchool("demo", "Demo School");
        View norecord = start(GalleryViewActivity.class).findViewById(R.id.norecord);
        waitFor(() -> norecord.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, norecord.getVisibility());
    }

    @Test
    public void failedRequestShowsAMessage() throws Exception {
        storeSchool("other", "Other School");
        writeData("");
        start(GalleryViewActivity.class);
        tasksDone();
        // The failure is reported as a toast, not through the no-record view.
        assertEquals(NetworkUtlities.noNetworkConnectionMessage, ShadowToast.getTextOfLatestToast());
    }
}
