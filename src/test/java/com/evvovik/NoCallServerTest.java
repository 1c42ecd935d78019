/*
 * Tests NoCallServer's header request with cancel-by-sign, its file download, and JoinedAdapter,
 * each against the local server that Rooms starts. setUp starts the server, stores a room JSON in
 * SPCache and builds a plain Activity to serve as context and cancel sign. String requests report
 * through listener, which appends each result, "failed" or "over" to results in callback order.
 * The tests then poll with Rooms.until or idle before asserting.
 */
package com.evvovik;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evvovik.environment.adapter.JoinedAdapter;
import com.evvovik.environment.bean.RtcBean;
import com.evvovik.environment.config.NetURL;
import com.evvovik.environment.netUtil.NoCallServer;
import com.evvovik.environment.netUtil.NoHttpListener;
import com.evvovik.environment.utils.SPCache;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The public calls nothing in this version calls: NoCallServer's header request, cancel and download; JoinedAdapter. */
@RunWith(RobolectricTestRunner.class)
public class NoCallServerTest {
    private LocalServer server;
    private Activity activity;
    /**
     * Shared by every listener in a test. A cancelled request must leave it empty.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = Rooms.server();
        // Room info is stored before any request, presumably because the request headers are built
        // from cached data.
        SPCache.getInstance().setRoomInfo(Rooms.roomJson("DISCUSSION", "LIVE"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private NoHttpListener<String> listener() {
        return new NoHttpListener<String>() {
            @Override public void onSucceed(int what, String result) { results.add(result); }
            @Override public void onFailed(int what, Response<String> response) { results.add("failed"); }
            @Override public void onOver(int what) { results.add("over"); }
        };
    }

    /**
     * The first request fetches the member endpoint for Rooms.SELF. Its body must contain the name
     * Student, and the server must have seen Authorization "tok-1" and app_version "1" on the
     * getUserInfo path.
     */
    @Test
    public void headerRequestCarriesVersionAndTokenAndCancelBySignDropsIt() throws Exception {
        NoCallServer.getInstance().requestWithHeaderArray(activity, 0,
                NoHttp.createStringRequest(NetURL.GETMEMBER + Rooms.SELF, RequestMethod.GET), listener());
        Rooms.until(new Callable<Boolean>() {
            public Boolean call() { return results.contains("over"); }
        });
        assertTrue(results.get(0), results.get(0).contains("\"name\":\"Student\""));
        String path = "/api/v1/identity/baseInfo/getUserInfo";
        assertEquals("tok-1", server.lastHeader(path, "Authorization"));
        assertEquals("1", server.lastHeader(path, "app_version"));

        // The second request is queued with the activity as sign and cancelled at once by the
        // activity's local class name. After a 500 ms wait and idle, no callback at all may have
        // fired, not even onOver.
        results.clear();
        NoCallServer.getInstance().requestWithHeaderArray(activity, 0,
                NoHttp.createStringRequest(NetURL.GETMEMBER + Rooms.HOST, RequestMethod.GET), listener());
        NoCallServer.getInstance().cancleRequestQueue(activity.getLocalClassName());
        Thread.sleep(500);
        Rooms.idle();
        assertEquals(new ArrayList<String>(), results);
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        final File dir = activity.getCacheDir();
        // A one-slot array lets the anonymous listener record its outcome. Error, finish and
        // cancel each write a distinct value, so polling for non-null stops on any outcome.
        final String[] finished = new String[1];
        NoCallServer.getInstance().download(0, NoHttp.createDownloadRequest(NetURL.GETMEMBER + Rooms.SELF,
                dir.getPath(), "member.json", false, true), new DownloadListener() {
            @Override public void onDownloadError(int what, Exception exception) { finished[0] = "error " + exception; }
            @Override public void onStart(int what, boolean isResume, long rangeSize, long allCount) { }
            @Override public void onProgress(int what, int progress, long fileCount) { }
            @Override public void onFinish(int what, String filePath) { finished[0] = filePath; }
            @Override public void onCancel(int what) { finished[0] = "cancel"; }
        });
        Rooms.until(new Callable<Boolean>() {
            public Boolean call() { return finished[0] != null; }
        });
        // The member JSON downloads into the cache directory as member.json, and the reported path
        // must be that file.
        assertEquals(new File(dir, "member.json").getPath(), finished[0]);
        assertTrue(new String(Files.readAllBytes(new File(finished[0]).toPath()), "UTF-8").contains("Student"));
    }

    @Test
    public void joinedAdapterMovesEachSurfaceIntoItsRow() {
        // Surface a starts inside another FrameLayout, to check that binding moves a surface that
        // already has a parent.
        RtcBean a = new RtcBean(), b = new RtcBean();
        a.setSurfaceView(new SurfaceView(activity));
        b.setSurfaceView(new SurfaceView(activity));
        FrameLayout elsewhere = new FrameLayout(activity);
        elsewhere.addView(a.getSurfaceView());
        JoinedAdapter adapter = new JoinedAdapter(activity);
        adapter.setRtclist(Arrays.asList(a, b));
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(activity);
        android.support.v7.widget.RecyclerView.ViewHolder holder = null;
        // A new holder per position. Each bind must put that bean's surface into R.id.container,
        // and a must leave elsewhere.
        for (int i = 0; i < 2; i++) {
            holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            RelativeLayout container = holder.itemView.findViewById(plus.H5009A411.R.id.container);
            assertSame(container, (i == 0 ? a : b).getSurfaceView().getParent());
        }
        assertEquals(0, elsewhere.getChildCount());
        // Rebinding the second holder to position 0 must detach b's surface and leave only a's
        // surface inside it.
        adapter.onBindViewHolder(holder, 0); // rebound to the first row: b's surface leaves it
        assertNull(b.getSurfaceView().getParent());
        assertSame(holder.itemView.findViewById(plus.H5009A411.R.id.container), a.getSurfaceView().getParent());
    }
}
