/*
 * Checks, under Robolectric, that the album collections read a fake MediaStore. setUp writes six
 * files into three folders and registers them. albums() and paths() each start a collection, pump
 * the main looper through await() until its callback stores a result in loaded, and then destroy
 * the collection. The shared SelectionSpec singleton steers both loaders, so setUp and tearDown
 * reset the fields that tests change.
 */
package com.zhihu.matisse.internal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.obrora.modbase.utils.MediaStoreProvider;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.ItemWrap;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumCollectionsTest {
    static final int IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    FragmentActivity activity;
    File camera;
    File shots;
    File movies;
    volatile List<?> loaded;
    MediaStoreProvider media;

    @Before
    public void setUp() throws Exception {
        // the spec is process-wide: a picker started by another test may have set images only
        SelectionSpec.getInstance().mimeTypes = null;
        SelectionSpec.getInstance().showSingleMediaType = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        media = MediaStoreProvider.register();
        File root = activity.getExternalFilesDir("DCIM");
        camera = new File(root, "Camera");
        shots = new File(root, "Screenshots");
        movies = new File(root, "Movies");
        // Rows carry the values 1 to 6, and the expected lists put higher values first, so m1 (4)
        // is the newest kept item and c1 (1) the oldest.
        media.add(file(camera, "c1.jpg", 10), IMAGE, "image/jpeg", 1);
        media.add(file(shots, "s1.png", 10), IMAGE, "image/png", 2);
        media.add(file(camera, "c2.jpg", 10), IMAGE, "image/jpeg", 3);
        media.add(file(movies, "m1.mp4", 10), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 4);
        // Zero bytes, so the loaders' SIZE>0 condition drops empty.jpg; a.txt below is dropped as
        // neither image nor video, so only four items are ever listed.
        media.add(file(camera, "empty.jpg", 0), IMAGE, "image/jpeg", 5);
        media.add(file(camera, "a.txt", 10), MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, "text/plain", 6);
    }

    @After
    public void tearDown() {
        // SelectionSpec is one instance for the whole process, so an exclusion set by one test
        // would otherwise carry into the next.
        SelectionSpec.getInstance().excludePath = null;
    }

    static File file(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    List<?> await() throws InterruptedException {
        // Polls for up to ten seconds. Idling the main looper runs the callbacks posted there, and
        // the sleep gives the loader's background work time; returns null if nothing arrives.
        for (long end = System.currentTimeMillis() + 10000; loaded == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<?> result = loaded;
        // Cleared so that the next call waits for its own result rather than returning this one
        // again.
        loaded = null;
        return result;
    }

    @SuppressWarnings("unchecked")
    List<Album> albums() throws InterruptedException {
        AlbumItemCollection collection = new AlbumItemCollection(SelectionSpec.getInstance());
        collection.onCreate(activity, new AlbumItemCollection.AlbumItemCallbacks() {
            @Override public void onAlbumItemLoad(List<Album> albums) { loaded = albums; }
            @Override public void onAlbumItemReset() { }
        });
        collection.loadAlbums();
        List<Album> albums = (List<Album>) await();
        collection.onDestroy();
        return albums;
    }

    List<String> paths(Album album) throws InterruptedException {
        AlbumMediaItemCollection collection = new AlbumMediaItemCollection(SelectionSpec.getInstance());
        collection.onCreate(activity, new AlbumMediaItemCollection.AlbumMediaItemsCallbacks() {
            @Override public void onAlbumMediaItemsLoad(List<ItemWrap> data) { loaded = data; }
            @Override public void onAlbumMediaItemsReset() { }
        });
        collection.load(album);
        List<String> paths = new ArrayList<>();
        for (Object item : await()) {
            // ItemWrap has no getter, so the path is read from its private field.
            paths.add(ReflectionHelpers.getField(item, "path"));
        }
        collection.onDestroy();
        return paths;
    }

    static List<String> ids(List<Album> albums) {
        List<String> ids = new ArrayList<>();
        for (Album album : albums) {
            ids.add(album.getId());
        }
        return ids;
    }

    @Test
    public void albumsLoadFromMediaStoreWithoutExcludedOnes() throws Exception {
        // Buckets follow the order in which each is first met in the newest-first rows: m1 (4)
        // opens Movies, c2 (3) Camera and s1 (2) Screenshots, all after the All row. Bucket ids
        // are expected to equal the folder paths.
        assertEquals(Arrays.asList(Album.ALBUM_ID_ALL, movies.getPath(), camera.getPath(), shots.getPath()), ids(albums()));
        SelectionSpec.getInstance().excludePath = "/Screenshots";
        // Of the three folder paths, only the Screenshots one contains this string, so only its
        // album is expected to drop out.
        assertEquals(Arrays.asList(Album.ALBUM_ID_ALL, movies.getPath(), camera.getPath()), ids(albums()));
    }

    @Test
    public void oneAlbumsMediaLoadNewestFirst() throws Exception {
        List<Album> albums = albums();
        // Index 2 is Camera, after All and Movies; empty.jpg is absent even though it is the
        // newest file there.
        assertEquals(Arrays.asList(camera + "/c2.jpg", camera + "/c1.jpg"), paths(albums.get(2)));
        assertEquals(Arrays.asList(movies + "/m1.mp4", camera + "/c2.jpg", shots + "/s1.png", camera + "/c1.jpg"),
                paths(albums.get(0)));
        // Every cursor the provider handed out must be closed once both collections are destroyed.
        for (Cursor cursor : media.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
